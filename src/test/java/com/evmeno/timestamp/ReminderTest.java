/*
 * Sends an explicit broadcast to Reminder and drains the main looper so Robolectric delivers it.
 * It then checks that exactly one notification was posted and that firing its content intent
 * starts ActivityMain.
 */
package com.evmeno.timestamp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 10: a broadcast to Reminder posts the notification that opens the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

	@Test
	public void broadcastPostsTheReminderThatOpensTheMenu() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(app, Reminder.class));
		// Robolectric delivers the broadcast on the main looper, so without idling no notification
		// would be posted yet.
		shadowOf(Looper.getMainLooper()).idle();

		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> posted = shadowOf(manager).getAllNotifications();
		assertEquals(1, posted.size());
		// Under Robolectric, sending the PendingIntent records the activity start, so
		// getNextStartedActivity can read it back.
		posted.get(0).contentIntent.send();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(ActivityMain.class.getName(), opened.getComponent().getClassName());
	}
}
