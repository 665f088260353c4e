/*
 * Creates and versions an SQLite database with two tables, FAVORITE_TABLE and RECENTLY_TABLE, that
 * have identical columns: an auto-incrementing ID, text fields for URLs, song details and lyric
 * text, and an integer LOAD_AGAIN. SQLiteOpenHelper calls onCreate when the database file is first
 * created and onUpgrade when the version passed to the constructor is higher than the stored one.
 * The table and column names are public constants.
 */
package com.example.template.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	public static final String FAVORITE_TABLE ="FAVORITE_TABLE";
	public static final String RECENTLY_TABLE ="RECENTLY_TABLE";
	public static final String LYRIC_URL ="LYRIC_URL";
	public static final String ARTIST_URL ="ARTIST_URL";
	public static final String ALBUM_URL ="ALBUM_URL";
	public static final String PIC_URL ="PIC_URL";
	public static final String SONG ="SONG";
	public static final String ARTIST_INFO ="ARTIST_INFO";
	public static final String ALBUM ="ALBUM";
	public static final String GENRE ="GENRE";
	public static final String YOUTUBE_ID ="YOUTUBE_ID";
	public static final String LYRIC ="LYRIC";
	public static final String LYRIC_PREVIEW ="LYRIC_PREVIEW";
	public static final String ID ="ID";
	/**
	 * Apart from ID, this is the only INTEGER column; all the others are TEXT.
	 */
	public static final String LOAD_AGAIN="LOAD_AGAIN";
	public final static String ITEM_TABLE="ITEM_TABLE";
	
	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// AUTOINCREMENT makes SQLite never reuse the ID of a deleted row, so IDs keep growing in
		// both tables.
		db.execSQL("CREATE TABLE "+FAVORITE_TABLE+"("+ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"+LYRIC_URL+" TEXT,"+PIC_URL+
				" TEXT,"+SONG+" TEXT,"+ARTIST_INFO+" TEXT,"+ALBUM+" TEXT,"+LYRIC_PREVIEW+" TEXT,"+YOUTUBE_ID+" TEXT,"+
				ARTIST_URL+" TEXT,"+ALBUM_URL+" TEXT,"+LYRIC+" TEXT,"+GENRE+" TEXT,"+LOAD_AGAIN+" INTEGER"+");");
		db.execSQL("CREATE TABLE "+RECENTLY_TABLE+"("+ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"+LYRIC_URL+" TEXT,"+PIC_URL+
				" TEXT,"+SONG+" TEXT,"+ARTIST_INFO+" TEXT,"+ALBUM+" TEXT,"+LYRIC_PREVIEW+" TEXT,"+YOUTUBE_ID+" TEXT,"+
				ARTIST_URL+" TEXT,"+ALBUM_URL+" TEXT,"+LYRIC+" TEXT,"+GENRE+" TEXT,"+LOAD_AGAIN+" INTEGER"+");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops both tables and rebuilds them empty, so stored favorites and
		// recent entries are lost. IF EXISTS keeps the drop from failing when a table is absent.
		db.execSQL("DROP TABLE IF EXISTS "+FAVORITE_TABLE);
		db.execSQL("DROP TABLE IF EXISTS "+RECENTLY_TABLE);
		
		onCreate(db);
		
	}


	
}
