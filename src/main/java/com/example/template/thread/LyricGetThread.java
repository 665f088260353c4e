/*
 * Loads one song page in the background and writes its title, artist, album, genre and lyric into
 * a shared TextViewHolder. It also takes a video id from the page's video link. onPostExecute
 * either cues the video in the given player, or, when the holder has no lyric, shows a dialog that
 * can start a fresh task with the same arguments. setContext must be called before execute,
 * because that dialog is built from hostContext. The player view is hidden in the constructor and
 * made visible again only when a video id is known.
 */
package com.example.template.thread;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.example.template.TextViewHolder;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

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

/**
 * Loads a song page and fills the holder with title, artist, album, genre and lyric. If the page
 * has a video link, that video is cued.
 */
public class LyricGetThread extends AsyntaskBase {
	String link;
	/**
	 * Starts as the value the caller passed. It is overwritten only when the page has a video-link
	 * anchor, so the caller's id survives when the page has none.
	 */
	String videoId;
	YouTubePlayerView playerView;
	TextViewHolder tHolder;
	ProgressBar pr;
	String picUrl;
	
	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	/**
	 * Null until setContext is called. onPostExecute needs it only on the error path, to build the
	 * reload dialog.
	 */
	Context hostContext;
	YouTubePlayer player;
	/**
	 * The player's init listener. It is only passed on to a reload task.
	 */
	YouTubePlayer.OnInitializedListener initializedListener;
	public LyricGetThread(String link, YouTubePlayerView playerView,
			TextViewHolder tHolder, ProgressBar pr, String videoId,
			YouTubePlayer.OnInitializedListener initializedListener, YouTubePlayer player) {
		super();
		this.link = link;
		this.playerView = playerView;
		// Touches a view, so the task has to be constructed on the UI thread. The player stays
		// hidden while the page loads.
		playerView.setVisibility(View.GONE);
		this.tHolder = tHolder;
		this.pr = pr;
		this.videoId = videoId;
		this.initializedListener = initializedListener;
		this.player = player;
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
			// On a timeout or I/O error nothing is written to the holder. The lyric then stays as
			// it was, which drives the error branch in onPostExecute.
			HttpResponse response = client.execute(request);

			HtmlCleaner cleaner = new HtmlCleaner();
			TagNode node = cleaner.clean(response.getEntity().getContent());

			TagNode[] content = node.getElementsByAttValue("class",
					"col-one col-one-leftad", true, true);
			if (content.length > 0) {

				TagNode[] title = content[0].getElementsByAttValue("class",
						"pagetitle", true, true);
				if (title.length > 0) {
					TagNode[] h1 = title[0].getElementsByName("h1", true);
					if (h1.length > 0) {
						// tHolder is filled from the background thread, and onPostExecute reads it
						// only after this method returns.
						tHolder.setTitleValue(h1[0].getText().toString());
					}

					TagNode[] rest = title[0].getElementsByName("a", true);
					// With three or more anchors in the title block, the first three are artist,
					// album and genre. With exactly two, only artist and album are set and the
					// genre is left unchanged. With zero or one anchor, none of these are touched.
					if (rest.length > 2) {
						tHolder.setLinkToArtist(rest[0].getAttributeByName("href"));
						tHolder.setArtistValue(rest[0].getText().toString());
						
						tHolder.setLinkToAlbum(rest[1].getAttributeByName("href"));
						tHolder.setAlbumValue(rest[1].getText().toString());
						
						tHolder.setLinkToGenre(rest[2].getAttributeByName("href"));
						tHolder.setGenreValue(rest[2].getText().toString());
					} else {
						if (rest.length > 1) {
							tHolder.setLinkToArtist(rest[0].getAttributeByName("href"));
							tHolder.setArtistValue(rest[0].getText().toString());
							
							tHolder.setLinkToAlbum(rest[1].getAttributeByName("href"));
							tHolder.setAlbumValue(rest[1].getText().toString());
						}
					}
				}

				TagNode[] youtube = content[0].getElementsByAttValue("class",
						"video-link", true, true);
				if (youtube.length > 0) {
					TagNode[] videoId = youtube[0].getElementsByName("a", true);
					if (videoId.length > 0) {
						// The id is the text after "?v=" in the anchor's href (see getYoutubeId).
						this.videoId = getYoutubeId(videoId[0]
								.getAttributeByName("href"));
						Log.d("videoId", this.videoId);
					}
				}

				// The lyric is looked up by id, not by class. When the element is missing, the
				// holder's lyric is not set.
				TagNode[] main = content[0].getElementsByAttValue("id",
						"songLyricsDiv-outer", true, true);
				if (main.length > 0) {
					TagNode p[] = main[0].getElementsByName("p", true);
					if (p.length > 0) {
						// Only the first p element is used. Each newline becomes a "<br />" tag,
						// so "a\nb" is stored as "a<br />b".
						tHolder.setLyricValue(p[0].getText().toString()
								.replaceAll("\n", "<br />"));
					}

				} else {
					Log.d("videoId", "there no lyric");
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

	/**
	 * Returns everything after the first "?v=". For "watch?v=abc123" the result is "abc123", and
	 * any later query parameters stay attached. If "?v=" is absent, indexOf gives -1, so the
	 * substring starts at index 2.
	 */
	public String getYoutubeId(String url) {
		return url.substring(url.indexOf("?v=") + 3);
	}

	public Context getContext() {
		return hostContext;
	}

	public void setContext(Context context) {
		this.hostContext = context;
	}

	@Override
	protected void onPostExecute(Void result) {
		// A null lyric is the failure signal. A network error, a missing content block or a
		// missing lyric div all leave it null, provided it was null before the task ran.
		if (tHolder.getLyricValue() == null) {
			pr.setVisibility(View.GONE);
			AlertDialog.Builder alert = new AlertDialog.Builder(hostContext);
			alert.setTitle("Error Loading...");
			alert.setMessage("Some errors occured while Loading \nDo you want to reload?");
			alert.setPositiveButton("Reload",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							pr.setVisibility(View.VISIBLE);
							// A new instance is needed because an AsyncTask executes only once. It
							// reuses the same holder, views and player, the current videoId and
							// the same hostContext.
							LyricGetThread reload = new LyricGetThread(link,
									playerView, tHolder, pr, videoId, initializedListener,
									player);
							reload.setContext(hostContext);
							reload.execute();
						}
					});

			alert.setNegativeButton("No", null);
			alert.create().show();
		} else {
			tHolder.setNow();
			pr.setVisibility(View.GONE);
			// Before the view is shown, videoId may already come from the caller rather than from
			// this page.
			if (videoId != null) {
				playerView.setVisibility(View.VISIBLE);
				try {
					// Any exception from cueVideo is printed and swallowed, so the view stays
					// visible without a cued video.
					player.cueVideo(videoId);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		super.onPostExecute(result);
	}

}
