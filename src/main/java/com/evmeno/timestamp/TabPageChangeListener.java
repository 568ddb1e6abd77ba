/*
 * Keeps the highscore screen's action bar navigation in step with the pager: selecting page n
 * selects navigation item n, and the scroll callbacks do nothing.
 */
package com.evmeno.timestamp;

import android.support.v4.view.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {

    final ActivityHighscoreGame activity;

    TabPageChangeListener(ActivityHighscoreGame activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.actionBar.setSelectedNavigationItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }
}
