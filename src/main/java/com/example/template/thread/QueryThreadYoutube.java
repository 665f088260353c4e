/*
 * Fetches one page of a video search. doInBackground builds a client, asks the search endpoint for
 * videos that match query on the page chosen by pageToken, and collects them into list.
 * onPostExecute then appends that list to the shared adapter and hides the progress bar. Because
 * rows are appended rather than replaced, running another instance with a later page token adds
 * its videos below the earlier ones.
 */
package com.example.template.thread;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.example.template.DeveloperKey;
import com.example.template.YoutubeResult;
import com.example.template.adapter.SearchAdapterYoutube;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.yuu.tit.starsonglyrics.R;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Searches videos for query through the YouTube Data API off the UI thread, then adds them to the
 * adapter and hides the progress bar. pageToken picks a results page; null asks for the first.
 */
public class QueryThreadYoutube extends AsyntaskBase {
	/**
	 * Written in doInBackground and read only afterwards in onPostExecute, so the adapter is
	 * touched from that method alone.
	 */
	ArrayList<YoutubeResult> list = new ArrayList<YoutubeResult>();
	String query;
	ProgressBar pr;
	SearchAdapterYoutube ad;
	Context context;
	String pageToken;

	public QueryThreadYoutube(String query, ProgressBar pr, SearchAdapterYoutube ad,
			Context context, String pageToken) {
		super();
		this.query = query;
		this.pr = pr;
		this.ad = ad;
		this.context = context;
		this.pageToken = pageToken;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// No request initializer is given, because the API key is set on each request instead.
		YouTube youtube = new YouTube.Builder(new NetHttpTransport(), new JacksonFactory(), null)
				.setApplicationName(context.getString(R.string.app_name)).build();
		try {
			// "id,snippet" returns the id part, which holds the video id, and the snippet part,
			// which holds the title and thumbnails read below.
			YouTube.Search.List search = youtube.search().list("id,snippet");
			search.setKey(DeveloperKey.DEVELOPER_KEY);
			search.setQ(query);
			// Restricting results to videos means each item's id carries a video id rather than a
			// channel or playlist id.
			search.setType("video");
			search.setPageToken(pageToken);
			SearchListResponse response = search.execute();
			// The response can carry no item list, for example when nothing matches, so the loop
			// runs only when the list is present.
			if (response.getItems() != null) {
				for (SearchResult item : response.getItems()) {
					// Only the default-size thumbnail is kept for each result.
					list.add(new YoutubeResult(item.getId().getVideoId(),
							item.getSnippet().getTitle(),
							item.getSnippet().getThumbnails().getDefault().getUrl()));
				}
			}
		} catch (IOException e) {
			// A failed search leaves the list empty.
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		for (YoutubeResult temp : list) {
			ad.add(temp);
		}
		// The adapter is notified once, after all rows are added, rather than once per row.
		ad.notifyDataSetChanged();
		// The progress bar is hidden even when the search failed and no rows were added.
		pr.setVisibility(View.GONE);
		super.onPostExecute(result);
	}

}
