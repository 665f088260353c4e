/*
 * Covers the favorites tab. Two songs are added from lyric pages: one reached through a search,
 * one built directly with a video id. Going back to the tabs must show both, newest first. Opening
 * a favorite starts the saved-song page with its stored title, artist, lyric and video, and adding
 * it again must not add a database row. A long press then deletes the other favorite from both the
 * list and FAVORITE_TABLE.
 */
package com.example.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.yuu.tit.starsonglyrics.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class FavoriteTest extends AppTestBase {

	ListView favorites() {
		// The pager's fragments are found by the tag FragmentPagerAdapter gives them,
		// "android:switcher:" plus the pager id and the page index; index 2 is the favorites page.
		Fragment f = main.rootFragment.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":2");
		return (ListView) f.getView().findViewById(R.id.listView1);
	}

	SearchItem row(int i) {
		return (SearchItem) adapter(favorites()).getItem(i);
	}

	@Test
	public void favoritesListNewestFirstOpenSavedSongAndDelete() {
		openLyricPage("Paper Lanterns");
		// Entry 1 of the lyric menu adds the open song to the favorites.
		lyricAction(1);
		// A page opened with a known video id, as LyricGetThread1 hands it on.
		Intent intent = new Intent(main, FullscreenDemoActivity.class)
				.putExtra("link", "http://www.songlyrics.com/song/ada-quinn-glass-heart.html")
				.putExtra("song", "Glass Heart").putExtra("videoID", "glsHrt07pas");
		page = Robolectric.buildActivity(FullscreenDemoActivity.class, intent).setup().get();
		waitFor(() -> text(R.id.detail_lyric).length() > 0);
		lyricAction(1);

		// Up from the search shows the tabs again with the favorites refreshed.
		main.onBackPressed();
		// Two different songs were added, so there are two rows.
		assertEquals(2, adapter(favorites()).getCount());
		main.rootFragment.navigateTo(2);
		assertEquals(2, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
		// Glass Heart was added after Paper Lanterns, so it comes first.
		assertEquals("Glass Heart", row(0).getSong());
		assertEquals("Paper Lanterns", row(1).getSong());

		favorites().performItemClick(null, 0, 0);
		// A favorite opens FullscreenDemoActivityAll, not the FullscreenDemoActivity reached from
		// a search.
		controller = startNext(FullscreenDemoActivityAll.class);
		page = controller.get();
		// The test expects the details to be shown after a single idle pass, with no polling for a
		// load.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("Glass Heart", text(R.id.detail_title));
		assertEquals("Ada Quinn", text(R.id.detail_artist));
		assertEquals("Lyric: \nHandle with care, this glass heart of mine\nIt cracks a little every time\n"
				+ "Hold it up against the light\nAnd you can see it shining bright", text(R.id.detail_lyric));
		// The video id stored with the favorite is the one cued again.
		assertEquals("glsHrt07pas", player().getVideoId());
		player().setFullscreen(true);
		assertEquals(android.view.View.GONE, page.findViewById(R.id.songInfo).getVisibility());
		player().setFullscreen(false);
		lyricAction(1);
		// Adding a song that is already a favorite leaves the table at two rows.
		assertEquals(2, DatabaseUtils.queryNumEntries(MainActivity.getDatabase(), "FAVORITE_TABLE"));

		// The long press is consumed, so no item click follows it.
		assertTrue(favorites().getOnItemLongClickListener().onItemLongClick(favorites(), null, 1, 1));
		// Entry 0 of the long-press menu deletes the pressed row, position 1, which is Paper
		// Lanterns.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(1, adapter(favorites()).getCount());
		assertEquals("Glass Heart", row(0).getSong());
		assertEquals(1, DatabaseUtils.queryNumEntries(MainActivity.getDatabase(), "FAVORITE_TABLE"));
	}
}
