/*
 * Collects a playlist name and, when it is not blank, inserts a new row into the MediaStore audio
 * playlists table, then closes. Done checks the trimmed text and calls addNewPlaylist before
 * finishing, while Cancel and the Back key just finish with a slide animation. Button text is made
 * smaller for a few interface languages.
 */
package com.teldebex.prt.playlist;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Playlists;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.teldebex.prt.PrtBaseActivity;
import com.teldebex.prt.R;
import com.teldebex.prt.data.CommonMethods;

public class CreateNewPlaylistActivity extends PrtBaseActivity {
	EditText 				playlistName;
	private Button 			btn_done, btn_cancel;
    /**
     * Columns read back from the newly inserted playlist row in addNewPlaylist; only _ID is looked
     * up by name.
     */
    public static final String[] PROJECTION_PLAYLIST = new String[] {Playlists._ID, Playlists.NAME, MediaStore.Audio.Playlists.Members.DATA };
	private TextView		header;
    
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.create_playlist );
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_done = (Button) findViewById(R.id.btn_done);
		playlistName = (EditText) findViewById(R.id.et_playlist_name);
		
		header = (TextView) findViewById(R.id.tv_header_playlist);
		
		String locale = CommonMethods.getLocalizationLanguage(getBaseContext());
		// Dutch, Russian and Japanese interfaces get 12sp buttons and all others get 14sp; the
		// header is 14sp either way.
		if(locale.equalsIgnoreCase("nl") || locale.equalsIgnoreCase("ru") || locale.equalsIgnoreCase("ja")) {
			header.setTextSize(14f);
			btn_cancel.setTextSize(12f);
			btn_done.setTextSize(12f);
		} else {
			header.setTextSize(14f);
			btn_cancel.setTextSize(14f);
			btn_done.setTextSize(14f);	
		}
		
		btn_done.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			    
			    // The check trims, so a name of only spaces counts as empty and keeps the screen
			    // open with a toast, but addNewPlaylist stores the text untrimmed, so " Run " is
			    // saved with its spaces.
			    if(playlistName.getText().toString().trim().length()!=0){
			    	addNewPlaylist();
			    }else {
			    	Toast.makeText(CreateNewPlaylistActivity.this, getString(R.string.enter_playlist_name1), Toast.LENGTH_LONG).show();
			    	return;
			    }
			    
				// The screen closes only once a non-empty name was given.
				CreateNewPlaylistActivity.this.finish();
			}
		});
		
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CreateNewPlaylistActivity.this.finish();
				overridePendingTransition(R.anim.right_to_left_1, R.anim.right_to_left);
			}
		});
		
	}
	public void addNewPlaylist(){
        final String PLAYLIST_NAME;
        ContentValues mInserts = null;
        ContentResolver mCR;

        mCR = getContentResolver();
        mInserts = new ContentValues();
        PLAYLIST_NAME = playlistName.getText().toString();
        
        mInserts.put(Playlists.NAME, PLAYLIST_NAME);
        // MediaStore date columns are in seconds, so milliseconds are divided by 1000 with integer
        // division; 5432 ms becomes 5.
        mInserts.put(Playlists.DATE_ADDED, System.currentTimeMillis() / 1000);
        mInserts.put(Playlists.DATE_MODIFIED, System.currentTimeMillis() / 1000);
        Uri mUri = mCR.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,mInserts);

        // insert returns null when no row is created, and then nothing is queried; otherwise the
        // new row's _ID is read from the last row of the result and the cursor is closed.
        if (mUri != null) {
        	Cursor c = mCR.query(mUri, PROJECTION_PLAYLIST, null , null, null);				
        	if (c != null) {
        	    c.moveToLast();
        	    c.getInt(c.getColumnIndex(Playlists._ID)); 
        	    c.close();
        	}	
        }
    }

	 @Override
	    protected void onDestroy() {

	        super.onDestroy();
	        CommonMethods.unbindDrawables(findViewById(R.id.rootView_create_PlayList_screen));
	        System.gc();
	    }
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the same slide-out animation as Cancel, then still passes the key to
		// the base handler; Home is consumed by returning true.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			CreateNewPlaylistActivity.this.finish();
			overridePendingTransition(R.anim.right_to_left_1, R.anim.right_to_left);
		return super.onKeyDown(keyCode, event);
		} else if(keyCode == KeyEvent.KEYCODE_HOME) {
			
			return true; 
		} else {
			return super.onKeyDown(keyCode, event);
		}
		
	}
}
