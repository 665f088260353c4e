/*
 * Checks what the first screen holds and when the rate prompt shows. startShowsTabsAndDrawer
 * prints the title, tab names, drawer titles and the selected tab's row count before asserting, so
 * a failing run still shows what came up. rateDialogAppearsPastBothThresholds writes launch_count
 * and date_firstlaunch into the apprater preferences, then calls startMain repeatedly and reads
 * each prompt through ShadowAlertDialog.
 */
package com.example.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.ActionBar;
import android.widget.ListView;

import com.yuu.tit.starsonglyrics.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starting the app; its output is what the first screen shows. */
public class StartAppTest extends AppTestBase {

	@Test
	public void startShowsTabsAndDrawer() {
		startMain();
		ActionBar bar = main.getSupportActionBar();
		ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
		System.out.println("Title: " + bar.getTitle());
		for (int i = 0; i < bar.getTabCount(); i++) System.out.println("Tab: " + bar.getTabAt(i).getText());
		for (int i = 0; i < drawer.getAdapter().getCount(); i++)
			System.out.println("Drawer: " + ((DrawerItem) drawer.getAdapter().getItem(i)).getTitle());
		System.out.println("Rows of " + bar.getSelectedTab().getText() + ": "
				+ adapter((ListView) main.findViewById(R.id.listView1)).getCount());
		assertEquals("Top View", bar.getTitle());
		assertEquals(ActionBar.NAVIGATION_MODE_TABS, bar.getNavigationMode());
		assertEquals(3, bar.getTabCount());
		assertEquals("Favorite", bar.getTabAt(2).getText());
		assertEquals(6, drawer.getAdapter().getCount());
		assertEquals("Your suggestion", ((DrawerItem) drawer.getAdapter().getItem(5)).getTitle());
	}

	@Test
	public void rateDialogAppearsPastBothThresholds() {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", Context.MODE_PRIVATE);
		// 4 × 24 × 60 × 60 × 1000 = 345,600,000 ms back, so the first launch looks four days old.
		long fourDaysAgo = System.currentTimeMillis() - 4L * 24 * 60 * 60 * 1000;
		prefs.edit().putLong("launch_count", 5).putLong("date_firstlaunch", fourDaysAgo).commit();
		// The assertion message counts this start as the sixth launch, so each startMain is
		// expected to add one to the stored five; the next start is the one that brings the
		// prompt.
		startMain();
		assertNull("six launches are too few", ShadowAlertDialog.getLatestAlertDialog());
		startMain();
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		press(rate, AlertDialog.BUTTON_NEUTRAL);
		assertEquals(0, prefs.getLong("launch_count", -1));
		// Without this reset, getLatestAlertDialog would still return the dialog already pressed,
		// and the assertNull below would fail.
		ShadowAlertDialog.reset();
		// Six stored plus this start passes the count again, so a missing dialog shows that Later
		// also restarted the day wait.
		prefs.edit().putLong("launch_count", 6).commit();
		startMain();
		assertNull("Later waits for the days again", ShadowAlertDialog.getLatestAlertDialog());

		prefs.edit().putLong("date_firstlaunch", fourDaysAgo).commit();
		startMain();
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("market://details?id=com.example.starsonglyrics", shadowOf(main).getNextStartedActivity().getDataString());
		ShadowAlertDialog.reset();
		// A count far past the threshold checks that, after the positive press, no launch count
		// brings the prompt back.
		prefs.edit().putLong("launch_count", 100).commit();
		startMain();
		assertNull("a rated app asks no more", ShadowAlertDialog.getLatestAlertDialog());
	}
}
