/*
 * Shows a song's details and lyric beside an embedded YouTube player, and lets the user save,
 * favorite, share or copy that text or pick a different video. onCreate reads the lyric link,
 * picture URL, song and video ID from the launching intent, puts the detail widgets into a
 * TextViewHolder and starts player initialization. Once onInitializationSuccess supplies the
 * player, a LyricGetThread is started with the holder, player and progress bar. The lyric menu and
 * shareTextGet read their values through that shared holder. Fullscreen callbacks and
 * configuration changes both end in doLayout, which sizes the player and shows or hides the info
 * and lyric panes from the fullscreen field and the current orientation.
 */
package com.example.template;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.android.bitmapfun.util.ImageFetcher;
import com.example.template.adapter.SearchAdapterYoutube;
import com.example.template.thread.LyricGetThread;
import com.example.template.thread.QueryThreadYoutube;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.yuu.tit.starsonglyrics.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * An example of initializing the YouTube Android player, and taking the player into and out of
 * fullscreen.
 */
public class FullscreenDemoActivity extends YouTubeFailureRecoveryActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, YouTubePlayer.OnFullscreenListener {

	/**
	 * Sensor-based portrait also allows upside-down portrait, so it is used from API 9
	 * (Gingerbread) on; older devices get fixed portrait.
	 */
	private static final int PORTRAIT_ORIENTATION =
			Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;

	  // Layout widgets
	    private YouTubePlayerView playerView;
	    Button videoSuggest;
	    private LinearLayout baseLayout;
	    private LinearLayout infoLayout;
	    private ScrollView lyricLayout;
	    ProgressBar pr;
	    // YouTube player object
	    private YouTubePlayer player;

	    // Fullscreen mode
	    private boolean fullscreen;
	    
	  
	    /**
	     * Background lyric loader, created only on a fresh player initialization and kept so
	     * onDestroy can cancel it.
	     */
	    LyricGetThread task;	 
	    
	     /**
	      * Current video ID, replaced when the user picks a suggestion and stored with a favorite.
	      */
	     String videoID;
	     /**
	      * Shared with MainActivity and handed on to the suggestion list adapter.
	      */
	     ImageFetcher mImageFetcher;
	     
	     String link;
	     String picUrl;
	     String song;
	      public static final String EXTRA_LINK = "link";
	      public static final String EXTRA_PIC = "pic";
	      public static final String EXTRA_VIDEOID = "videoID";
	      public static final String EXTRA_SONG = "song";
	      /**
	       * The most recently shown suggestion dialog; tapping a list item dismisses it.
	       */
	      AlertDialog alertDialog;
	      /**
	       * Inflated and searched only on the first suggestion press, then reused by later
	       * dialogs, so the search runs at most once per activity instance.
	       */
	      View suggestView;
	      
	      /**
	       * Saved lyric text files go in this folder under external storage; the path is computed
	       * once, when the class loads.
	       */
	      public static final String FILE_SAVE_DIR = Environment.getExternalStorageDirectory() + File.separator +"SongLyric";
	      
	      /**
	       * Shared from MainActivity and used for FAVORITE_TABLE.
	       */
	      SQLiteDatabase database;
	@Override
	 protected void onDestroy(){
		

	// task stays null if the player never initialized or the player state was restored.
	if(task!=null)
		task.cancel(true);
		
		super.onDestroy();
	}
	
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);


	setContentView(R.layout.fullscreen_demo);
	  // Each extra may be null if the caller left it out.
	  Intent intent=getIntent();
	   link=intent.getStringExtra(EXTRA_LINK);
	   picUrl=intent.getStringExtra(EXTRA_PIC);
	   song=intent.getStringExtra(EXTRA_SONG);
	   videoID=intent.getStringExtra(EXTRA_VIDEOID);
	  
	  
	  if(song!=null){
		  Log.d("song",song);
	  }
	  
	  database=MainActivity.getDatabase();
	 
	  mImageFetcher=MainActivity.getmImageFetcher();
	 
	   // Clears the exit-early flag on the shared fetcher so image loads for the suggestion list
	   // are carried out.
	   mImageFetcher.setExitTasksEarly(false);
	   
	   playerView=(YouTubePlayerView) findViewById(R.id.player);
	   videoSuggest=(Button) findViewById(R.id.button1);
	   pr=(ProgressBar) findViewById(R.id.progressBar1);
	   infoLayout=(LinearLayout)findViewById(R.id.songInfo);
	   baseLayout=(LinearLayout) findViewById(R.id.layout);
    
	   lyricLayout=(ScrollView) findViewById(R.id.scrollView1);
	   // The holder bundles the detail views; its value fields feed the dialogs, the favorite row
	   // and shareTextGet.
	   tHolder = new TextViewHolder();
	   
	   tHolder.setArtist((TextView) findViewById(R.id.detail_artist));
	   tHolder.setAlbum((TextView) findViewById(R.id.detail_album));
	   tHolder.setGenre((TextView) findViewById(R.id.detail_genre));
	   tHolder.setLyric((TextView) findViewById(R.id.detail_lyric));
	   tHolder.setTitle((TextView) findViewById(R.id.detail_title));
	   
	   // The query is the song extra, or the holder's title when there is none, then a space and
	   // the artist, so song X by artist Y searches "X Y".
	   videoSuggest.setOnClickListener(new View.OnClickListener(){
		   @Override
		
		   public void onClick(View arg0) {
			   AlertDialog.Builder alert=new AlertDialog.Builder(FullscreenDemoActivity.this);
			   alert.setTitle("Suggest Video for "+tHolder.titleValue);
			   alert.setIcon(R.drawable.ic_launcher);
			   if(suggestView==null){
			   LayoutInflater inflater=getLayoutInflater();
			 suggestView=inflater.inflate(R.layout.fragment_layout, null, false);
			   
			   if(song!=null){
				  
				   getSuggestVideo(suggestView,song+" "+tHolder.artistValue);
				   
			   }
			   else{
				   getSuggestVideo(suggestView,tHolder.getTitleValue()+" "+tHolder.artistValue);
				   
			   }
			   alert.setView(suggestView);
			   
			   }
			   else{
				   if(suggestView.getParent()!=null){
					    // Detach the reused view from its previous dialog before showing it again
					    ((ViewGroup)suggestView.getParent()).removeView(suggestView);
					    alert.setView(suggestView);
					}
					else{
					    alert.setView(suggestView);
					}
			   }
			   alertDialog=alert.create();
			   alertDialog.show();
			   
			   
			   
		   }
		   
	   });
	   // Tapping the lyric opens a list built from R.array.long_option; indices 0 to 3 are handled
	   // below as save to file, add favorite, share and copy.
	   tHolder.lyric.setOnClickListener(new View.OnClickListener(){

		@Override
		public void onClick(View arg0) {
			AlertDialog.Builder alert=new AlertDialog.Builder(FullscreenDemoActivity.this);
			
			if(tHolder.getTitleValue()!=null){
				alert.setTitle(tHolder.getTitleValue());
			}
			else{
			alert.setTitle("Choose action:");
			}
			alert.setIcon(R.drawable.ic_launcher);
			alert.setItems(R.array.long_option, new DialogInterface.OnClickListener(){

				@SuppressLint("NewApi")
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					
					switch(which){
						case 0:
							
							AlertDialog.Builder alert=new AlertDialog.Builder(FullscreenDemoActivity.this);
							alert.setTitle("Enter file name to save:");
							alert.setIcon(R.drawable.ic_launcher);
							
							final EditText ed=new EditText(FullscreenDemoActivity.this);
							
							if(tHolder.getTitleValue()!=null){
								ed.setText(tHolder.getTitleValue());
							}
							alert.setView(ed);
							 alert.setPositiveButton("Save", new DialogInterface.OnClickListener() {
								 
								     
								 
								    public void onClick(DialogInterface dialog, int whichButton) {
								    	// An empty name is refused; otherwise the text becomes
								    	// name.txt inside FILE_SAVE_DIR, overwriting any file with
								    	// that name.
								    	if(ed.getText().length()>0){
								    	File fol=new File(FILE_SAVE_DIR);
								    	   // mkdir creates only the last folder level and its
								    	   // result is ignored; if the folder still can't be used,
								    	   // opening the file throws FileNotFoundException, which
								    	   // is reported by a toast.
								    	   fol.mkdir();
								    	   
								    	  File f=new File(fol,ed.getText().toString()+".txt");
								    	  
								    	  
								    		   OutputStream os;
										try {
											os = new FileOutputStream(f);
										
											try {
												// getBytes encodes with the platform default
												// charset.
												os.write(shareTextGet(tHolder).getBytes());
											} finally {
												// The stream is closed even when the write fails;
												// the IOException then reaches the catch below.
												os.close();
											}
											Toast.makeText(FullscreenDemoActivity.this, "File save sucessful at "+f.getAbsolutePath(), Toast.LENGTH_SHORT).show();
										} catch (FileNotFoundException e) {
											Toast.makeText(FullscreenDemoActivity.this, "File create failded!", Toast.LENGTH_SHORT).show();
											e.printStackTrace();
										} catch (IOException e) {
											Toast.makeText(FullscreenDemoActivity.this, "File create failded!", Toast.LENGTH_SHORT).show();
											e.printStackTrace();
										}
							
								    	}
								    	
								    	
								    	else{
								    		Toast.makeText(FullscreenDemoActivity.this, "Empty file name not permit!", Toast.LENGTH_SHORT).show();
								    	}
								    		
								    }
								});

								 alert.setNegativeButton("Cancel", null);
								 
								
								 alert.create().show();
							break;
							case 1:
								
								// The row starts from the holder's values, then adds the lyric
								// link, picture URL and current video ID.
								ContentValues values=tHolder.generateData();
								values.put("LYRIC_URL", link);
								values.put("PIC_URL", picUrl);
								values.put("YOUTUBE_ID", videoID);

								// A row with the same LYRIC_URL is deleted before inserting, so
								// each link keeps one favorite row holding the latest values.
								if(MainActivity.isExist("FAVORITE_TABLE", link)){
									database.delete("FAVORITE_TABLE", "LYRIC_URL=?", new String[]{String.valueOf(link)});
									database.insert("FAVORITE_TABLE", null, values);
									
								}
								else{
									database.insert("FAVORITE_TABLE", null, values);	
								}
								
								Toast.makeText(FullscreenDemoActivity.this, "Added to Favorite!", Toast.LENGTH_SHORT).show();
								
								
								
								
								break;
							case 2:
								
								share(tHolder.getTitleValue(), shareTextGet(tHolder));
								break;
							case 3:
								// Before Honeycomb (API 11), only the text ClipboardManager
								// exists; later versions take a ClipData.
								if(Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB){
									android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
									clipboard.setText(FullscreenDemoActivity.this.shareTextGet(tHolder));
									
									
								}
								else{
									android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
									android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", FullscreenDemoActivity.this.shareTextGet(tHolder));
					                 clipboard.setPrimaryClip(clip);
								}
								Toast.makeText(FullscreenDemoActivity.this, "Text copied to Clipboard!", Toast.LENGTH_SHORT).show();
								break;
					}
					
				}
				
			});
		
			alert.create().show();
			
		}
		   
	   });
	   
    
    playerView.initialize(DeveloperKey.DEVELOPER_KEY, this);
    
    doLayout();
  }
  
  /**
   * Binds an empty adapter to the dialog's list, then fills it asynchronously through
   * QueryThreadYoutube, which is given the dialog's progress bar and the adapter. Tapping a result
   * cues that video in the player, records its ID for favorites and closes the dialog. Any
   * exception there is only printed.
   */
  public void getSuggestVideo(View rootView,String query) {
	  ArrayList<YoutubeResult> list=new ArrayList<YoutubeResult>();
	    ListView lv=(ListView) rootView.findViewById(R.id.listView1);
	    final SearchAdapterYoutube ad=new SearchAdapterYoutube(rootView.getContext(),R.layout.search_item1,-1,list);
	ad.setmImageFetcher(mImageFetcher);
	lv.setAdapter(ad);
	
	
	lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
		long arg3) {
		try {
			
			playerView.setVisibility(View.VISIBLE);
			player.cueVideo(ad.List.get(position).getYoutubeId());
			videoID=ad.List.get(position).getYoutubeId();
			alertDialog.dismiss();   
		}
		
		catch(Exception e)
		{
			e.printStackTrace();
		}
		}
	});
	

	// This is the progress bar inside the dialog view; it shadows the activity's pr field.
	ProgressBar pr=(ProgressBar)rootView.findViewById(R.id.progressBar1);
	pr.setVisibility(View.VISIBLE);
	// With a null query, the bar stays visible and no search starts.
	if(query!=null)
	{
		new QueryThreadYoutube(query,pr,ad,rootView.getContext(),null).execute();
	}  
	  
  }
  
  
 TextViewHolder tHolder;

/**
 * Builds plain text from the holder: a title line, then "Artist: ", "Album: " and "Genre: " lines,
 * each present only when isNull rejects that value, a blank line after the genre, and finally the
 * lyric. For example, a title T and artist A alone give "T\nArtist: A\n".
 */
public String shareTextGet(TextViewHolder tHolder){
	 StringBuilder sb=new StringBuilder();
		
		
		 if(!tHolder.isNull(tHolder.titleValue)) sb.append(tHolder.getTitleValue()+"\n");
			
			
			 if(!tHolder.isNull(tHolder.artistValue)) {
				
				
			sb.append("Artist: "+tHolder.getArtistValue()+"\n");
			
			 }
			
			 
		if(!tHolder.isNull(tHolder.albumValue)) {
		
		
		sb.append("Album: "+tHolder.getAlbumValue()+"\n");
		
			}
			 
			
		if(!tHolder.isNull(tHolder.genreValue)){
		
		
		sb.append("Genre: "+tHolder.getGenreValue()+"\n\n");
		
			}
			 
			
		if(!tHolder.isNull(tHolder.lyricValue)){
		
		// Html.fromHtml turns the lyric's markup into styled text, and appending it keeps only the
		// characters.
		sb.append(Html.fromHtml(tHolder.getLyricValue()));
		
			}
		
		return sb.toString();
}

/**
 * Sends the text through a chooser, so the user picks the receiving app on each share.
 */
public void share(String subject,String text){
	Intent intent = new Intent(android.content.Intent.ACTION_SEND);
	intent.setType("text/plain");
	intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
	intent.putExtra(android.content.Intent.EXTRA_TEXT, text);
	startActivity(Intent.createChooser(intent, "Share with:"));
	
}
  /**
   * With the custom-layout flag, the player reports fullscreen changes to onFullscreen instead of
   * resizing itself; doLayout then does the resizing.
   */
  @Override
  public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
    
        this.player = player;

        // Specify that we want to handle fullscreen behavior ourselves.
        player.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT);
        player.setOnFullscreenListener(this);

	  setRequestedOrientation(PORTRAIT_ORIENTATION);
	  // A restored player does not restart the lyric task; a fresh one hands it the link, views,
	  // video ID and player.
	  if(!wasRestored){
		  
		  task=new LyricGetThread(link,playerView,tHolder,pr,videoID,this,this.player);
		  task.setPicUrl(picUrl);
		  task.setContext(this);
		  task.execute();
		  
		  
		    
	    	
	    
		  }
  }

  @Override
  protected YouTubePlayer.Provider getYouTubePlayerProvider() {
    return playerView;
  }
  
 

  /**
   * Asks the player for the opposite state; the field itself is updated only when onFullscreen is
   * called back.
   */
  @Override
  public void onClick(View v) {
	    player.setFullscreen(!fullscreen);
  }
public FullscreenDemoActivity(){

}

/**
 * ORs in the always-fullscreen-in-landscape bit and keeps the other flags, such as the
 * custom-layout flag.
 */
public void setFull(){
	int controlFlags = player.getFullscreenControlFlags();
	controlFlags |= YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE;
	player.setFullscreenControlFlags(controlFlags);

    
}

/**
 * Clears only the landscape-fullscreen bit, using AND NOT, and lets orientation follow the sensor.
 */
public void setNotFull(){
	int controlFlags = player.getFullscreenControlFlags();

    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    controlFlags &= ~YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE;
	player.setFullscreenControlFlags(controlFlags);

}

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    int controlFlags = player.getFullscreenControlFlags();
    if (isChecked) {
      // If you use the FULLSCREEN or ORIENTATION flags, you will want to include the PORTRAIT
      // flag (or use it on its own).
      setRequestedOrientation(PORTRAIT_ORIENTATION);
      controlFlags |= YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE;
    } else {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
      controlFlags &= ~YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE;
    }
    player.setFullscreenControlFlags(controlFlags);
  }

  /**
   * Mutates the existing layout params in place. In fullscreen, the player fills its parent and
   * the info and lyric panes are hidden. Otherwise, landscape lays the base row out horizontally:
   * the player gets width 0 and weight 1 so its width comes from the weight share, and the info
   * pane is hidden. Portrait stacks the views vertically at full width, with weight 0 so the
   * literal widths apply, and shows the info pane.
   */
  private void doLayout() {
    LinearLayout.LayoutParams playerParams =
        (LinearLayout.LayoutParams) playerView.getLayoutParams();
    if (fullscreen) {
      // When in fullscreen, the visibility of all other views than the player should be set to
      // GONE and the player should be laid out across the whole screen.
      playerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
      playerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

    
      
      infoLayout.setVisibility(View.GONE);
      lyricLayout.setVisibility(View.GONE);
      
    } else {
    	
    	// Leaving fullscreen always brings the lyric pane back; whether the info pane shows
    	// depends on orientation below.
    	lyricLayout.setVisibility(View.VISIBLE);
      ViewGroup.LayoutParams otherViewsParams = lyricLayout.getLayoutParams();
      
      if(this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
    	Log.d("fulscreen", "in lanscape mode");
      otherViewsParams.width=0;
      playerParams.width=0;
      playerParams.height=ViewGroup.LayoutParams.WRAP_CONTENT;
      
      otherViewsParams.height=ViewGroup.LayoutParams.MATCH_PARENT;
     
      playerParams.weight=1;
      infoLayout.setVisibility(View.GONE);
      baseLayout.setOrientation(LinearLayout.HORIZONTAL);
      }
      else{
    	  otherViewsParams.width=ViewGroup.LayoutParams.MATCH_PARENT;
  	      playerParams.width=ViewGroup.LayoutParams.MATCH_PARENT;
          playerParams.height=ViewGroup.LayoutParams.WRAP_CONTENT;
          playerParams.weight=0;
        
          otherViewsParams.height=ViewGroup.LayoutParams.WRAP_CONTENT;
          infoLayout.setVisibility(View.VISIBLE);
          
          baseLayout.setOrientation(LinearLayout.VERTICAL);
    	  
      }
      
    }
  }


/**
 * Stores the state first because doLayout reads the field.
 */
@Override
public void onFullscreen(boolean fullscreen) {
  this.fullscreen = fullscreen;
  doLayout();
}


/**
 * Called only when the activity handles configuration changes itself, so the layout is redone here
 * for the new orientation.
 */
@Override
public void onConfigurationChanged(Configuration newConfig) {
  super.onConfigurationChanged(newConfig);
  doLayout();
}
}
