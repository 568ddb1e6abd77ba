/*
 * Shows highscores in a ViewPager whose pages are kept in step with two action-bar tabs, local and
 * world. Selecting a tab moves the pager to that tab's position, and a page-change listener
 * handles the other direction.
 */
package com.evmeno.timestamp;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

public class ActivityHighscoreGame extends FragmentActivity implements ActionBar.TabListener {
	private ViewPager pager;
	private MainPagerAdapter adapter;
	ActionBar actionBar;

	/**
	 * Order must match the adapter's page order, since a tab's position is used as the page index.
	 */
	private String[] tabNames = { "local", "world" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_highscore_game);

		actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.titlebar);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setLogo(null);
		// The home icon's parent view is hidden so only the custom title bar shows.
		View homeParent = (View) findViewById(android.R.id.home).getParent();
		homeParent.setVisibility(View.GONE);
		actionBar.setDisplayShowTitleEnabled(false);

		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		// Initilization
		pager = (ViewPager) findViewById(R.id.pager);
		adapter = new MainPagerAdapter(getSupportFragmentManager());

		pager.setAdapter(adapter);

		// Adding Tabs
		for (String tab_name : tabNames) {
			actionBar.addTab(actionBar.newTab().setText(tab_name)
					.setTabListener(this));
		}
		/**
		 * on swiping the viewpager make respective tab selected
		 * */
		pager.setOnPageChangeListener(new TabPageChangeListener(this));
	}

	/**
	 * Reselecting a tab does nothing.
	 */
	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// on tab selected
		// show respected fragment view
		pager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

	}

}
