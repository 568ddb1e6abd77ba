package com.evmeno.timestamp;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Two fixed pages: position 0 is HighscoreFragment, 1 is HighscoreFragment2. getItem returns null
 * for any other position, so getCount must stay 2.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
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
    public int getCount() {
        return 2;
    }

}
