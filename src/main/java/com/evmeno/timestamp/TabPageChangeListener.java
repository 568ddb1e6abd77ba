package com.evmeno.timestamp;

import android.support.v4.view.cc;

class TabPageChangeListener implements cc {

    final ActivityHighscoreGame activity;

    TabPageChangeListener(ActivityHighscoreGame activity) {
        this.activity = activity;
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Keeps the selected action bar tab in step with the page, so page and tab indices must match.
     */
    @Override
    public void a(int position) {
        activity.actionBar.setSelectedNavigationItem(position);
    }

    @Override
    public void b(int position) {
    }
}
