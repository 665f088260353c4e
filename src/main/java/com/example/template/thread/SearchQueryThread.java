/*
 * Runs one page of a text search against a lyrics site, scraping each result block into a
 * SearchItem and appending the results to a SearchAdapter. doInBackground URL-encodes the query,
 * requests the page number held in page, and collects into the list field every result that has a
 * lyric link. onPostExecute then either appends them and shows the load-more button, or, when
 * nothing was collected, offers a dialog that retries the same query and page with a new task.
 * setContext must be called before execution whenever the result may be empty, because the dialog
 * is built from context.
 */
package com.example.template.thread;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.example.template.SearchItem;
import com.example.template.SimpleCrypto;
import com.example.template.adapter.SearchAdapter;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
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

public class SearchQueryThread extends AsyntaskBase {
	SearchAdapter ad;
	String query;
	ProgressBar pr;
	ArrayList<SearchItem> list = new ArrayList<SearchItem>();

	Button loadmore;
	/**
	 * Sent as pageNo; starts at 1 and changes only through setPage.
	 */
	int page = 1;
	Context context;

	public SearchQueryThread(String q, SearchAdapter ad, ProgressBar pr,
			ArrayList<SearchItem> list, Button load) {
		query = q;
		this.ad = ad;
		this.pr = pr;
		loadmore = load;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	@Override
	protected Void doInBackground(Void... params) {

		String userAgent = "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:8.0.1)";
		HttpParams httpParameters = new BasicHttpParams();
		int timeoutConnection = 3000;
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		int timeoutSocket = 5000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		HttpClient client = new DefaultHttpClient(httpParameters);

		client.getParams().setParameter(HttpProtocolParams.USER_AGENT,
				userAgent);
		// encode the whole query so it cannot add or break URL parameters
		String q;
		// Encoding and then replacing '+' turns spaces into %20 and escapes reserved characters:
		// "let it be" becomes "let%20it%20be" and "a&b" becomes "a%26b".
		try {
			q = URLEncoder.encode(query, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			// The fallback only swaps spaces, so any other character goes into the URL as typed.
			q = query.replaceAll(" ", "%20");
		}

		try {
			SimpleCrypto
					.decrypt(
							"1E4CF6A7B0E1F1817228BF00FF688B3E1EA9F46F3F08048D94A5EE13675528F0",
							"42A7CBDD589D7093FC93F4DC8B8E2A48BB69E813DFB96617A551ADE86761B5D5488857139EF8F17AA7EC0B6BD62338674FFE125A9B34068C9E6F65D9CFEEB0E4E40CFCF5EE28AB1334BDFAFCFA69262FCBD39420C2DE7BFC916D0510B56EB8CA74BCA284D633D866F5C51A77CD7FFBB12DC759EB9A782DD32ECC7D953C66D356");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// The fixed URL searches the artist, album, song and lyrics fields; the encoded query and
		// the current page are appended to it.
		HttpGet request = new HttpGet(
				"http://www.songlyrics.com/index.php?section=search&searchIn1=artist&searchIn2=album&searchIn3=song&searchIn4=lyrics&searchW="
						+ q + "&pageNo=" + page);
		try {
			HttpResponse response = client.execute(request);
			HtmlCleaner cleaner = new HtmlCleaner();
			TagNode node = cleaner.clean(response.getEntity().getContent());
			TagNode[] content = node.getElementsByAttValue("class",
					"coltwo-wide-2", true, true);
			// Results are the serpresult elements inside the first coltwo-wide-2 element; if
			// either is missing, nothing is collected and onPostExecute shows the retry dialog.
			if (content.length > 0) {
				TagNode[] items = content[0].getElementsByAttValue("class",
						"serpresult", true, true);
				if (items.length > 0) {
					for (TagNode item : items) {
						SearchItem temp = new SearchItem();
						TagNode[] link = item.getElementsByName("a", true);
						// At least four anchors are needed because index 3 is read: anchor 0 gives
						// the song title and lyric link, anchor 2 the artist, and anchor 3 the
						// album, while anchor 1 is not read.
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
						TagNode[] p = item.getElementsByName("p", true);
						if (p.length > 0) {
							// The last paragraph in the block is taken as the lyric preview.
							temp.setLyricPreview(p[p.length - 1].getText()
									.toString());
						}
						// Blocks with fewer than four anchors never set a lyric link and are
						// dropped here, even if a picture or preview was found.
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
			client.getConnectionManager().shutdown();
		}

		return null;

	}

	@Override
	protected void onPostExecute(Void result) {
		// Network errors, timeouts and pages with no usable results all end with an empty list and
		// take the dialog branch.
		if (list.size() > 0) {
			for (SearchItem temp : list)
				ad.add(temp);
			loadmore.setVisibility(View.VISIBLE);
			ad.notifyDataSetChanged();
			pr.setVisibility(View.GONE);

		} else {
			pr.setVisibility(View.GONE);
			// Needs a non-null context set through setContext; the builder uses it to create the
			// dialog.
			AlertDialog.Builder alert = new AlertDialog.Builder(context);
			alert.setTitle("Error Finding " + query);
			alert.setMessage("Some errors occured while finding " + query
					+ "\nDo you want to reload?");
			alert.setPositiveButton("Find again",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							pr.setVisibility(View.VISIBLE);
							// The retry builds a fresh task, copying the query, adapter, progress
							// bar, button, context and page, so the same page is requested again.
							SearchQueryThread t = new SearchQueryThread(query,
									ad, pr, list, loadmore);
							t.setContext(context);
							t.setPage(page);
							t.execute();
						}
					});
			alert.setNegativeButton("No", null);
			alert.create().show();
		}
	}
}
