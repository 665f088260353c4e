/*
 * Shows one song's stored details from a database row chosen by intent extras, next to an embedded
 * YouTube player, and lets the user swap the video through a search dialog. onCreate reads the row
 * into string fields, copies them into a TextViewHolder, wires the suggest button and the lyric
 * action menu, then initializes the player; the success callback cues the stored video id.
 * Fullscreen changes reported by the player reach doLayout through onFullscreen, and doLayout also
 * runs on configuration changes to rearrange the player, song info and lyric views. The lyric menu
 * saves, favorites, shares or copies the text built by shareTextGet.
 */
package com.example.template;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.ClipboardManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.google.android.youtube.player.YouTubePlayer.OnFullscreenListener;
import com.google.android.youtube.player.YouTubePlayer.Provider;
import com.google.android.youtube.player.YouTubePlayerView;
import com.yuu.tit.starsonglyrics.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Hosts the player view and receives player fullscreen events; most fields hold the loaded song
 * data or views found in onCreate and are shared by the listeners below.
 */
public class FullscreenDemoActivityAll extends YouTubeFailureRecoveryActivity
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, OnFullscreenListener {
    /**
     * Intent extra keys: EXTRA_ID carries the row ID as an int, and EXTRA_TABLE carries the table
     * name to read it from.
     */
    public static final String EXTRA_ID="ID";
    public static final String EXTRA_TABLE="Table";
    /**
     * On API levels below Gingerbread the fixed portrait constant is used; otherwise sensor
     * portrait, which allows either portrait direction.
     */
    private static final int PORTRAIT_ORIENTATION = Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
            ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;

    
    /**
     * Folder on external storage where the save action writes .txt files; it is computed once,
     * when the class loads.
     */
    public final static String FILE_SAVE_DIR=(Environment.getExternalStorageDirectory()+File.separator+"SongLyric");
    private YouTubePlayerView playerView;
    /**
     * Null until onInitializationSuccess runs; onClick, setFull, setNotFull and onCheckedChanged
     * dereference it directly.
     */
    private YouTubePlayer player;
    LyricGetThread task;
    
    /**
     * Last state reported by the player through onFullscreen; it picks the doLayout branch and is
     * inverted by onClick.
     */
    private boolean fullscreen;

    private LinearLayout baseLayout;
    private LinearLayout infoLayout;
    private ScrollView lyricLayout;
    
    TextViewHolder tHolder;
    ProgressBar pr;
    
    Button videoSuggest;
    /**
     * Inflated on the first suggest tap and reused by later dialogs, so later taps start no new
     * search and show the earlier results.
     */
    View suggestView;
    String link;
    String picUrl;
    /**
     * Starts as the row's YOUTUBE_ID, is replaced when a suggested video is tapped, and is what
     * the favorite action stores.
     */
    String videoID;
    SQLiteDatabase database;
    String title;
    String artist;
    String lyric;
    String genre;
    String album;
    String table;
    /**
     * Copy of the title taken in onCreate, used as the first part of the suggest query.
     */
    String song;
    ImageFetcher mImageFetcher;
    /**
     * Most recent suggest dialog, which the result list closes when a video is picked.
     */
    AlertDialog alertDialog;
   
    
    
    @Override
	protected void onDestroy() {
    	if(task!=null)
    		task.cancel(true);
		super.onDestroy();
	}

    
	/**
	 * Binds an empty adapter, which shares the image fetcher, to the list inside rootView, shows
	 * that view's progress bar, and hands the query, bar and adapter to QueryThreadYoutube. When
	 * query is null, no thread starts and the bar stays visible.
	 */
	public void getSuggestVideo(View rootView, String query) {
    	ArrayList<YoutubeResult>list=new ArrayList<YoutubeResult>();
    	ListView lv= (ListView) rootView.findViewById(R.id.listView1);
    	final SearchAdapterYoutube ad=new SearchAdapterYoutube(rootView.getContext(), R.layout.search_item1, -1,list);
    	
    	ad.setmImageFetcher(mImageFetcher);
    	
    	lv.setAdapter(ad);
    	lv.setOnItemClickListener(new OnItemClickListener() {
    		@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Any exception here, for example a tap before the player has been initialized, is
				// printed and the tap is otherwise ignored.
				try{
					playerView.setVisibility(View.VISIBLE);
					player.cueVideo(ad.List.get(position).getYoutubeId());
					videoID=ad.List.get(position).getYoutubeId();
					alertDialog.dismiss();
			    }catch(Exception e){
			    	e.printStackTrace();
			    }
			}
           
    	});
    
    	// This local bar shadows the activity's pr field and belongs to rootView.
    	ProgressBar pr=(ProgressBar) rootView.findViewById(R.id.progressBar1);
    	pr.setVisibility(View.VISIBLE);
    	if(query!=null)
    	new QueryThreadYoutube(query,pr, ad,rootView.getContext(), null).execute();
    }
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fullscreen_demo);
        Intent intent= getIntent();
        // A default of -1 marks a missing extra, so the row is read only for IDs of zero or more
        // with a table name present.
        int id=intent.getIntExtra(EXTRA_ID, -1);
        table=intent.getStringExtra(EXTRA_TABLE);
		// The database handle is shared from MainActivity, not opened here.
		database=MainActivity.getDatabase();	
		if(id>-1&&table!=null)
		{
			// id is an int, so the selection string can only hold digits; only the first matching
			// row is read, and if none matches every field stays null.
			Cursor cs=database.query(table, null, "ID="+id, null, null, null, null);
		
			if(cs.moveToFirst()){
				link=cs.getString(cs.getColumnIndex("LYRIC_URL"));
				picUrl=cs.getString(cs.getColumnIndex("PIC_URL"));
				videoID=cs.getString(cs.getColumnIndex("YOUTUBE_ID"));
				artist=cs.getString(cs.getColumnIndex("ARTIST_INFO"));
				lyric=cs.getString(cs.getColumnIndex("LYRIC"));
				genre=cs.getString(cs.getColumnIndex("GENRE"));
				album=cs.getString(cs.getColumnIndex("ALBUM"));
				title=cs.getString(cs.getColumnIndex("SONG"));
			}
			cs.close();
		}
		mImageFetcher=MainActivity.getmImageFetcher();
		mImageFetcher.setExitTasksEarly(false);
     
	   song=title;
	   videoSuggest=(Button)findViewById(R.id.button1);
	   // The dialog title uses the holder's title, and the query is song plus a space plus the
	   // artist value; when song is null, the holder's title takes its place.
	   videoSuggest.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
		  AlertDialog.Builder alert=new AlertDialog.Builder(FullscreenDemoActivityAll.this);
		  alert.setTitle("Suggest Video for "+tHolder.titleValue);
		 
		  alert.setIcon(R.drawable.ic_launcher);
		   
		   // Only the first tap inflates the view and starts a search; later taps reuse it.
		   if(suggestView==null)
		   {
            LayoutInflater inflater = getLayoutInflater();
             suggestView= inflater.inflate(R.layout.fragment_layout, null, false);
            
             if(song!=null)
            	 getSuggestVideo(suggestView, song+" "+tHolder.artistValue);
             else
            	 getSuggestVideo(suggestView, tHolder.getTitleValue()+" "+tHolder.artistValue);
             
              
             
             alert.setView(suggestView);    
		   }
		   else
		   {
			   
			   if(suggestView.getParent()!=null)
		        {
			        // The view still belongs to the previous dialog; detach it before reuse.
			        ((ViewGroup)suggestView.getParent()).removeView(suggestView);
		        	alert.setView(suggestView);   
		        }else{
			   
                 alert.setView(suggestView);
		        }
		   }
		  alertDialog= alert.create();
		  alertDialog.show();
		 
		}
	});
      
	   playerView = (YouTubePlayerView) findViewById(R.id.player);
	   playerView.setVisibility(View.VISIBLE);
	
       pr =(ProgressBar) findViewById(R.id.progressBar1);
       infoLayout= (LinearLayout) findViewById(R.id.songInfo);
       baseLayout= (LinearLayout) findViewById(R.id.layout);
       lyricLayout =(ScrollView) findViewById(R.id.scrollView1);
       // The holder receives both the TextViews and the loaded values, and shareTextGet later
       // reads the values back from it.
       tHolder=new TextViewHolder();
       tHolder.setArtist((TextView) findViewById(R.id.detail_artist));
       tHolder.setAlbum((TextView) findViewById(R.id.detail_album));
       tHolder.setGenre((TextView) findViewById(R.id.detail_genre));
       tHolder.setLyric((TextView) findViewById(R.id.detail_lyric));
       tHolder.setTitle((TextView) findViewById(R.id.detail_title));
       tHolder.setAlbumValue(album);
       tHolder.setArtistValue(artist);
       tHolder.setGenreValue(genre);
       tHolder.setLyricValue(lyric);
       tHolder.setTitleValue(title);
       tHolder.setNow();
      
       // Tapping the lyric opens an action list from R.array.long_option; positions 0 to 3 map to
       // save, favorite, share and copy.
       tHolder.lyric.setOnClickListener(new View.OnClickListener() {
		
		public void onClick(View v) {
			
			AlertDialog.Builder alert=new AlertDialog.Builder(FullscreenDemoActivityAll.this);
			if(tHolder.getTitleValue()!=null)
				alert.setTitle(tHolder.getTitleValue());
			else
				alert.setTitle("Choose action:");
			alert.setIcon(R.drawable.ic_launcher);
			 alert.setItems(R.array.long_option, new DialogInterface.OnClickListener() {
		
			    @SuppressLint("NewApi")
				public void onClick(DialogInterface dialog, int which) {
				   
					switch(which)
					{
					case 0:AlertDialog.Builder alert=new AlertDialog.Builder(FullscreenDemoActivityAll.this);
					      alert.setTitle("Enter file name to save:");
					      alert.setIcon(R.drawable.ic_launcher);
						  final EditText ed =new EditText(FullscreenDemoActivityAll.this);
						  // The file name field is prefilled with the title when there is one.
						  if(tHolder.getTitleValue()!=null)
						  ed.setText(tHolder.getTitleValue());
						  alert.setView(ed);
						  alert.setPositiveButton("Save", new DialogInterface.OnClickListener() {
				             public void onClick(DialogInterface dialog, int whichButton) {
				                 
				            	 // An empty name is rejected with a toast. The result of mkdir is
				            	 // not checked, so if the folder is missing and cannot be made,
				            	 // opening the stream throws FileNotFoundException and the failure
				            	 // toast shows. Entering Hello writes Hello.txt inside
				            	 // FILE_SAVE_DIR, replacing any file of that name.
				            	 if(ed.getText().length()>0)
				            	 {
				            	  File fol=new File(FILE_SAVE_DIR);
					              fol.mkdir();
					            
	            	  
					            
					              File f= new File(fol,ed.getText().toString()+".txt");
					              try {
					            	
									OutputStream os= new FileOutputStream(f);
									// The finally block closes the stream even when the write
									// throws, and the IOException then reaches the catch below.
									try {
										// getBytes uses the platform default charset.
										os.write(shareTextGet(tHolder).getBytes());
									} finally {
										os.close();
									}
									Toast.makeText(FullscreenDemoActivityAll.this, "File save sucessful at "+f.getAbsolutePath(),Toast.LENGTH_SHORT).show();
								} catch (FileNotFoundException e) {
									Toast.makeText(FullscreenDemoActivityAll.this, "File create failded!",Toast.LENGTH_SHORT).show();
									e.printStackTrace();
								} catch (IOException e) {
									Toast.makeText(FullscreenDemoActivityAll.this, "File create failded!",Toast.LENGTH_SHORT).show();
									e.printStackTrace();
								}
					              
				            	 }else{Toast.makeText(FullscreenDemoActivityAll.this, "Empty file name not permit!",Toast.LENGTH_SHORT).show();}
				             }

				           
				        });

				        alert.setNegativeButton("Cancel", null);

				        alert.create().show();
				        break;
						
					case 1:
						    // The holder's values plus the link, picture URL and current video id
						    // make up the row. When MainActivity.isExist reports the link in
						    // FAVORITE_TABLE, the old row with that LYRIC_URL is deleted before
						    // insert, so saving the same song twice replaces its entry instead of
						    // adding another.
						    ContentValues values=tHolder.generateData();
							values.put("LYRIC_URL", link);
							values.put("PIC_URL", picUrl);
							values.put("YOUTUBE_ID", videoID);
							if(MainActivity.isExist("FAVORITE_TABLE", link)){
								database.delete("FAVORITE_TABLE", "LYRIC_URL=?", new String[]{String.valueOf(link)});
								database.insert("FAVORITE_TABLE", null, values);
							}
							else{
								database.insert("FAVORITE_TABLE", null, values);
							}
							Toast.makeText(FullscreenDemoActivityAll.this, "Added to Favorite!", Toast.LENGTH_SHORT).show();
							break;
					case 2:
						      share(tHolder.getTitleValue(), shareTextGet(tHolder));
				              break;
			         case 3:
				          // Below Honeycomb the older android.text.ClipboardManager is used; newer
				          // versions set a plain-text ClipData as the primary clip.
				          if(Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB)
				          {
				    	     ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				    	     clipboard.setText(shareTextGet(tHolder)); 
				    	     }
				          
                           else
                              {android.content.ClipboardManager  clipboard = (android.content.ClipboardManager) getSystemService(android.content.Context.CLIPBOARD_SERVICE);
                                ClipData clip = ClipData.newPlainText("Copied Text",shareTextGet(tHolder));
                                clipboard.setPrimaryClip(clip);}       	       	  
				          Toast.makeText(FullscreenDemoActivityAll.this, "Text copied to Clipboard!", Toast.LENGTH_SHORT).show();    
				          break;
				      }
			       }
				});
				
			alert.create().show();	
			
		}
	});
   	  
        // Initialization calls back onInitializationSuccess on this activity, which stores the
        // player.
        playerView.initialize(DeveloperKey.DEVELOPER_KEY, this);
        
        // Applies the starting layout with fullscreen still false, so the portrait or landscape
        // branch runs.
        doLayout();
        
    }

/**
 * Builds plain text from the holder: the title line, then labelled Artist, Album and Genre lines,
 * with a blank line after the genre, then the lyric converted from HTML by Html.fromHtml. Each
 * part is skipped when holder.isNull reports it. Example: title A and artist B with nothing else
 * gives "A\nArtist: B\n".
 */
public String shareTextGet(TextViewHolder tHolder){
	StringBuilder sb=new StringBuilder();
	if(!tHolder.isNull(tHolder.titleValue))
     {
    	sb.append(tHolder.getTitleValue()+"\n"); 
    	
     }
     if(!tHolder.isNull(tHolder.artistValue))
    	  sb.append("Artist: "+tHolder.getArtistValue()+"\n");
     if(!tHolder.isNull(tHolder.albumValue))
    	  sb.append("Album: "+tHolder.getAlbumValue()+"\n");
     if(!tHolder.isNull(tHolder.genreValue))
    	  sb.append("Genre: "+tHolder.getGenreValue()+"\n\n");
     if(!tHolder.isNull(tHolder.lyricValue))
    	 sb.append(Html.fromHtml(tHolder.getLyricValue()));

	return sb.toString();
}

/**
 * Sends the text through an ACTION_SEND chooser, so the user picks the receiving app.
 */
public void share(String subject, String text)
{
	final Intent intent = new Intent(Intent.ACTION_SEND);
	intent.setType("text/plain");
	intent.putExtra(Intent.EXTRA_SUBJECT, subject);
	intent.putExtra(Intent.EXTRA_TEXT, text);
	startActivity(Intent.createChooser(intent, "Share with:"));
}
    /**
     * Stores the player and adds FULLSCREEN_FLAG_CUSTOM_LAYOUT, so fullscreen changes reach
     * onFullscreen, where doLayout rearranges the views. It also locks the activity to portrait.
     */
    @Override
    public void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored) {
        this.player = player;
        player.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT);
        player.setOnFullscreenListener(this);
        setRequestedOrientation(PORTRAIT_ORIENTATION);
        // On a restored player the video is not cued again, and nothing is cued when the row had
        // no video id.
        if (!wasRestored&&videoID!=null) {
            player.cueVideo(videoID);
        }
    }

    @Override
    protected Provider getYouTubePlayerProvider() {
        return playerView;
    }

    /**
     * Requests the opposite of the last state reported through onFullscreen; the field changes
     * only when the player calls back.
     */
    @Override
    public void onClick(View v) {
        player.setFullscreen(!fullscreen);
    }

    /**
     * ORs in the always-fullscreen-in-landscape bit and keeps every other flag, so the custom
     * layout flag stays set.
     */
    public void setFull(){
    	int controlFlags = player.getFullscreenControlFlags();
    	controlFlags |= YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE;
        player.setFullscreenControlFlags(controlFlags);
    }
    /**
     * Releases the orientation to the sensor and clears only the always-fullscreen-in-landscape
     * bit with AND NOT, keeping the other flags.
     */
    public void setNotFull(){
    	 int controlFlags = player.getFullscreenControlFlags();
    	 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    	 controlFlags &= ~YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE;
    	 player.setFullscreenControlFlags(controlFlags);
    }
    
    /**
     * Like setFull and setNotFull, but when checked it also locks portrait, because the flag
     * fullscreens the player whenever the device turns landscape.
     */
    @Override
    public void onCheckedChanged(CompoundButton checkbox, boolean checked) {
        int controlFlags = player.getFullscreenControlFlags();
        if (checked) {
            // If you use the FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE, your activity's normal UI
            // should never be landscape.
            setRequestedOrientation(PORTRAIT_ORIENTATION);
            controlFlags |= YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE;
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            controlFlags &= ~YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE;
        }
        player.setFullscreenControlFlags(controlFlags);
    }

    /**
     * Records the player's state before relaying out, so doLayout reads the new value.
     */
    @Override
    public void onFullscreen(boolean isFullscreen) {
        fullscreen = isFullscreen;
        doLayout();
    }

    

    /**
     * Picks one of three arrangements: fullscreen, landscape or portrait. The player's and lyric
     * view's layout params are changed in place.
     */
    private void doLayout() {
        LinearLayout.LayoutParams playerParams =
                (LinearLayout.LayoutParams) playerView.getLayoutParams();
      
        
      
        if (fullscreen) {
            // When in fullscreen, the visibility of all other views than the player should be set to
            // GONE and the player should be laid out across the whole screen.
            playerParams.width = LayoutParams.MATCH_PARENT;
            playerParams.height = LayoutParams.MATCH_PARENT;
            
            infoLayout.setVisibility(View.GONE);
 
            lyricLayout.setVisibility(View.GONE);
        } else {
        	// Leaving fullscreen must restore the lyric view that the fullscreen branch hid.
        	lyricLayout.setVisibility(View.VISIBLE);
           ViewGroup.LayoutParams otherViewsParams =lyricLayout.getLayoutParams();
           if (getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE) {
            	Log.d("fulscreen","in lanscape mode");
                // When in landscape, the player and the lyrics sit side by side and the song info
                // is hidden.
            	otherViewsParams.width=0;
            	playerParams.width= 0;
                playerParams.height = LayoutParams.WRAP_CONTENT;
                otherViewsParams.height=LayoutParams.MATCH_PARENT;
                playerParams.weight=1;
                infoLayout.setVisibility(View.GONE);
                baseLayout.setOrientation(LinearLayout.HORIZONTAL);
            } else{
                // When in portrait, the player, the song info and the lyrics are stacked vertically
                // across the full width.
                otherViewsParams.width =LayoutParams.MATCH_PARENT;
            	playerParams.width = LayoutParams.MATCH_PARENT;
                playerParams.height = LayoutParams.WRAP_CONTENT;
                // Weight is reset to 0 so the landscape split does not carry over into the
                // vertical stack.
                playerParams.weight=0;
                otherViewsParams.height=LayoutParams.WRAP_CONTENT;
                infoLayout.setVisibility(View.VISIBLE);
                baseLayout.setOrientation(LinearLayout.VERTICAL);
               
            }
        }
    }
    /**
     * Reruns doLayout so the landscape or portrait branch matches the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        doLayout();
    }
}
