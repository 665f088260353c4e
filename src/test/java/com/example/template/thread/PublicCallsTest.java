/*
 * Runs three pieces of the app directly. LyricGetThread1 loads a song page and is expected to
 * start the given Intent with a video id extra. LoadmoreSearchQueryThread loads a search page into
 * a SearchAdapter. An anonymous YouTubeAnalyticsRequest builds its URL without sending anything.
 * The first two work off the test thread, so each test polls with waitFor until the visible effect
 * shows.
 */
package com.example.template.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.example.template.AppTestBase;
import com.example.template.FullscreenDemoActivity;
import com.example.template.SearchItem;
import com.example.template.adapter.SearchAdapter;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtubeAnalytics.YouTubeAnalytics;
import com.google.api.services.youtubeAnalytics.YouTubeAnalyticsRequest;
import com.yuu.tit.starsonglyrics.R;

import java.util.ArrayList;

import org.junit.Test;

/** Calls that the app offers and nothing in it calls yet. */
public class PublicCallsTest extends AppTestBase {

	@Test
	public void lyricGetThread1StartsTheIntentWithThePagesVideoId() {
		startMain();
		Intent next = new Intent(main, FullscreenDemoActivity.class);
		new LyricGetThread1("http://www.songlyrics.com/song/jonah-reed-slow-river-love.html", null, main, next).execute();
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertEquals("slwRvr05rty", shadowOf(main).getNextStartedActivity().getStringExtra(FullscreenDemoActivity.EXTRA_VIDEOID));
	}

	@Test
	public void loadmoreAppendsOneSearchPageAndShowsLoadMoreAgain() {
		startMain();
		SearchAdapter ad = new SearchAdapter(main, R.layout.search_item, -1, new ArrayList<SearchItem>());
		ad.add(new SearchItem());
		ProgressBar pr = new ProgressBar(main);
		Button more = new Button(main);
		// The button starts hidden, so the waitFor below can pass only once the thread shows it
		// again.
		more.setVisibility(View.GONE);
		new LoadmoreSearchQueryThread("http://www.songlyrics.com/index.php?section=search&searchW=light&pageNo=2",
				ad, pr, new ArrayList<SearchItem>(), more).execute();
		waitFor(() -> more.getVisibility() == View.VISIBLE);
		// One seeded item plus the two rows page 2 is expected to give; index 2 is the last of
		// them.
		assertEquals(3, ad.getCount());
		assertEquals("Glass Heart", ad.getItem(2).getSong());
		assertEquals(View.GONE, pr.getVisibility());
	}

	@Test
	public void youTubeAnalyticsRequestPutsItsParametersInTheUrl() {
		// Only buildHttpRequestUrl is called, so nothing goes over the transport, and no request
		// initializer is needed.
		YouTubeAnalytics client = new YouTubeAnalytics.Builder(new NetHttpTransport(), new JacksonFactory(), null)
				.setApplicationName("test").build();
		// The empty braces make an anonymous subclass, because the generated request base class is
		// abstract.
		YouTubeAnalyticsRequest<Object> request = new YouTubeAnalyticsRequest<Object>(client, "GET", "reports", null, Object.class) {
		};
		request.setKey("K1").setFields("rows").setAlt("json").setQuotaUser("Q").setPrettyPrint(false);
		String url = request.buildHttpRequestUrl().build();
		assertTrue(url, url.startsWith(client.getBaseUrl() + "reports?"));
		// Each name=value pair is checked separately, so the order the client writes them in does
		// not matter.
		for (String p : new String[] { "key=K1", "fields=rows", "alt=json", "quotaUser=Q", "prettyPrint=false" })
			assertTrue(url, url.contains(p));
	}
}
