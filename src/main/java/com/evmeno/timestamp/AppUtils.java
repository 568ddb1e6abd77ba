package com.evmeno.timestamp;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;

/**
 * Helpers shared by the screens: action bar, toasts, logging, network state, colours, ranking,
 * dates, sharing, score submission and the rate prompt.
 */
public class AppUtils {

	private static final String TAG = "timestamp";

	/**
	 * The rate prompt shows on this visit of the info screens.
	 */
	private static final int RATE_VISITS = 5;

	public static void setupActionBar(Activity activity, int layout) {
		activity.setContentView(layout);
		ActionBar actionBar = activity.getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.titlebar);
	}

	public static void logMessage(String message) {
		Log.d(TAG, message);
	}

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * A null message is a failed connection and shows the app's own error text.
	 */
	public static void showServerError(Context context, String message) {
		showToast(context, message != null ? message : context.getString(R.string.error_server));
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static int withAlpha(int color, int alpha) {
		return (color & 0x00ffffff) | (alpha << 24);
	}

	/**
	 * Index 0 stays 0; indices 1 to 4 hold each player's average (sum + penalty) / rounds, lowest
	 * first. A player with no rounds yet, or a row that does not exist, counts as MAX_VALUE.
	 */
	public static int[] computeSortedValues(int[][] stats) {
		int[] values = new int[5];
		for (int i = 1; i < values.length; i++) {
			values[i] = Integer.MAX_VALUE;
			if (i < stats.length && stats[i][4] > 0) {
				values[i] = (stats[i][0] + stats[i][3]) / stats[i][4];
			}
		}
		Arrays.sort(values, 1, values.length);
		return values;
	}

	/**
	 * The place, 1 to 4, of value among the sorted thresholds[1..4]; equal values share a place.
	 */
	public static int findBucket(int value, int[] thresholds) {
		int place = 1;
		for (int i = 1; i < thresholds.length; i++) {
			if (thresholds[i] < value && (i == 1 || thresholds[i] != thresholds[i - 1])) {
				place++;
			}
		}
		return place;
	}

	public static Calendar toCalendar(int seconds) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(seconds * 1000L);
		return calendar;
	}

	public static String formatDate(Calendar calendar, Context context) {
		return android.text.format.DateFormat.getDateFormat(context).format(calendar.getTime());
	}

	public static int currentTimeSeconds() {
		return (int) (System.currentTimeMillis() / 1000);
	}

	public static void setScreenBrightness(Activity activity, float brightness) {
		android.view.WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		params.screenBrightness = brightness;
		activity.getWindow().setAttributes(params);
	}

	/**
	 * The penalty of the n-th false start: 100, grown by half per counted start, truncated each
	 * step, so 1 gives 150, 2 gives 225 and 3 gives 337.
	 */
	public static int growthAmount(int falseStarts) {
		int amount = 100;
		for (int i = 0; i < falseStarts; i++) {
			amount = (int) (amount + amount * 0.5);
		}
		return amount;
	}

	/**
	 * Draws the view into a PNG file and offers it to the apps that can send an image.
	 */
	public static void shareScreenshot(Context context, Activity activity, View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File file = new File(context.getExternalCacheDir(), "score.png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/png");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		activity.startActivity(Intent.createChooser(intent, context.getString(R.string.app_name)));
	}

	/**
	 * Stores the user (pk 0 adds one, any other pk updates that user) and returns the text sent
	 * to the score server: the values joined by ScoreSyncClient.separator.
	 */
	public static String submitScore(Context context, String player, String country, String city, String mail, int value, int tableCode, int pk) {
		Bundle user = new Bundle();
		user.putString("player", player);
		user.putString("country", country);
		user.putString("city", city);
		user.putString("mail", mail);
		user.putInt("pk", pk);
		new HighscoreStore(context).saveUser(user);

		String sep = ScoreSyncClient.separator;
		return player + sep + country + sep + city + sep + mail + sep + value + sep + tableCode;
	}

	/**
	 * Counts the visits and asks for a rating on the RATE_VISITS-th one.
	 */
	public static void showRatePromptIfDue(Activity activity) {
		SharedPreferences prefs = activity.getSharedPreferences("rate", Context.MODE_PRIVATE);
		int visits = prefs.getInt("visits", 0) + 1;
		prefs.edit().putInt("visits", visits).commit();
		if (visits == RATE_VISITS) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(activity.getString(R.string.title_rate));
			builder.setMessage(activity.getString(R.string.msg_rate));
			builder.setPositiveButton(activity.getString(R.string.str_yes), new RateClickListener(activity));
			builder.setNegativeButton(activity.getString(R.string.str_no), null);
			builder.show();
		}
	}
}
