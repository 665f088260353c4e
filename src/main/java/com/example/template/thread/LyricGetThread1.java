/*
 * Looks up only the video id on a song page, behind a blocking progress dialog, and then launches
 * the given Intent with that id as the "videoID" extra. The dialog is shown in the constructor, so
 * the task must be created on the UI thread with a context that can host a dialog. onPostExecute
 * dismisses the dialog whether or not an id was found. The result is the caller's videoId unless
 * the page supplies one.
 */
package com.example.template.thread;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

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

public class LyricGetThread1 extends AsyncTask<Void, Void, String> {
	String videoId;
	String link;
	ProgressDialog progressDialog;
	Context context;
	Intent i;
	public LyricGetThread1(String link,String videoId,Context context,Intent i){
		super();
		this.link = link;
		this.context = context;
		this.videoId = videoId;
		this.i = i;
		// The dialog is not cancelable, so the user waits until onPostExecute dismisses it.
		progressDialog = new ProgressDialog(context);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("Loading");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setProgress(0);
		progressDialog.show();

	}
	@Override
	protected String doInBackground(Void... params) {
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
			HttpResponse response = client.execute(request);

			HtmlCleaner cleaner = new HtmlCleaner();
			TagNode node = cleaner.clean(response.getEntity().getContent());

			TagNode[] content = node.getElementsByAttValue("class",
					"col-one col-one-leftad", true, true);
			// Only the first col-one col-one-leftad block is searched, and within it only the
			// first video-link element's first anchor.
			if (content.length > 0) {

				TagNode[] youtube = content[0].getElementsByAttValue("class",
						"video-link", true, true);
				if (youtube.length > 0) {
					TagNode[] videoId = youtube[0].getElementsByName("a", true);
					if (videoId.length > 0) {
						this.videoId = getYoutubeId(videoId[0].getAttributeByName("href"));
						
						Log.d("videoId", this.videoId);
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

		// When the page has no video link or the request fails, the caller's videoId is returned
		// unchanged. A non-null caller value therefore still launches the activity.
		return this.videoId;
	}

	/**
	 * Takes the text after the first "?v=", so "watch?v=abc123" gives "abc123". Without "?v=", it
	 * returns the url from index 2.
	 */
	public String getYoutubeId(String url) {
		return url.substring(url.indexOf("?v=") + 3);
	}
	@Override
	protected void onPostExecute(String result) {
		// A null result skips the launch, and the dialog simply closes.
		if(result !=null){
			i.putExtra("videoID", result);
			context.startActivity(i);
		}
		progressDialog.dismiss();
		super.onPostExecute(result);
	}
	

}
