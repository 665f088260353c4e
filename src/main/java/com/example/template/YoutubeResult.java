package com.example.template;

/**
 * One video found by the video search: its id, title and thumbnail address.
 */
public class YoutubeResult {

	String youtubeId;
	String title;
	String thumbnailUrl;

	public YoutubeResult(String youtubeId, String title, String thumbnailUrl) {
		this.youtubeId = youtubeId;
		this.title = title;
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getYoutubeId() {
		return youtubeId;
	}

	public String getTitle() {
		return title;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

}
