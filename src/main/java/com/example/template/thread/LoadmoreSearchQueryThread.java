/*
 * Fetches one more page of search results from a URL and turns each result block into a
 * SearchItem. Each item carries a song title, links to the lyric, artist and album, a picture and
 * a lyric preview. Results are staged in a private list during doInBackground. onPostExecute
 * appends them to the adapter on the UI thread and swaps the progress bar for the load-more
 * button.
 */
package com.example.template.thread;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.example.template.SearchItem;
import com.example.template.adapter.SearchAdapter;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;

public class LoadmoreSearchQueryThread extends AsyntaskBase {
	ArrayList<SearchItem> list = new ArrayList<SearchItem>();
	SearchAdapter ad;
	String query;
	ProgressBar pr;
	Button loadmore;

	public LoadmoreSearchQueryThread(String query, SearchAdapter ad,
			ProgressBar pr, ArrayList<SearchItem> list, Button loadmore) {
		super();
		this.query = query;
		this.ad = ad;
		this.pr = pr;
		this.loadmore = loadmore;
	}

	@Override
	protected Void doInBackground(Void... params) {
		String userAgent = "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:8.0.1)";
		HttpParams httpParameters = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established.
		// The default value is zero, that means the timeout is not used.
		int timeoutConnection = 3000;
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		// Set the default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting for data.
		int timeoutSocket = 5000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		HttpClient client = new DefaultHttpClient(httpParameters);
		client.getParams().setParameter(CoreProtocolPNames.USER_AGENT,
				userAgent);
		// query must be a complete URL, because it goes straight to HttpGet and is not encoded
		// here.
		HttpGet request = new HttpGet(query);
		try {
			HttpResponse response = client.execute(request);

			HtmlCleaner cleaner = new HtmlCleaner();
			TagNode node = cleaner.clean(response.getEntity().getContent());

			// Results are read only from the first coltwo-wide-2 element. Each serpresult block
			// inside it becomes one candidate item.
			TagNode[] content = node.getElementsByAttValue("class",
					"coltwo-wide-2", true, true);

			if (content.length > 0) {
				TagNode[] items = content[0].getElementsByAttValue("class",
						"serpresult", true, true);

				if (items.length > 0) {
					for (TagNode item : items) {
						SearchItem temp = new SearchItem();
						TagNode[] link = item.getElementsByName("a", true);
						// Anchor fields are read only when a block has at least four anchors.
						// Anchor 0 gives the title and lyric href, anchor 2 the artist, and anchor
						// 3 the album; anchor 1 is not read. With three or fewer anchors the lyric
						// link stays null, so the item is dropped below even if it has a picture
						// or preview.
						if (link.length > 3) {
							temp.setSong(link[0].getAttributeByName("title"));
							Log.d("title", String.valueOf(temp.getSong()));
							temp.setLinkToLyric(link[0]
									.getAttributeByName("href"));

							temp.setArtistInfo(link[2].getText().toString());
							temp.setLinkToArtist(link[2]
									.getAttributeByName("href"));

							temp.setAlbum(link[3].getText().toString());
							temp.setLinkToAlbum(link[3]
									.getAttributeByName("href"));

						}
						TagNode[] img = item.getElementsByName("img", true);
						if (img.length > 0) {
							temp.setPicUrl(img[0].getAttributeByName("src"));
						}
						// The last p in the block is used as the preview. For example, with three
						// p elements the preview is taken from index 2.
						TagNode p[] = item.getElementsByName("p", true);
						if (p.length > 0) {
							temp.setLyricPreview(p[p.length - 1].getText()
									.toString());
						}

						// Only items with a lyric link are kept, because the link is what
						// identifies the item.
						if (temp.getLinkToLyric() != null) {
							list.add(temp);
						}
					}
				}
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// Rows are appended after those already in the adapter, so earlier pages stay listed above
		// the new ones.
		for (SearchItem temp : list) {
			ad.add(temp);
		}
		ad.notifyDataSetChanged();
		pr.setVisibility(View.GONE);
		// The button becomes visible again even when the fetch failed and nothing was added.
		loadmore.setVisibility(View.VISIBLE);
	}

}
