/*
 * Checks the lyric page. It must show the song's details and cue its video. A failed load must
 * offer a reload and still allow saving a favorite. The lyric menu must save a text file, add a
 * favorite only once, and share and copy exactly the saved text. The video suggestion dialog must
 * cue the chosen result and close. The player layout must follow fullscreen, orientation and the
 * page's fullscreen flag settings.
 */
package com.example.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.yuu.tit.starsonglyrics.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LyricPageTest extends AppTestBase {

	@Test
	public void lyricPageShowsSongAndCuesItsVideo() {
		openLyricPage("Glass Heart");
		assertEquals("Glass Heart", text(R.id.detail_title));
		assertEquals("Ada Quinn", text(R.id.detail_artist));
		assertEquals("Glass Heart", text(R.id.detail_album));
		assertEquals("Electronic", text(R.id.detail_genre));
		assertTrue(text(R.id.detail_lyric).startsWith("Lyric: \nHandle with care, this glass heart of mine\nIt cracks"));
		// A song with a known video shows the player.
		assertEquals(View.VISIBLE, player().getVisibility());
		assertEquals("glsHrt07pas", player().getVideoId());
	}

	@Test
	public void failedLoadOffersReload() {
		startMain();
		Intent intent = new Intent(main, FullscreenDemoActivity.class)
				.putExtra("link", "http://www.songlyrics.com/song/no-such-song.html");
		// The page is built directly with a link for which no song is served, so its load fails.
		page = Robolectric.buildActivity(FullscreenDemoActivity.class, intent).setup().get();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Error Loading...", shadowOf(dialog).getTitle().toString());
		// Resetting the shadow dialog lets the next wait see a new dialog instead of the one
		// already shown.
		ShadowAlertDialog.reset();
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		// The reload fails again, so an error dialog comes back and the lyric text stays empty.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("", text(R.id.detail_lyric));
		// A song without a lyric can still be kept as a favorite.
		lyricAction(1);
		assertEquals("Added to Favorite!", ShadowToast.getTextOfLatestToast());
		// The favorite is stored under the page's link even though no lyric was loaded.
		assertTrue(MainActivity.isExist("FAVORITE_TABLE", "http://www.songlyrics.com/song/no-such-song.html"));
	}

	@Test
	public void lyricActionsSaveFavoriteShareAndCopy() throws Exception {
		openLyricPage("Glass Heart");
		AlertDialog save = lyricAction(0);
		// Entry 0 opens a save dialog whose text box is prefilled with the song title.
		EditText name = (EditText) shadowOf(save).getView();
		assertEquals("Glass Heart", name.getText().toString());
		name.setText("");
		press(save, AlertDialog.BUTTON_POSITIVE);
		// An empty name is refused with a toast, and the dialog closes without writing anything.
		assertEquals("Empty file name not permit!", ShadowToast.getTextOfLatestToast());
		// The reopened dialog is prefilled again, so saving writes "Glass Heart.txt" in
		// FILE_SAVE_DIR.
		save = lyricAction(0);
		press(save, AlertDialog.BUTTON_POSITIVE);
		String saved = new String(Files.readAllBytes(new File(FullscreenDemoActivity.FILE_SAVE_DIR, "Glass Heart.txt").toPath()));
		// The file starts with the title, then the Artist, Album and Genre lines, a blank line,
		// and then the lyric.
		assertTrue(saved.startsWith("Glass Heart\nArtist: Ada Quinn\nAlbum: Glass Heart\nGenre: Electronic\n\nHandle with care"));

		lyricAction(1);
		// The second add of the same song must not create a second row.
		lyricAction(1);
		Cursor c = MainActivity.getDatabase().rawQuery("SELECT SONG, LYRIC_URL FROM FAVORITE_TABLE", null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("Glass Heart", c.getString(0));
		// The stored link keeps the song's path, so a favorite can reopen the same page.
		assertTrue(c.getString(1).endsWith("/song/ada-quinn-glass-heart.html"));
		c.close();

		lyricAction(2);
		Intent chooser = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Sharing sends exactly the text that was written to the file.
		assertEquals(saved, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

		lyricAction(3);
		ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
		// Copying puts that same text on the clipboard.
		assertEquals(saved, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void suggestVideoListsResultsAndCuesTheChosenOne() {
		openLyricPage("Paper Lanterns");
		// button1 opens the video suggestion dialog and starts a search for the song.
		page.findViewById(R.id.button1).performClick();
		ListView videos = (ListView) ((FullscreenDemoActivity) page).suggestView.findViewById(R.id.listView1);
		// The wait covers the background search, which must bring at least two results.
		waitForRows(videos, 2);
		YoutubeResult chosen = (YoutubeResult) videos.getAdapter().getItem(1);
		assertEquals("Harbor Lights - Mira Vale", chosen.getTitle());
		// Choosing row 1 cues that result's video and closes the dialog.
		videos.performItemClick(null, 1, 1);
		assertEquals("hrbLgt02xyz", player().getVideoId());
		assertFalse(((FullscreenDemoActivity) page).alertDialog.isShowing());
	}

	@Test
	public void playerLayoutFollowsFullscreenAndOrientation() {
		openLyricPage("Glass Heart");
		LinearLayout base = (LinearLayout) page.findViewById(R.id.layout);
		View info = page.findViewById(R.id.songInfo);
		View lyric = page.findViewById(R.id.scrollView1);
		player().setFullscreen(true);
		assertEquals(View.GONE, info.getVisibility());
		assertEquals(View.GONE, lyric.getVisibility());
		// In fullscreen the song details and the lyric are hidden, and the player takes the whole
		// height.
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, player().getLayoutParams().height);

		// Turning to landscape while in fullscreen keeps the lyric hidden.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		assertEquals(View.GONE, lyric.getVisibility());
		// After leaving fullscreen in landscape, the player and lyric sit side by side with the
		// details hidden. The lyric's width of 0 means its size comes from a layout weight.
		player().setFullscreen(false);
		assertEquals(LinearLayout.HORIZONTAL, base.getOrientation());
		assertEquals(View.GONE, info.getVisibility());
		assertEquals(View.VISIBLE, lyric.getVisibility());
		assertEquals(0, lyric.getLayoutParams().width);

		// Back in portrait, the layout is vertical again and the details return.
		RuntimeEnvironment.setQualifiers("+port");
		controller.configurationChange();
		assertEquals(LinearLayout.VERTICAL, base.getOrientation());
		assertEquals(View.VISIBLE, info.getVisibility());

		YouTubePlayer p = player();
		FullscreenDemoActivity page = (FullscreenDemoActivity) this.page;
		// setFull adds the flag that forces fullscreen in landscape; setNotFull removes it and
		// lets the sensor choose the orientation.
		page.setFull();
		assertEquals(YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT | YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE,
				p.getFullscreenControlFlags());
		page.setNotFull();
		assertEquals(YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT, p.getFullscreenControlFlags());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, page.getRequestedOrientation());
		// Checking the switch locks the page to portrait and turns the landscape-fullscreen flag
		// back on.
		page.onCheckedChanged(null, true);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, page.getRequestedOrientation());
		assertEquals(YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT | YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE,
				p.getFullscreenControlFlags());
	}
}
