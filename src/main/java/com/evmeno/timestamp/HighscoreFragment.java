/*
 * Builds the highscore screen. It inflates the layout and fills its list with the ranking for the
 * score table named by the hosting activity's "table" intent extra. It then adds a CanvasBG view
 * with colour alpha 50 to the llCanvas container. setupList and setupCanvas both look up views
 * inside the inflated layout, so they run after inflation and before the view is returned.
 */
package com.evmeno.timestamp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;

public class HighscoreFragment extends Fragment {
	
	private void setupList(View v) {
		ListView lv = (ListView) v.findViewById(R.id.lvHighscore);
		lv.setDivider(null);
		
		AppUtils.logMessage("childs: " + lv.getChildCount());
		HighscoreStore store = new HighscoreStore(getActivity().getApplicationContext());
		List rows;
		
		// getRanking returns an empty list when the extra is missing or names no known score
		// table, so the list then stays empty.
		rows = store.getRanking(getActivity().getIntent().getStringExtra("table"));
		
		HighscoreAdapter2 adapter = new HighscoreAdapter2(getActivity().getApplicationContext(), rows);
		lv.setAdapter(adapter);
		
	}
	
	private void setupCanvas(View v) {
		LinearLayout llCanvas;
		
		llCanvas = (LinearLayout) v.findViewById(R.id.llCanvas);		
		CanvasBG canvas = new CanvasBG(getActivity().getApplicationContext());
		
		canvas.setColorAlpha(50);
		llCanvas.addView(canvas);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_highscore_local, container, false);
		
		setupList(view);
		setupCanvas(view);
		
		return view;
	}
    
}
