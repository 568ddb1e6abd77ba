package com.evmeno.timestamp;

import android.os.Handler;
import android.os.Message;

class HighscoreHandler extends Handler {

	final HighscoreFragment2 fragment;

	HighscoreHandler(HighscoreFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// Code 1 means connected, so the world list is asked for. Code 3 carries the list in obj;
		// it is stored and shown. Code 2 is a failure or a server text in obj: the rows stored
		// last are shown with the error.
		switch (msg.what) {
		case 1:
			fragment.fetchRows();
			break;
		case 3:
			fragment.saveRows((String) msg.obj);
			fragment.showRows();
			fragment.disconnect();
			break;
		case 2:
			fragment.showRows();
			fragment.disconnect();
			AppUtils.showServerError(fragment.context, (String) msg.obj);
			break;
		}
		super.handleMessage(msg);
	}
}
