/*
 * Routes sync-client messages to SubmitDialog on the handler's thread: code 1 sends the saved
 * score, 2 ends the sync and shows the server text in obj, 4 ends it with a done toast.
 */
package com.evmeno.timestamp;

import android.os.Handler;
import android.os.Message;

class SubmitHandler extends Handler {
	
	final SubmitDialog dialog;

	SubmitHandler(SubmitDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			dialog.submitUserData();
			break;
		case 2:
			dialog.hideProgress();
			dialog.stopSync();
			String serverMessage = (String) msg.obj;
			AppUtils.showServerError(dialog.context, serverMessage);
			break;
		case 4:
			dialog.hideProgress();
			AppUtils.showToast(dialog.context, dialog.context.getString(R.string.str_submitDone));
			dialog.stopSync();
			break;
		}
		super.handleMessage(msg);
	}
}
