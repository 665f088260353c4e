/*
 * Fetches a fixed web page chosen by type, scrapes up to 30 table rows from its first element with
 * class "box listbox" into SearchItem objects, and hands them to a TopListAdapter. doInBackground
 * builds a fresh HTTP client for each run, fills the list field and shuts the client down.
 * onPostExecute then reads that list, appends its items to the adapter, refreshes it and hides the
 * progress bar. The list is the only state the two methods share, so onPostExecute sees only what
 * doInBackground added before returning.
 */
package com.example.template.thread;

import android.view.View;
import android.widget.ProgressBar;

import com.example.template.SearchItem;
import com.example.template.SimpleCrypto;
import com.example.template.adapter.TopListAdapter;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;

public class RootTypeGetItemThread extends AsyntaskBase {
	TopListAdapter ad;

	ProgressBar pr;
	int type;
	/**
	 * Each task starts with its own empty list, filled by doInBackground and read by
	 * onPostExecute.
	 */
	ArrayList<SearchItem> list = new ArrayList<SearchItem>();

	public RootTypeGetItemThread(int type, TopListAdapter ad, ProgressBar pr) {
		this.type = type;
		this.ad = ad;
		this.pr = pr;
	}

	@Override
	protected Void doInBackground(Void... params) {
		String userAgent = "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:8.0.1)";
		HttpParams httpParameters = new BasicHttpParams();
		// The connection must open within 3000 ms and each read waits at most 5000 ms; a timeout
		// surfaces as an IOException, caught below, which leaves the list empty.
		int timeoutConnection = 3000;
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		int timeoutSocket = 5000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		HttpClient client = new DefaultHttpClient(httpParameters);

		client.getParams().setParameter(HttpProtocolParams.USER_AGENT,
				userAgent);
		String url = "";
		// Only type 0 and 1 assign a URL, each from SimpleCrypto.decrypt on a fixed pair of
		// strings; any other type, or an exception from decrypt, leaves url as the empty string.
		switch (type) {
		case 0:
			try {
				url = SimpleCrypto
						.decrypt(
								"1E4CF6A7B0E1F1817228BF00FF688B3E1EA9F46F3F08048D94A5EE13675528F0",
								"42A7617CB0489E7F87EFA303F3CAC32B784DFC5EFB8688BFBB5401D8D35A39A76DBB9C070B6D465598F2B4BA7F560BE4");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1:
			try {
				url = SimpleCrypto
						.decrypt(
								"1E4CF6A7B0E1F1817228BF00FF688B3E1EA9F46F3F08048D94A5EE13675528F0",
								"42A7568C0380448799EB35C71C8D805301AB6EDC74147CE76AC2CEAA4DF3B28FA64FF6FFEB76868EE66140661612ABA0");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		HttpGet request = new HttpGet(url);

		try {
			HttpResponse response = client.execute(request);
			HtmlCleaner cleaner = new HtmlCleaner();
			TagNode node = cleaner.clean(response.getEntity().getContent());
			TagNode[] content = node.getElementsByAttValue("class",
					"box listbox", true, true);
			// Only the first matching element is scraped; if there is no match or no rows, control
			// goes to the finally block and returns null with an empty list.
			if (content.length > 0) {
				TagNode[] items = content[0].getElementsByName("tr", true);
				if (items.length > 0) {
					// At most 30 rows are read: 45 rows give loop 30, while 12 rows give loop 12.
					int loop = 30;
					if (items.length < loop)
						loop = items.length;
					for (int i = 0; i < loop; i++) {
						SearchItem temp = new SearchItem();
						TagNode[] img = items[i].getElementsByName("img", true);
						if (img.length > 0) {

							temp.setPicUrl(img[0].getAttributeByName("src"));
						}
						TagNode[] td = items[i].getElementsByName("td", true);
						// The third cell (index 2) holds the song link and the artist span, so a
						// row with fewer than three cells keeps only its picture URL.
						if (td.length > 2) {
							TagNode[] link = td[2].getElementsByName("a", true);
							if (link.length > 0) {
								temp.setLinkToLyric(link[0]
										.getAttributeByName("href"));
								temp.setSong(link[0].getText().toString());
							}
							TagNode[] span = td[2].getElementsByName("span",
									true);
							if (span.length > 0) {
								temp.setArtistInfo(span[0].getText().toString());
							}
						}
						// A row is kept only if it yielded a lyric link, so the list can hold
						// fewer than loop items.
						if (temp.getLinkToLyric() != null)
							list.add(temp);
					}
					return null;
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, releasing the connections of this run's own client.
			client.getConnectionManager().shutdown();
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		for (SearchItem temp : list)
			ad.add(temp);
		// With more than five scraped items, the adapter is flagged and add is called with
		// position 5 and the adapter's own List entry at position 5.
		if (list.size() > 5) {
			ad.setGotAds(true);
			ad.add(5, ad.List.get(5));
		}
		ad.notifyDataSetChanged();
		pr.setVisibility(View.GONE);
		super.onPostExecute(result);
	}
}
