/*
 * Asks the user for a rating once they have used the app enough, keeping a launch count, the
 * first-launch time and an opt-out flag in a private preferences file. app_launched is called on
 * each launch: it raises the count, records the first launch once, and calls showRateDialog only
 * when both the count and the elapsed days have reached their thresholds. The dialog's buttons
 * write back to the same preferences. Rate and No, thanks set the opt-out flag, which makes every
 * later app_launched return at once, while Later resets the count and the start time.
 */
package com.example.template;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.yuu.tit.starsonglyrics.R;

/**
 * Counts launches and days since the first launch, and past both thresholds asks the user to rate
 * the app.
 */
public class AppRater {

	private final static String APP_PNAME = "com.example.starsonglyrics";
	private final static String PREFS_NAME = "apprater";
	private final static int DAYS_UNTIL_PROMPT = 3;
	private final static int LAUNCHES_UNTIL_PROMPT = 7;

	public static void app_launched(Context context) {
		final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Once the flag is set, launches are no longer counted, so the stored count stays where it
		// was.
		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}
		// The incremented value is what gets stored, so the first launch ever stores 1 and the
		// seventh stores 7.
		long launchCount = prefs.getLong("launch_count", 0) + 1;
		long firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// A stored 0 means no first launch was recorded yet, so the first launch time is written
		// once and kept after that.
		if (firstLaunch == 0) {
			firstLaunch = System.currentTimeMillis();
		}
		prefs.edit().putLong("launch_count", launchCount)
				.putLong("date_firstlaunch", firstLaunch).apply();

		// Both conditions must hold. 3 days is 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms, so a
		// seventh launch after two days shows nothing, and the prompt first appears on the next
		// launch once the third day has passed.
		if (launchCount >= LAUNCHES_UNTIL_PROMPT
				&& System.currentTimeMillis() >= firstLaunch + DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000) {
			showRateDialog(context, prefs);
		}
	}

	static void showRateDialog(final Context context, final SharedPreferences prefs) {
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setTitle("Rate " + context.getString(R.string.app_name));
		alert.setIcon(R.drawable.ic_launcher);
		alert.setMessage("If you enjoy using " + context.getString(R.string.app_name)
				+ ", please take a moment to rate it. Thanks for your support!");
		alert.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The flag is applied before the store is opened, so the prompt stays off even if
				// neither address can be opened.
				prefs.edit().putBoolean("dontshowagain", true).apply();
				try {
					// The market: address opens the store app. If no activity handles it,
					// ActivityNotFoundException is thrown and the web page for the same id is
					// opened instead.
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));
				} catch (android.content.ActivityNotFoundException anfe) {
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + APP_PNAME)));
				}
			}
		});
		// Later starts the count again, so the prompt returns after the next threshold.
		alert.setNeutralButton("Later", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Storing the current time also restarts the three-day wait, not only the launch
				// count.
				prefs.edit().putLong("launch_count", 0)
						.putLong("date_firstlaunch", System.currentTimeMillis()).apply();
			}
		});
		alert.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				prefs.edit().putBoolean("dontshowagain", true).apply();
			}
		});
		alert.create().show();
	}

}
