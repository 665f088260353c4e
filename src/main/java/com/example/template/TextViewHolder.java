/*
 * Pairs the text values of one song (title, artist, album, genre, HTML lyric and links) with the
 * TextViews that show them. generateData packs the values into a ContentValues row keyed by
 * uppercase column names, and setNow copies each non-null value into its view. Every view whose
 * value is non-null must be set before setNow runs.
 */
package com.example.template;

import android.content.ContentValues;
import android.text.Html;
import android.widget.TextView;

public class TextViewHolder {
	
	String titleValue;
	String artistValue;	
	String albumValue;
	String genreValue;
	String lyricValue;
	String linkToArtist;
	String linkToGenre;
	String linkToAlbum;
	
	TextView title;
	TextView artist;
	TextView album;
	TextView genre;
	TextView lyric;
	
	
	public ContentValues generateData(){
		ContentValues values=new ContentValues();
		values.put("ALBUM", albumValue);
		values.put("ALBUM_URL", linkToAlbum);
		values.put("ARTIST_INFO", artistValue);
		values.put("ARTIST_URL", linkToArtist);
		values.put("GENRE", genreValue);
		values.put("LYRIC", lyricValue);
		// LYRIC keeps the raw HTML, while the preview is built from the plain text that
		// Html.fromHtml yields.
		String lyric=lyricValue==null ? null : Html.fromHtml(lyricValue).toString();
		// The else pairs with the inner if, so it runs only for a non-null lyric of 150 chars or
		// fewer; 400 chars of text store chars 0 to 149, 90 chars store all 90, and a null lyric
		// leaves LYRIC_PREVIEW out of the row.
		if(lyric !=null)
		if(lyric.length()>150) values.put("LYRIC_PREVIEW", lyric.substring(0, 150));
		else{
			values.put("LYRIC_PREVIEW", lyric);
		}
		values.put("SONG", titleValue);
		return values;
	}

	/**
	 * Null values are skipped, so their views keep whatever text they already had.
	 */
	public void setNow() {
		if (!isNull(artistValue)) {

			artist.setText(artistValue);

		}
		if (!isNull(titleValue)) {

			title.setText(titleValue);

		}
		if (!isNull(albumValue)) {

			album.setText(albumValue);

		}
		if (!isNull(genreValue)) {
			genre.setText(genreValue);
		}

		if (!isNull(lyricValue)) {
			// Concatenating the Spanned from Html.fromHtml with a String flattens it to plain
			// text, so the HTML styling is dropped.
			lyric.setText("Lyric: \n" + Html.fromHtml(lyricValue));
		}

	}
	
	/**
	 * Only null is caught; an empty string still counts as a value and is set on its view.
	 */
	public boolean isNull(Object value){
		return(value==null);
	}

	

	public String getTitleValue() {
		return titleValue;
	}

	public void setTitleValue(String titleValue) {
		this.titleValue = titleValue;
	}

	public String getArtistValue() {
		return artistValue;
	}

	public void setArtistValue(String artistValue) {
		this.artistValue = artistValue;
	}

	public String getAlbumValue() {
		return albumValue;
	}

	public void setAlbumValue(String albumValue) {
		this.albumValue = albumValue;
	}

	public String getGenreValue() {
		return genreValue;
	}

	public void setGenreValue(String genreValue) {
		this.genreValue = genreValue;
	}

	public String getLyricValue() {
		return lyricValue;
	}

	public void setLyricValue(String lyricValue) {
		this.lyricValue = lyricValue;
	}

	public TextView getTitle() {
		return title;
	}

	public void setTitle(TextView title) {
		this.title = title;
	}

	public TextView getArtist() {
		return artist;
	}

	public void setArtist(TextView artist) {
		this.artist = artist;
	}

	public TextView getAlbum() {
		return album;
	}

	public void setAlbum(TextView album) {
		this.album = album;
	}

	public TextView getGenre() {
		return genre;
	}

	public void setGenre(TextView genre) {
		this.genre = genre;
	}

	public TextView getLyric() {
		return lyric;
	}

	public void setLyric(TextView lyric) {
		this.lyric = lyric;
	}

	public String getLinkToArtist() {
		return linkToArtist;
	}

	public void setLinkToArtist(String linkToArtist) {
		this.linkToArtist = linkToArtist;
	}

	public String getLinkToGenre() {
		return linkToGenre;
	}

	public void setLinkToGenre(String linkToGenre) {
		this.linkToGenre = linkToGenre;
	}

	public String getLinkToAlbum() {
		return linkToAlbum;
	}

	public void setLinkToAlbum(String linkToAlbum) {
		this.linkToAlbum = linkToAlbum;
	}
	
	
	
	
}
