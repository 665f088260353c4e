/*
 * Fetches an album page over HTTP in the background, parses it with HtmlCleaner, and collects its
 * song rows into a private list along with an optional cover image URL. doInBackground only fills
 * list and imgLink. onPostExecute then runs on the UI thread, copies the list into the adapter,
 * hides the progress bar and starts the image load into iv. AsyncTask allows one execute per
 * instance, so every reload needs a new task.
 */
package com.example.template.thread;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.example.android.bitmapfun.util.ImageFetcher;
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

public class AlbumLoadingThread extends AsyntaskBase {
	ArrayList<SearchItem> list = new ArrayList<SearchItem>();
	AlbumAdapter ad;
	String link;
	String imgLink;
	ProgressBar pr;
	ImageView iv;
	ImageFetcher mImageFetcher;
	public AlbumLoadingThread(String link, AlbumAdapter ad, ProgressBar pr,
			ImageFetcher mImageFetcher, ImageView iv, String imgLink) {
		super();
		this.link = link;
		this.ad = ad;
		this.pr = pr;
		this.mImageFetcher = mImageFetcher;
		this.iv = iv;
		this.imgLink = imgLink;
	}

	/**
	 * Returns the constructor value until doInBackground finds an img inside the embedbox block,
	 * and returns that image's src after that.
	 */
	public String getImgLink() {
		return imgLink;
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
			// Any network or read failure goes to the catches below, so the list stays empty and
			// onPostExecute still runs, which only hides the progress bar.
			HttpResponse response = client.execute(request);

			HtmlCleaner cleaner = new HtmlCleaner();
			TagNode node = cleaner.clean(response.getEntity().getContent());

			// Only the first element with class embedbox is used. Without one, no songs are
			// collected and imgLink keeps its constructor value.
			TagNode[] content = node.getElementsByAttValue("class", "embedbox",
					true, true);
			if (content.length > 0) {
				TagNode[] img = content[0].getElementsByName("img", true);
				if (img.length > 0) {
					imgLink = img[0].getAttributeByName("src");
				}
				// Song rows are read only from the first rightcol-thin element inside the embedbox
				// block.
				TagNode[] items = content[0].getElementsByAttValue("class",
						"rightcol rightcol-thin", true, true);

				if (items.length > 0) {

					TagNode[] tr = items[0].getElementsByName("tr", true);

					if (tr.length > 0) {
						for (int i = 0; i < tr.length; i++) {
							SearchItem temp = new SearchItem();
							TagNode[] a = tr[i].getElementsByName("a", true);
							if (a.length > 0) {
								temp.setLinkToLyric(a[0]
										.getAttributeByName("href"));
								temp.setSong(a[0].getText().toString());
							}

							// A row with no anchor, or with an anchor that has no href, leaves
							// linkToLyric null and is skipped.
							if (temp.getLinkToLyric() != null) {
								list.add(temp);
							}
						}
					}
				}
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs on both success and failure, so the client's connections are released each
			// time.
			client.getConnectionManager().shutdown();
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// The adapter is changed only here on the UI thread, never from doInBackground. New rows
		// go after the rows already there.
		for (SearchItem temp : list) {
			ad.add(temp);
		}
		ad.notifyDataSetChanged();
		pr.setVisibility(View.GONE);

		if (imgLink != null) {
			mImageFetcher.loadImage(imgLink, iv);
		}

		super.onPostExecute(result);
	}

}
