package com.evmeno.timestamp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * Drives the score submit dialog for one game mode: validation, local save, then server sync behind a
 * progress spinner. submitAllowed stops the dialog from being opened twice.
 */
public class SubmitDialog {
	Context context;
	Dialog dialog;
	AlertDialog userDialog;
	private ProgressDialog progressDialog;
	boolean submitAllowed = true;
	private int mode;
	private String userData = null;

	private ScoreSyncClient syncClient;

	/**
	 * Bound to the looper of the thread that builds this object, so sync results from
	 * ScoreSyncClient are handled on that thread.
	 */
	private final Handler handler = new SubmitHandler(this);

	public SubmitDialog(Context context, int mode) {
		this.mode = mode;
		this.context = context;
	}

	/**
	 * Lists stored users, and picking one fills the four fields. With no stored users only a toast
	 * is shown.
	 */
	final void showUserPicker(final EditText etPlayer, final EditText etCountry, final EditText etCity, final EditText etMail) {
				HighscoreStore store = new HighscoreStore(context);
                final List users = store.getUsers();

                // do only display if users availabele
                if (users.size() > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    // Not cancelable, so only the Cancel button or picking a user closes it.
                    builder.setCancelable(false);

                    ListView list = new ListView(context);
                    builder.setView(list);

                    // create title
                    TextView titleView = new TextView(context);
                    titleView.setText(context.getString(R.string.str_loadUser));
                    titleView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    titleView.setTextAppearance(context, android.R.style.TextAppearance_Large);
                    titleView.setTextColor(Color.WHITE);
                    builder.setCustomTitle(titleView);

                    // create row
                    UserAdapter adapter = new UserAdapter(context, users);
                    // No divider is needed because UserAdapter alternates row backgrounds.
                    list.setDivider(null);
                    list.setAdapter(adapter);
                    // set listener
                    list.setOnItemClickListener(new UserItemClickListener(this, users, etPlayer, etCountry, etCity, etMail));

                    // cancel button
                    builder.setNegativeButton(context.getString(android.R.string.cancel),new CancelDialogListener2(this));

                    // show dialog
                    userDialog = builder.show();
                } else {
                    AppUtils.showToast(context,context.getString(R.string.msg_noUser));
                }
            }

	/**
	 * Player is always checked, while country, city and mail are checked only when non-empty. All
	 * strings must be non-null. pk comes from the player field's tag.
	 */
	final void validateAndSubmit(String player, String country, String city, String mail, int value, int pk) {

        boolean validPlayer = SubmitDialog.isValidField(player, 1);
        boolean validCountry = true;
        if (country.length() > 0) {
                validCountry = SubmitDialog.isValidField(country, 2);
        }
        boolean validCity = true;
        if (city.length() > 0) {
                validCity = SubmitDialog.isValidField(city, 3);
        }
        boolean validMail = true;
        if (mail.length() > 0) {
                validMail = isValidEmail(mail);
        }

        if (validPlayer && validCountry && validCity && validMail) {
                int tableCode = 0;
                // Mode 1..4 maps to table code 9..6, and any other mode leaves 0.
                switch (mode) {
                case 1:
                        tableCode = 9;
                        break;
                case 2:
                        tableCode = 8;
                        break;
                case 3:
                        tableCode = 7;
                        break;
                case 4:
                        tableCode = 6;
                        break;
                }

                // submit
                // The result is kept for submitUserData, which sends it once the sync client
                // reports it is connected.
                userData = AppUtils.submitScore(context,player, country, city, mail, value, tableCode, pk);

                //hide submitDialog
                dialog.dismiss();

                // sync to server
                startSync();
        } else {
                // Error toast starts with the base message and adds one line per invalid field.
                // The dialog stays open for correction.
                String msg = context.getString(R.string.error_userData);
                if (!validPlayer) {
                        msg += "\n" + context.getString(R.string.str_player);
                }
                if (!validCountry) {
                        msg += "\n" + context.getString(R.string.str_country);
                }
                if (!validCity) {
                        msg += "\n" + context.getString(R.string.str_city);
                }
                if (!validMail) {
                        msg += "\n" + context.getString(R.string.str_mail);
                }
                AppUtils.showToast(context, msg);
                // reeanable submit
                submitAllowed = true;
        }
	}

	/**
	 * Anything under 6 characters is rejected before the pattern match.
	 */
	private boolean isValidEmail(String email) {
        if (email == null) {
                return false;
        } else if (email.length() < 6) {
                return false;
        } else {
                return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
        }
	}

	/*
	 * check if field is valid or not (long enough and no invalid characters)
	 * 1 player
	 * 2 country
	 * 3 city
	 */
	public static boolean isValidField(String value, int field) {
        boolean valid = false;
        // Values shorter than 2 characters, such as "A", are always invalid, and so is an unknown
        // field number, because regex stays null. Country and city allow no digits.
        if (value.length() >= 2) {
                String regex = null;
                switch (field) {
                case 1:
                        // only chars, numbers, - and space
                        regex = "[\\p{L}\\d- ]*";
                        break;
                case 2:
                        // only chars, - and space
                        regex = "[\\p{L}- ]*";
                        break;
                case 3:
                        // only chars, - / . , ( ) and space
                        regex = "[\\p{L}- ()./,]*";
                        break;
                }
                if(regex != null){
                    valid = value.matches(regex);
                }
        }
        return valid;
	}

	private void startSync() {
        // Only one sync runs at a time, and a call while syncClient is set does nothing.
        if (syncClient == null) {
                showProgress();
                // start sync thread
                syncClient = new ScoreSyncClient(context, handler);
                syncClient.connectAsync();
        }
	}

	/**
	 * Clearing syncClient lets a later startSync begin a fresh connection.
	 */
	final void stopSync() {
        if (syncClient != null) {
                syncClient.disconnectAsync();
                // prevent renewed sync
                syncClient = null;
        }
	}

	/**
	 * Called on handler message 1, so syncClient is set here. If userData is null the sync ends.
	 */
	final void submitUserData() {
        //user data available
        if (userData != null) {
                syncClient.submitScoreAsync(userData);
        } else {
                AppUtils.logMessage("userData null");
                stopSync();
        }
	}

	/**
	 * Not cancelable. It is hidden only through hideProgress on handler messages 2 and 4.
	 */
	private void showProgress() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(context.getResources().getString(R.string.str_wait));
        progressDialog.setMessage(context.getResources().getString(R.string.msg_sync_score));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
	}

	final void hideProgress() {
        if (progressDialog != null) {
                progressDialog.dismiss();
        }
	}

	/**
	 * Sets submitAllowed to false, which is reset by Cancel, invalid input or enableSubmit.
	 */
	public void showSubmitDialog(int score) {
		// block multiple submit calls
		submitAllowed = false;

		// context must be an Activity, because it is cast to one to read the display size.
		dialog = new Dialog(context, android.R.style.Theme_Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_submit);
		dialog.setCancelable(false);

		// set width of dialog to 90% of screen
		Display display = ((Activity) context).getWindowManager()
				.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		LinearLayout dialogLayout = (LinearLayout) dialog
				.findViewById(R.id.llDialog);
		LayoutParams params = dialogLayout.getLayoutParams();
		// Dialog width is 90% of the screen, for example 1080 px gives 972 px.
		params.width = width * 9 / 10;

		// cancel and submit button
		Button cancel = (Button) dialog.findViewById(R.id.bDialogSubmitCancel);
		Button submit = (Button) dialog.findViewById(R.id.bDialogSubmitSubmit);

		// user details
		EditText player = (EditText) dialog
				.findViewById(R.id.etDialogSubmitPlayer);
		EditText country = (EditText) dialog
				.findViewById(R.id.etDialogSubmitCountry);
		EditText city = (EditText) dialog.findViewById(R.id.etDialogSubmitCity);
		EditText mail = (EditText) dialog.findViewById(R.id.etDialogSubmitMail);
		// save pk in player tag
		player.setTag(Integer.valueOf(0));

		// user picker button
		Button loadUser = (Button) dialog.findViewById(R.id.bLoadUSer);

		HighscoreStore store = new HighscoreStore(context);
		// get stored player name for this mode
		String playerName = null;
		// Mode 1 reads key thitster4 down to mode 4 reading thitster1. Other modes leave the
		// player field empty.
		switch (mode) {
		case 1:
			playerName = store.lastPlayer("thitster4");
			break;
		case 2:
			playerName = store.lastPlayer("thitster3");
			break;
		case 3:
			playerName = store.lastPlayer("thitster2");
			break;
		case 4:
			playerName = store.lastPlayer("thitster1");
			break;
		}
		if (playerName != null) {
			player.setText(playerName);
		}

		OnClickListener ocl = new CancelClickListener(this);
		cancel.setOnClickListener(ocl);

		ocl = new SubmitClickListener(this,player, country, city, mail, score);
		submit.setOnClickListener(ocl);
		loadUser.setOnClickListener(new LoadUserClickListener(this,player, country, city, mail));
		player.requestFocus();
		dialog.show();
	}

	/**
	 * Returns false without a network connection. When a dialog is already open it also shows a
	 * toast.
	 */
	public boolean canSubmit() {
		boolean result = false;
		// check internet connection
		if (AppUtils.isNetworkAvailable(context)) {
			// ignore multiple calls to submit dialog
			if (!submitAllowed) {
				AppUtils.showToast(context,context.getString(R.string.str_submit_refused));
			}
			result = submitAllowed;
		} else {
			AppUtils.showToast(context, context.getString(R.string.msg_noNetwork));
		}
		return result;
	}

	public void enableSubmit() {
		submitAllowed = true;
	}

}
