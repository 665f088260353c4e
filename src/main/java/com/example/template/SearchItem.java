/*
 * Holds one song result: picture URL, title, artist text, lyric preview and links to the lyric,
 * artist and album pages. Album, full lyric, genre, id and YouTube id are filled later through
 * setters.
 */
package com.example.template;

import android.content.ContentValues;

public class SearchItem {
	

	
	String picUrl;
	String song;
	String artistInfo;
	String lyricPreview;
	String linkToLyric;
	String linkToArtist;
	String linkToAlbum;
	String album;
	String lyric;
	String id;
	
	String youtubeId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getYoutubeId() {
		return youtubeId;
	}

	public void setYoutubeId(String youtubeId) {
		this.youtubeId = youtubeId;
	}

	/**
	 * Sets the seven fields a search result row provides; album, lyric, genreValue, id and
	 * youtubeId stay null until their setters run.
	 */
	public SearchItem(String picUrl, String song,
	String artistInfo, String lyricPreview,String linkToLyric,String linkToArtist,String linkToAlbum){
		this.picUrl=picUrl;
		this.song=song;
		this.artistInfo=artistInfo;
		this.lyricPreview=lyricPreview;
		this.linkToLyric=linkToLyric;
		this.linkToArtist=linkToArtist;
		this.linkToAlbum=linkToAlbum;
	}
	
	
	
	public String getLyric() {
		return lyric;
	}

	public void setLyric(String lyric) {
		this.lyric = lyric;
	}

	public String getGenreValue() {
		return genreValue;
	}

	public void setGenreValue(String genreValue) {
		this.genreValue = genreValue;
	}

	/**
	 * Declared after its accessors but is an ordinary package-private field like the rest, and
	 * starts out null.
	 */
	String genreValue;
	
	public ContentValues generateContentValue(){
		ContentValues values=new ContentValues();
		return values;
	}

	public String getAlbum() {
		return album;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	/**
	 * Leaves every field null so a caller can fill the item piece by piece through the setters.
	 */
	public SearchItem() {
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getSong() {
		return song;
	}

	public void setSong(String song) {
		this.song = song;
	}

	public String getArtistInfo() {
		return artistInfo;
	}

	public void setArtistInfo(String artistInfo) {
		this.artistInfo = artistInfo;
	}

	public String getLyricPreview() {
		return lyricPreview;
	}

	public void setLyricPreview(String lyricPreview) {
		this.lyricPreview = lyricPreview;
	}

	public String getLinkToLyric() {
		return linkToLyric;
	}

	public void setLinkToLyric(String linkToLyric) {
		this.linkToLyric = linkToLyric;
	}

	public String getLinkToArtist() {
		return linkToArtist;
	}

	public void setLinkToArtist(String linkToArtist) {
		this.linkToArtist = linkToArtist;
	}

	public String getLinkToAlbum() {
		return linkToAlbum;
	}

	public void setLinkToAlbum(String linkToAlbum) {
		this.linkToAlbum = linkToAlbum;
	}

	
}
