package com.evmeno.timestamp;

import android.support.v4.app.Fragment;

/**
 * Two fixed pages: position 0 is HighscoreFragment, 1 is HighscoreFragment2. a returns null for
 * any other position, so b must stay 2.
 */
public class MainPagerAdapter extends android.support.v4.app.s {

    public MainPagerAdapter(android.support.v4.app.m fm) {
        super(fm);
    }

    @Override
    public Fragment a(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new HighscoreFragment();
                break;
            case 1:
                fragment = new HighscoreFragment2();
                break;
        }
        return fragment;
    }

    @Override
    public int b() {
        return 2;
    }

}
