/*
 * Runs the lyrics app's single screen: a navigation drawer, a root fragment in the content frame,
 * and a search fragment layered over it when the user submits a query. onCreate builds the drawer,
 * the shared image fetcher and the SQLite database, then adds the root fragment. The database and
 * fetcher sit in static fields so other classes reach them through static getters. stackList
 * mirrors the fragments in content_frame with the root at index 0, and the search, refresh, back
 * and up handlers switch on its size to decide what to hide, remove or show.
 */
package com.example.template;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.example.android.bitmapfun.util.ImageCache;
import com.example.android.bitmapfun.util.ImageFetcher;
import com.example.template.adapter.DrawerAdapter;
import com.example.template.database.DatabaseHelper;
import com.example.template.fragment.RootFragment;
import com.example.template.fragment.SearchFragment;
import com.example.template.thread.PostData;
import com.yuu.tit.starsonglyrics.R;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class MainActivity extends ActionBarActivity {

    
	
	/**
	 * Opened by databaseInit during onCreate and closed in onDestroy, so isExist and getDatabase
	 * only work between those two calls.
	 */
	private static SQLiteDatabase database;

	
	
	/**
	 * Kept as a field so the click listener can map a clicked position back to the item's code.
	 */
	DrawerAdapter mDrawerAdapter;

	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	private RelativeLayout mDrawerContainer;
	private static final String IMAGE_CACHE_DIR = "images";	
	/**
	 * Always at index 0 of stackList; drawer codes 1 to 3 call navigateTo on it.
	 */
	RootFragment rootFragment;
	MenuItem searchItem;
	/**
	 * Built on each non-empty query submit and stored at index 1 of stackList, replacing any
	 * earlier search entry.
	 */
	SearchFragment searchFragment;
	SearchView searchView;
	
	public static SQLiteDatabase getDatabase() {
		return database;
	}

	/**
	 * Static so fragments can fetch it through getmImageFetcher; each onCreate replaces it with a
	 * new instance.
	 */
	private  static ImageFetcher mImageFetcher;
	public static ImageFetcher getmImageFetcher() {
		return mImageFetcher;
	}

	/**
	 * Writes the static field, so it changes the fetcher that every caller of getmImageFetcher
	 * receives.
	 */
	public void setmImageFetcher(ImageFetcher mImageFetcher) {
		MainActivity.mImageFetcher = mImageFetcher;
		
	}

	FragmentManager fm;
	/**
	 * Mirrors the fragments added to content_frame in order; the handlers treat sizes 1, 2 and 3,
	 * and removal loops never touch index 0.
	 */
	private ArrayList<Fragment> stackList=new ArrayList<Fragment>();
	

	//Init database
	public void databaseInit(){
		// Opens or creates the database named SongLyric at schema version 1 and keeps a writable
		// handle in the static field.
		DatabaseHelper help=new DatabaseHelper(this,"SongLyric",null,1);
		database=help.getWritableDatabase();
	}
	
	//Check if a song already existed in database
	public static boolean isExist(String table,String linktoLyric){
		boolean exist=false;
		// The link is bound as a parameter, while the table name goes in as given; String.valueOf
		// turns a null link into the text "null", which is then searched for.
		Cursor mCursor=database.query(table, null, "LYRIC_URL=?", new String[]{String.valueOf(linktoLyric)}, null, null, null);
		// One or more matching rows count as existing, so duplicates give the same true as a
		// single row.
		if(mCursor.getCount()>0) exist=true;
		mCursor.close();
		return exist;
	}
	
	
	
	//Create Share action
	public void share(String subject,String text) {

		Intent intent=new Intent(android.content.Intent.ACTION_SEND);

		intent.setType("text/plain");

		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);

		intent.putExtra(android.content.Intent.EXTRA_TEXT, text);
		
		// The chooser lets the user pick a target app on every share instead of using a saved
		// default.
		startActivity(Intent.createChooser(intent, "Share with:"));


	}
	
	//Create my app Dialog
	public void showDialog(String title,String message){
		// The OK button has no listener, so pressing it only dismisses the dialog.
		AlertDialog.Builder alert=new AlertDialog.Builder(MainActivity.this,android.R.style.Theme_Translucent);
		alert.setTitle(title);
		alert.setIcon(R.drawable.ic_launcher);
		alert.setMessage(message);
		alert.setPositiveButton("OK", null);
		alert.create().show();
	}
	
	
	
	
	ActionBar actionbar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		AppRater.app_launched(this);
		//Navigation Drawer Display
		{
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		// Each DrawerItem carries a code from 1 to 6; the click listener switches on that code
		// rather than the list position, so reordering the items here keeps their actions.
		ArrayList<DrawerItem> drawerlist = new ArrayList<DrawerItem>();
		DrawerItem item = new DrawerItem(R.drawable.top_view, "Top View", 1);
		drawerlist.add(item);
		item = new DrawerItem(R.drawable.bill_board, "Billboard", 2);
		drawerlist.add(item);
		item = new DrawerItem(R.drawable.favorite, "Favorite", 3);
		drawerlist.add(item);
		item = new DrawerItem(R.drawable.rate, "Rate this app", 4);
		drawerlist.add(item);
		item = new DrawerItem(R.drawable.share_icon, "Share this app", 5);
		drawerlist.add(item);
		item = new DrawerItem(R.drawable.suggestion, "Your suggestion", 6);
		drawerlist.add(item);
		mDrawerAdapter = new DrawerAdapter(this, R.layout.drawer_item, -1,
				drawerlist);

		mDrawerList.setAdapter(mDrawerAdapter);
		mDrawerContainer = (RelativeLayout) findViewById(R.id.left_drawer_container);

		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (mDrawerAdapter.getItem(position).getCode()) {
				case 1: {
					rootFragment.navigateTo(0);
					break;
				}
				case 2: {
					rootFragment.navigateTo(1);
					break;
				}
				case 3: {
					rootFragment.navigateTo(2);
					break;
				}
				case 4:{
					// Tries the store app's URI first and falls back to the web page when no
					// activity can handle the market scheme.
					try {
					      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.starsonglyrics")));
					  } catch (android.content.ActivityNotFoundException anfe) {
					      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.starsonglyrics")));
					  }
					break;
				}
				case 5:{
					share("Wanna find song lyric?", "Should you have a try with this good app: https://play.google.com/store/apps/details?id=com.example.starsonglyrics");
					break;
				}
				case 6:{
					
					AlertDialog.Builder alert=new AlertDialog.Builder(MainActivity.this);
					 alert.setTitle("Your suggestion:");
					 alert.setIcon(R.drawable.ic_launcher);
					 // Declared final because the Submit listener reads its text after the dialog
					 // closes.
					 final EditText suggestionInput=new EditText(MainActivity.this);
					 alert.setView(suggestionInput);
					 alert.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The thank-you dialog is shown as soon as execute returns, without
							// waiting for the post to finish.
							new PostData(suggestionInput.getText().toString()).execute();
							showDialog("Thank you!", "Thanks you for all your suggestion which surely help us to make our app for better serving you! Thank you again!");
						}
					});
					 alert.setNegativeButton("Cancel", null);
					 alert.create().show();
					 break;
				}
				default: {
					break;
				}

				}

				// Runs after every code, including unknown ones, so the drawer always closes on a
				// tap.
				mDrawerLayout.closeDrawers();

			}
		});

		// Both callbacks invalidate the options menu so onPrepareOptionsMenu runs again when the
		// drawer opens or closes.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.ic_drawer, R.string.drawer_open,
				R.string.drawer_close) {

			@SuppressLint("NewApi")
			@Override
			public void onDrawerClosed(View view) {
				invalidateOptionsMenu();
			}

			@SuppressLint("NewApi")
			@Override
			public void onDrawerOpened(View drawerView) {
				invalidateOptionsMenu();
			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		// Initialize Action Bar
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		}
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this,
				IMAGE_CACHE_DIR);
		// Set memory cache to 25% of mem class
		cacheParams.setMemCacheSizePercent(0.25f);

		// The fetcher needs its cache attached before any fragment loads images, so it is set up
		// before the root fragment is created.
		mImageFetcher = new ImageFetcher(this, 170);
		mImageFetcher.addImageCache(getSupportFragmentManager(), cacheParams);
		mImageFetcher.setImageFadeIn(false);
		mImageFetcher.setLoadingImage(R.drawable.empty_photo);
		
		//DataBase Initialize
		databaseInit();

		fm =getSupportFragmentManager();
		actionbar=getSupportActionBar();
		//Set up Root Fragment
		rootFragment=RootFragment.CreateFragment();
		rootFragment.setmImageFetcher(mImageFetcher);
		rootFragment.setActionBar(actionbar);
		// The root goes into stackList before the commit, so index 0 is set when any later handler
		// reads it.
		stackList.add(rootFragment);
		fm.beginTransaction().add(R.id.content_frame, rootFragment,"mainFragment").commit();
	
	}

	



	@Override
	protected void onDestroy() {
		// Closes the image cache, then the shared database; the null checks cover a destroy that
		// happens before onCreate set them.
		if (mImageFetcher != null) {
			mImageFetcher.closeCache();
		}
		//Close Database
		if(database!=null) database.close();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Lets image work run normally again after onPause told the fetcher to stop early.
		mImageFetcher.setExitTasksEarly(false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Tells pending image tasks to stop early and writes the cache out before the activity
		// leaves the foreground.
		mImageFetcher.setExitTasksEarly(true);
		mImageFetcher.flushCache();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Pass the event to ActionBarDrawerToggle, if it returns
		// true, then it has handled the app icon touch event
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		// Handle your other action bar items...
		switch (item.getItemId()) {
		
		case R.id.action_refresh:{
			// Refresh goes to the topmost handled fragment: size 2 refreshes the search at index
			// 1, size 1 refreshes the root, and size 3 does nothing.
			if(stackList.size()==2){
				SearchFragment searchFragment=(SearchFragment) stackList.get(1);
				searchFragment.refresh();
			}
			else if (stackList.size()==3) {
				
			}
			else if(stackList.size()==1){
				
				rootFragment.refresh();
			}
			return true;
		}
		}

		// False tells the framework this item was not handled here.
		return false;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		mDrawerLayout.isDrawerOpen(mDrawerContainer);
		return super.onPrepareOptionsMenu(menu);

	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is
		// present.
		
		
		getMenuInflater().inflate(R.menu.main, menu);
		searchItem = menu.findItem(R.id.action_search);
		
		// From Honeycomb on, the action view is read straight from the menu item; older releases
		// go through MenuItemCompat, and both are cast to the support SearchView.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
			searchView = (SearchView) menu.findItem(R.id.action_search)
					.getActionView();
		}
		else{
			 searchView=(SearchView) MenuItemCompat.getActionView(searchItem);
		}
		

		if (searchView != null) {
			
			searchView.setQueryHint("Artist, Title, Album...");

			searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
				@Override
				public boolean onQueryTextSubmit(String query) {
					// An empty query changes nothing; returning false in every case lets
					// SearchView go on with its default submit handling.
					if(query.length()>0){
					searchFragment= SearchFragment.CreateFragment(query);
					searchFragment.setmImageFetcher(mImageFetcher);
					FragmentTransaction ft=fm.beginTransaction();
					// For sizes 1 to 3 the stack ends at size 2 with the root hidden: size 1 hides
					// the root and pushes the search, size 2 swaps the entry at index 1, and size
					// 3 removes indices 2 and 1 before adding the new search.
					switch (stackList.size()) {
					case 1: {
						ft.hide(stackList.get(0));
						ft.add(R.id.content_frame, searchFragment);
						stackList.add(searchFragment);
						break;
					}
					case 2: {
						ft.remove(stackList.get(1));
						ft.add(R.id.content_frame, searchFragment);
						stackList.set(1, searchFragment);
						break;
					}
					case 3: {
						ft.remove(stackList.get(2));
						ft.remove(stackList.get(1));
						ft.add(R.id.content_frame, searchFragment);
						// Passing int 2 selects the index overload of remove, dropping the top
						// entry before index 1 is replaced.
						stackList.remove(2);
						stackList.set(1, searchFragment);
						break;
					}
					}
					ft.commit();
					searchView.clearFocus();
					// Leaves tab mode and hides the drawer icon so the home button acts as up;
					// onSupportNavigateUp restores both.
					actionbar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
					actionbar.setTitle(query);
					mDrawerToggle.setDrawerIndicatorEnabled(false);
					}
					return false;
				}

				@Override
				public boolean onQueryTextChange(String newText) {

					return false;
				}
			});

			// The drawer icon is turned off whether the search view gains or loses focus.
			searchView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					mDrawerToggle.setDrawerIndicatorEnabled(false);

				}
			});
		}

		return true;
	}

	@Override
	public void onBackPressed() {
		FragmentTransaction ft=fm.beginTransaction();
		// Size 2 behaves like pressing up, size 3 pops only the top fragment and shows index 1
		// again, and size 1 falls through to the default back handling.
		if (stackList.size()==2) {
			onSupportNavigateUp();
		}
		else if(stackList.size()==3){
			ft.remove(stackList.get(2));
			ft.show(stackList.get(1));
			stackList.remove(2);
			ft.commit();
		}
		else{
			super.onBackPressed();
		}
	}

	@Override
	public boolean onSupportNavigateUp() {
		int count = stackList.size();
		// Relies on onCreateOptionsMenu having set searchView; clearing, unfocusing and iconifying
		// it collapses the search box.
		searchView.setQuery("", false);
		searchView.clearFocus();
		searchView.setIconified(true);
		if (count > 1) {
			FragmentTransaction ft=fm.beginTransaction();
			// Removes from the top down so the index being removed is always the last one; with
			// count 3 it drops index 2, then 1, and leaves only the root.
			for (int i = count - 1; i > 0; i--) {
				 ft.remove(stackList.get(i));
				stackList.remove(i);
			}
			 ft.show(stackList.get(0));
			 ft.commit();

		}
		// Restores the tab bar, the drawer icon and the root's title, then reloads favorites that
		// may have changed while searching.
		mDrawerToggle.setDrawerIndicatorEnabled(true);
		actionbar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		rootFragment.setActionBarTitle();
		rootFragment.refreshFavorite();
		return super.onSupportNavigateUp();
	}
}
