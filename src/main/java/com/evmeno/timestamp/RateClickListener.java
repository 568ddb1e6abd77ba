/*
 * Handles the rate dialog's positive button: the activity kept at construction supplies its own
 * package name for a market details URI and starts a view intent on it, so the store opens on this
 * app.
 */
package com.evmeno.timestamp;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Yes of the rate prompt: opens the app's store page.
 */
class RateClickListener implements DialogInterface.OnClickListener {

    final Activity activity;

    RateClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
