package com.example.template;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayerView;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.example.template.adapter.AdapterBase;
import com.yuu.tit.starsonglyrics.R;

import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app as its users do, against the stand-in server of stubs/server, and waits for its
 * background loads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected MainActivity main;

	protected MainActivity startMain() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		return main;
	}

	/** Runs the main looper until the condition holds, failing after 20 seconds. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			assertTrue("condition not met in time", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Types the query into the action bar's search box and submits it. */
	protected ListView search(String query) {
		main.searchView.setQuery(query, true);
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) main.searchFragment.getView().findViewById(R.id.listView1);
	}

	/** Presses a button of the dialog; its listener runs on the main looper. */
	public static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static AdapterBase<?> adapter(ListView lv) {
		ListAdapter a = lv.getAdapter();
		return (AdapterBase<?>) (a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a);
	}

	/** Waits for the list to hold at least n rows. */
	public static AdapterBase<?> waitForRows(ListView lv, int n) {
		waitFor(() -> adapter(lv).getCount() >= n);
		return adapter(lv);
	}

	protected ActivityController<? extends android.app.Activity> controller;
	protected android.app.Activity page;

	/** Searches (from a new main screen if none is open), taps the first row and waits for its lyric page to load. */
	protected void openLyricPage(String query) {
		if (main == null) startMain();
		ListView lv = search(query);
		waitForRows(lv, 1);
		lv.performItemClick(null, 0, 0);
		controller = startNext(FullscreenDemoActivity.class);
		page = controller.get();
		waitFor(() -> text(R.id.detail_lyric).length() > 0);
	}

	protected String text(int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	protected YouTubePlayerView player() {
		return (YouTubePlayerView) page.findViewById(R.id.player);
	}

	/** Taps the lyric and picks an entry of R.array.long_option. */
	protected AlertDialog lyricAction(int which) {
		page.findViewById(R.id.detail_lyric).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Starts the activity the app last asked for, as the system would. */
	protected <T extends android.app.Activity> ActivityController<T> startNext(Class<T> type) {
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertTrue(intent.getComponent().getClassName().equals(type.getName()));
		return Robolectric.buildActivity(type, intent).setup();
	}
}
