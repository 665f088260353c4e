/*
 * Feeds RootTypeGetItemThread seven songs and calls onPostExecute directly, without execute, so no
 * fetch runs and only those items reach the TopListAdapter behind the first screen's listView1. It
 * then checks that the progress bar is hidden, that an AdView sits at row 5 and that the later
 * rows carry ranks.
 */
package com.example.template.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.template.AppTestBase;
import com.example.template.SearchItem;
import com.example.template.adapter.TopListAdapter;
import com.google.ads.AdView;
import com.yuu.tit.starsonglyrics.R;

import org.junit.Test;

public class TopListTest extends AppTestBase {

	@Test
	public void topListRowsGetRanksAndAnAdRowAtFive() {
		startMain();
		ListView lv = (ListView) main.findViewById(R.id.listView1);
		ProgressBar pr = (ProgressBar) main.findViewById(R.id.progressBar1);
		TopListAdapter ad = (TopListAdapter) lv.getAdapter();
		RootTypeGetItemThread t = new RootTypeGetItemThread(0, ad, pr);
		for (int i = 1; i <= 7; i++) {
			t.list.add(new SearchItem(null, "Song " + i, "Artist " + i, null, "http://www.songlyrics.com/song/" + i, null, null));
		}
		t.onPostExecute(null);
		assertEquals(View.GONE, pr.getVisibility());
		// Seven songs plus one ad row gives eight.
		assertEquals(8, ad.getCount());
		assertTrue(ad.getView(5, null, lv) instanceof AdView);
		View row = ad.getView(6, null, lv);
		// Row 6 shows list index 5 ("Song 6") because the ad takes row 5, but its rank is 7, the
		// row position plus one.
		assertEquals("7", ((TextView) row.findViewById(R.id.textView3)).getText().toString());
		assertEquals("Song 6", ((TextView) row.findViewById(R.id.textView1)).getText().toString());
		assertEquals("Artist 6", ((TextView) row.findViewById(R.id.textView2)).getText().toString());
	}
}
