/*
 * On any broadcast it receives, posts a fixed reminder notification whose tap opens ActivityMain
 * with its parent stack rebuilt by TaskStackBuilder.
 */
package com.evmeno.timestamp;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

public class Reminder extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        showReminder(context);
    }

    private void showReminder(Context context) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setContentTitle("dont't forget");
        builder.setContentText("Only a few days left to become the champion of the month!");

        Intent intent = new Intent(context, ActivityMain.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(ActivityMain.class);
        stackBuilder.addNextIntent(intent);
        
        // With request code 0 and FLAG_UPDATE_CURRENT, an existing matching pending intent is
        // reused with its extras updated.
        PendingIntent resultIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(resultIntent);
        
        // A fixed ID, so each broadcast replaces the earlier notification rather than adding a new
        // one.
        final int ID = 12345;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(ID, builder.build());
    }
}
