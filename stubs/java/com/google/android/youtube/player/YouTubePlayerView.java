/*
 * Stand-in for the YouTube Android Player API's player view; the real player needs the YouTube app
 * on a device. initialize() reports success, on the main thread, with a player that keeps the cued
 * video id, the control flags and the fullscreen listener, and setFullscreen calls onFullscreen as
 * the real player does. It plays nothing.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider, YouTubePlayer {

	private String videoId;
	private int controlFlags;
	private OnFullscreenListener fullscreenListener;

	public YouTubePlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.BLACK);
		setMinimumHeight((int) (180 * getResources().getDisplayMetrics().density));
	}

	@Override
	public void initialize(String developerKey, final OnInitializedListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onInitializationSuccess(YouTubePlayerView.this, YouTubePlayerView.this, false);
			}
		});
	}

	/** The id of the video last cued, or null. */
	public String getVideoId() {
		return videoId;
	}

	@Override
	public void cueVideo(String videoId) {
		this.videoId = videoId;
	}

	@Override
	public void setFullscreen(boolean fullscreen) {
		if (fullscreenListener != null) {
			fullscreenListener.onFullscreen(fullscreen);
		}
	}

	@Override
	public void addFullscreenControlFlag(int flag) {
		controlFlags |= flag;
	}

	@Override
	public int getFullscreenControlFlags() {
		return controlFlags;
	}

	@Override
	public void setFullscreenControlFlags(int flags) {
		controlFlags = flags;
	}

	@Override
	public void setOnFullscreenListener(OnFullscreenListener listener) {
		fullscreenListener = listener;
	}
}
