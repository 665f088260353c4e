/*
 * Checks the search screen. A query switches the action bar to standard mode with the query as
 * title and lists matching songs, three to a page, with a footer button that loads the next page.
 * An empty page or a query with no match shows a dialog that offers to search again, and an empty
 * query changes nothing. Refresh reloads from the first page, and back returns to the tabs. A
 * row's artist and album fields open a dialog listing songs that lead to lyric pages.
 */
package com.example.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.yuu.tit.starsonglyrics.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class SearchTest extends AppTestBase {

	@Test
	public void searchListsMatchingSongsAndLoadsMorePages() {
		startMain();
		ListView lv = search("light");
		// While searching, the action bar shows the query as its title and drops the tabs.
		assertEquals("light", main.getSupportActionBar().getTitle());
		assertEquals(ActionBar.NAVIGATION_MODE_STANDARD, main.getSupportActionBar().getNavigationMode());
		SearchItemRows rows = new SearchItemRows(lv);
		// The first page brings three rows.
		waitForRows(lv, 3);
		assertEquals("Paper Lanterns", rows.item(0).getSong());
		assertEquals("Mira Vale", rows.item(0).getArtistInfo());
		assertEquals("Harbor Lights", rows.item(0).getAlbum());
		assertTrue(rows.item(0).getLyricPreview().startsWith("We lit paper lanterns by the sea"));
		assertNotNull(rows.item(0).getPicUrl());

		// The footer is the last position of the HeaderViewListAdapter that wraps the result
		// adapter.
		Button more = rows.footer().findViewById(R.id.button1);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		// The second page adds two rows below the first three, making 5.
		waitForRows(lv, 5);
		assertEquals("Love in Blue Neon", rows.item(3).getSong());
		// Page 3 holds nothing: the same dialog as a search without results.
		more.performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The empty third page adds no rows.
		assertEquals(5, adapter(lv).getCount());
	}

	@Test
	public void searchWithoutResultOffersToFindAgainAndEmptyQueryChangesNothing() {
		startMain();
		// An empty submitted query keeps the tabs and creates no search fragment.
		main.searchView.setQuery("", true);
		assertEquals(ActionBar.NAVIGATION_MODE_TABS, main.getSupportActionBar().getNavigationMode());
		assertEquals(null, main.searchFragment);

		search("no such words");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The title is "Error Finding " followed by the query.
		assertEquals("Error Finding no such words", shadowOf(dialog).getTitle().toString());
		ShadowAlertDialog.reset();
		// Pressing the positive button searches again; the same query fails again, so a new dialog
		// appears.
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
	}

	@Test
	public void refreshReloadsAndBackReturnsToTabs() {
		startMain();
		ListView lv = search("light");
		Button more = new SearchItemRows(lv).footer().findViewById(R.id.button1);
		waitForRows(lv, 3);
		more.performClick();
		waitForRows(lv, 5);
		shadowOf(main).clickMenuItem(R.id.action_refresh);
		// Refresh empties the list at once, before the first page is loaded again.
		assertEquals(0, adapter(lv).getCount());
		waitForRows(lv, 3);
		// Exactly three rows after reloading shows that the rows from earlier pages were dropped.
		assertEquals(3, adapter(lv).getCount());
		// After a refresh "load more" asks for page 2 again.
		more.performClick();
		waitForRows(lv, 5);

		// Back leaves the search, restores the tabs and the title "Top View", and removes the
		// search fragment.
		main.onBackPressed();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(ActionBar.NAVIGATION_MODE_TABS, main.getSupportActionBar().getNavigationMode());
		assertEquals("Top View", main.getSupportActionBar().getTitle());
		assertTrue(main.searchFragment.isRemoving() || !main.searchFragment.isAdded());
	}

	@Test
	public void artistDialogListsSongsAndOpensLyricPage() {
		startMain();
		ListView lv = search("Jonah Reed");
		SearchItemRows rows = new SearchItemRows(lv);
		waitForRows(lv, 1);
		// textView2 of a result row opens the artist dialog.
		rows.row(0).findViewById(R.id.textView2).performClick();
		ListView songs = rows.dialogList();
		waitForRows(songs, 2);
		assertEquals("Slow River Love", ((SearchItem) songs.getAdapter().getItem(0)).getSong());
		songs.performItemClick(null, 1, 1);
		// The second song in the dialog opens its own lyric page, which is checked through the
		// link extra.
		assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("link").endsWith("/song/jonah-reed-love-in-blue-neon.html"));
	}

	@Test
	public void albumDialogShowsCoverAndTracksAndOpensLyricPage() {
		startMain();
		ListView lv = search("Copper");
		SearchItemRows rows = new SearchItemRows(lv);
		waitForRows(lv, 1);
		// textView4 of a result row opens the album dialog.
		rows.row(0).findViewById(R.id.textView4).performClick();
		ListView tracks = rows.dialogList();
		waitForRows(tracks, 2);
		assertEquals("Midnight Static", ((SearchItem) tracks.getAdapter().getItem(1)).getSong());
		// The cover sits in the same dialog view as the track list. A width of 100 means the
		// 200-pixel picture was halved.
		ImageView cover = (ImageView) ((View) tracks.getParent()).findViewById(R.id.imageView1);
		// The 200-pixel picture is decoded no larger than the fetcher's 170.
		waitFor(() -> cover.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth() == 100);
		tracks.performItemClick(null, 0, 0);
		// The first track opens its lyric page with its song name passed as an extra.
		assertEquals("Copper Sky", shadowOf(main).getNextStartedActivity().getStringExtra("song"));
	}

	/** The rows and footer of a search result list, and the dialog its rows open. */
	class SearchItemRows {
		final ListView lv;

		SearchItemRows(ListView lv) {
			this.lv = lv;
		}

		SearchItem item(int i) {
			return (SearchItem) adapter(lv).getItem(i);
		}

		View row(int i) {
			// Passing a null convertView makes the adapter build a fresh row, carrying the click
			// listeners the adapter sets.
			return adapter(lv).getView(i, null, lv);
		}

		View footer() {
			HeaderViewListAdapter a = (HeaderViewListAdapter) lv.getAdapter();
			// The footer is the adapter's last position, after every result row.
			return a.getView(a.getCount() - 1, null, lv);
		}

		ListView dialogList() {
			// Idling commits the pending fragment transaction, so the dialog can be found by its
			// tag.
			shadowOf(android.os.Looper.getMainLooper()).idle();
			// The dialog is looked up under the tag "dialog" in the search fragment's child
			// fragment manager.
			android.support.v4.app.DialogFragment f = (android.support.v4.app.DialogFragment) main.searchFragment
					.getChildFragmentManager().findFragmentByTag("dialog");
			return (ListView) f.getView().findViewById(R.id.listView1);
		}
	}
}
