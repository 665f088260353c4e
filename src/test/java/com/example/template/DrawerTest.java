/*
 * Drives the navigation drawer on a started main screen by tapping its rows by position. The first
 * three rows select the matching pager tab and action bar tab. The fourth opens the store page for
 * rating, falling back to the web page when no store app can open it. The fifth offers a share
 * chooser whose text holds the web address. The sixth sends a typed suggestion, which the test
 * then polls for in the online form's responses.
 */
package com.example.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;

import com.yuu.tit.starsonglyrics.R;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class DrawerTest extends AppTestBase {

	ListView drawer() {
		return (ListView) main.findViewById(R.id.left_drawer);
	}

	void tap(int position) {
		// Idling the main looper lets the click's handlers finish before the caller asserts.
		drawer().performItemClick(null, position, position);
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/**
	 * Downloads the form's responses page as UTF-8 text, so the test can look for its suggestion
	 * in it.
	 */
	static String responses() throws Exception {
		try (InputStream in = new URL("https://docs.google.com/forms/d/FORM_ID_PLACEHOLDER/responses").openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void drawerItemsSelectTabsRateShareAndSendSuggestion() throws Exception {
		startMain();
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		// Tapping in descending order changes the selection on every tap, including the final one
		// back to 0.
		for (int i : new int[] { 2, 1, 0 }) {
			tap(i);
			assertEquals(i, pager.getCurrentItem());
			assertEquals(i, main.getSupportActionBar().getSelectedNavigationIndex());
		}

		tap(3);
		// With activity checks off, the market: intent is recorded as started even though nothing
		// resolves it.
		assertEquals("market://details?id=com.example.starsonglyrics", shadowOf(main).getNextStartedActivity().getDataString());
		// Without a store app the web page opens.
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.starsonglyrics"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new android.content.pm.ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		// Only the web intent gets a resolving activity. With checks on, the market: intent then
		// fails and the app opens the web address instead.
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(web, browser);
		shadowOf(main.getApplication()).checkActivities(true);
		tap(3);
		assertEquals(web.getDataString(), shadowOf(main).getNextStartedActivity().getDataString());
		// Checks are switched off again so the share chooser and later starts are not refused.
		shadowOf(main.getApplication()).checkActivities(false);

		tap(4);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains(web.getDataString()));

		tap(5);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Your suggestion:", shadowOf(ask).getTitle().toString());
		// nanoTime makes the text unique, so the poll cannot match a suggestion sent by an earlier
		// run.
		String suggestion = "More songs from " + System.nanoTime();
		((EditText) shadowOf(ask).getView()).setText(suggestion);
		press(ask, AlertDialog.BUTTON_POSITIVE);
		assertEquals("Thank you!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// The submission arrives at the form asynchronously, so the responses page is polled until
		// it contains the text or 20 seconds pass.
		waitFor(() -> {
			try {
				return responses().contains(suggestion);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}
}
