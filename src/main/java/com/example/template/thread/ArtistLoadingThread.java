/*
 * Follows the same fetch-and-parse flow as the album task, but reads only the first element with
 * class tracklist and does no image handling. doInBackground turns each table row's first link
 * into a SearchItem holding its href and text, and stages it in the private list. onPostExecute
 * adds the staged items to the adapter on the UI thread and hides the progress bar.
 */
package com.example.template.thread;

import android.view.View;
import android.widget.ProgressBar;

import com.example.template.SearchItem;
import com.example.template.adapter.AlbumAdapter;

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

public class ArtistLoadingThread extends AsyntaskBase {
	ArrayList<SearchItem> list = new ArrayList<SearchItem>();
	AlbumAdapter ad;
	String link;
	ProgressBar pr;
	

	public ArtistLoadingThread(String link, AlbumAdapter ad, ProgressBar pr) {
		super();
		this.link = link;
		this.ad = ad;
		this.pr = pr;
	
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
		HttpGet request = new HttpGet(link);
		try {
			// A timeout or I/O error ends up in the catches, so nothing is added, but the progress
			// bar is still hidden afterwards.
			HttpResponse response = client.execute(request);

			HtmlCleaner cleaner = new HtmlCleaner();
			TagNode node = cleaner.clean(response.getEntity().getContent());

			TagNode[] content = node.getElementsByAttValue("class",
					"tracklist", true, true);
			
			// If the page has no tracklist element or the element has no rows, the list stays
			// empty.
			if (content.length > 0) {
				TagNode[] tr = content[0].getElementsByName("tr", true);
				if (tr.length > 0) {
					for (int i = 0; i < tr.length; i++) {
						SearchItem temp = new SearchItem();
						TagNode[] a = tr[i].getElementsByName("a", true);
						if (a.length > 0) {
							temp.setLinkToLyric(a[0]
									.getAttributeByName("href"));
							temp.setSong(a[0].getText().toString());
						}
						
						// A row without an anchor or an href yields a null link, and that row is
						// dropped.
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
		// This runs on the UI thread after doInBackground returns, so the list is complete when it
		// is read here.
		for (SearchItem temp : list) {
			ad.add(temp);
		}
		ad.notifyDataSetChanged();
		pr.setVisibility(View.GONE);

		super.onPostExecute(result);
	}

}
