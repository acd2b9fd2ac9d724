/*
 * Lists the user's playlists and lets the user pick one to play, toggle an edit mode, or open a
 * dialog for creating a playlist or choosing no music. onCreate only reads the workout flag;
 * onResume reloads the playlist data, binds views, builds a PlaylistAdapter from the inherited
 * playListMap and playlistIdList, and attaches every listener, so all of this repeats on each
 * return to the screen. The static isEditClicked flag chooses between the normal and edit adapters
 * and labels. Choosing a playlist writes its id and play order to the AppData singleton and starts
 * or prepares playback before closing.
 */
package com.teldebex.prt.playlist;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.teldebex.prt.PrtBaseActivity;
import com.teldebex.prt.R;
import com.teldebex.prt.adapter.PlaylistAdapter;
import com.teldebex.prt.data.AppData;
import com.teldebex.prt.data.CommonMethods;

public class PlaylistActivity extends PrtBaseActivity {
    private ListView				lv;
    private PlaylistAdapter			adapter;
    
    /**
     * True when the launching intent carried WorkoutStatus; then a chosen track is only prepared,
     * not played.
     */
    private boolean					workOutStatus;
    
    String 							playListName = null;
    public  static final String NAME = "name";
    public  static final String ID = "id";

    private Button 					btn_edit, btn_cancel;
    
    private Button 					btn_create_play_list;
    private TextView				header;
    /**
     * Static, so its value is shared by every instance of this screen; onCreate resets it to
     * false.
     */
    private static boolean 			isEditClicked = true; 
	public static final String SESSION_ID = "PlaylistActivitysessionId";
	public static final String TAG = "PlaylistActivity";
	SimpleCursorAdapter pAdapter;
	

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playlist);

        workOutStatus = getIntent().getBooleanExtra("WorkoutStatus", false);
        isEditClicked = false;

        

    }

    @Override
    protected void onResume() {
        super.onResume();
        
		// loadPlaylist runs before any adapter is built, so the adapters on every resume,
		// including after returning from the create screen, use whatever it leaves in playListMap
		// and playlistIdList.
		loadPlaylist();
		
		header = (TextView) findViewById(R.id.tv_header_playlist);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_edit = (Button) findViewById(R.id.btn_edit);
		btn_create_play_list = (Button) findViewById(R.id.btn_createPlayList);
		
		lv = (ListView) findViewById(R.id.lv_playlist);

		
        
        String locale = CommonMethods.getLocalizationLanguage(getBaseContext());
        if(locale.equalsIgnoreCase("nl") || locale.equalsIgnoreCase("ru")) {
        	header.setTextSize(14f);
			btn_cancel.setTextSize(12f);
			btn_edit.setTextSize(12f);
			btn_create_play_list.setTextSize(12f);
        } else {
        	header.setTextSize(14f);
			btn_cancel.setTextSize(14f);
			btn_edit.setTextSize(14f);
			btn_create_play_list.setTextSize(14f);
        }
		
		adapter = new PlaylistAdapter(PlaylistActivity.this, playListMap, playlistIdList, true, workOutStatus);
		lv.setAdapter(adapter);

        // The fourth adapter argument is true for the normal list and false for edit mode; the
        // header text and the Edit/Done label follow the same flag.
        if (!isEditClicked) {
			adapter = new PlaylistAdapter(PlaylistActivity.this, playListMap, playlistIdList, true, workOutStatus);
			lv.setAdapter(adapter);
			adapter.notifyDataSetInvalidated();
			adapter.notifyDataSetChanged();
			
			header.setText(getString(R.string.playlist));

			btn_cancel.setVisibility(View.VISIBLE);
			btn_edit.setText(getString(R.string.edit));
		} else {
			adapter = new PlaylistAdapter(PlaylistActivity.this, playListMap, playlistIdList, false, workOutStatus);
			lv.setAdapter(adapter);
			adapter.notifyDataSetInvalidated();
			adapter.notifyDataSetChanged();
			
			btn_cancel.setVisibility(View.GONE);
			btn_edit.setText(getString(R.string.done));

			header.setText(getString(R.string.edit_playlist));
		}
		
		// The flag is cleared here once the layout is chosen, so the next tap on the edit button
		// takes the enter-edit branch.
		isEditClicked = false;
        btn_edit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (!isEditClicked) {
					adapter = new PlaylistAdapter(PlaylistActivity.this, playListMap, playlistIdList, false, workOutStatus);
					lv.setAdapter(adapter);
					adapter.notifyDataSetInvalidated();
					adapter.notifyDataSetChanged();
					
					header.setText(getString(R.string.edit_playlist));

					btn_cancel.setVisibility(View.GONE);
					btn_edit.setText(getString(R.string.done));
					isEditClicked = true;
				} else {
					// In this branch isEditClicked is true, so the adapter gets true, the same
					// value the normal-mode constructor passes.
					adapter = new PlaylistAdapter(PlaylistActivity.this, playListMap, playlistIdList, isEditClicked, workOutStatus);
					lv.setAdapter(adapter);
					adapter.notifyDataSetInvalidated();
					adapter.notifyDataSetChanged();

					btn_cancel.setVisibility(View.VISIBLE);
					btn_edit.setText(getString(R.string.edit));
					
					header.setText(getString(R.string.playlists));
					isEditClicked = false;
				}
			}
		});
        
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View v, int pos, long id) {
				    // A playlist whose songNum entry is the string "0" cannot be chosen and shows
				    // a toast instead. In edit mode a tap only records the temporary id and the
				    // screen stays open.
				    if(!playListMap.get(pos).get("songNum").equals("0")) {
				    	AppData.getSingletonObject().setTempPlaylistId(playlistIdList.get(pos)); 
				    	if (!isEditClicked) {
				    		AppData.getSingletonObject().setNoMusic(false);
				    		AppData.getSingletonObject().setPlaylistId(playlistIdList.get(pos));
				    		adapter.notifyDataSetChanged();
				    		
				    		
				    		displayPlaylistSongs(playlistIdList.get(pos));
				    		
				    		// The play order is taken from the first entry of songlistArray, read
				    		// only after displayPlaylistSongs has run for this id; an empty list
				    		// would throw here.
				    		AppData.getSingletonObject().setPlayOrder(songlistArray.get(0).get("playorder"));
				    		
				    		// call to this method to get the current track playing..
				    		track = getCurrentTrack();
				    		// Outside a workout the track starts at once; in a workout it is only
				    		// prepared and the inherited mTrackTimer is cleared.
				    		if (!workOutStatus) {
				    			playTrack(track);
				    		} else {
				    			prepareTrack(track);
				    			mTrackTimer = null;
				    		}
        					
				    		PlaylistActivity.this.finish();
							overridePendingTransition(R.anim.right_to_left_1, R.anim.right_to_left);
				    	}	
				    } else {	
				    	Toast.makeText(PlaylistActivity.this, R.string.add_song, Toast.LENGTH_LONG).show();
				    }
			}
		});

    	
    	btn_create_play_list.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				showPlaylistDialog();
			}
		});
		
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PlaylistActivity.this.finish();
				overridePendingTransition(R.anim.right_to_left_1, R.anim.right_to_left);
			}
		});

    }

    
    
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            

            default:
                break;
        }
    }
	
    public void showPlaylistDialog() {
		// A full-screen translucent dialog with three actions: create, no music, and cancel.
		final Dialog dialog = new Dialog(PlaylistActivity.this,android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.playlist_dialog);
		dialog.getWindow().setLayout(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		
		Button btnCreateNewPlaylist, btnNoMusic, btnCancel;
		
		btnCreateNewPlaylist 		= (Button)dialog.findViewById(R.id.playlist_create_btn);
		btnNoMusic 					= (Button)dialog.findViewById(R.id.playlist_no_music_btn);
		btnCancel 					= (Button) dialog.findViewById(R.id.btn_Cancel);
		
		btnCreateNewPlaylist.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent createPlaylist = new Intent(PlaylistActivity.this, CreateNewPlaylistActivity.class);
				// FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing create screen in
				// the task rather than stacking a second one on top.
				createPlaylist.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(createPlaylist);
				overridePendingTransition(R.anim.left_to_right_sliding_1, R.anim.left_to_right_sliding);
				dialog.dismiss();
			}
		});
		
		btnNoMusic.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// No music is recorded before the player is stopped; isPlaying and stop throw
				// IllegalStateException when the player is in an invalid state, and that is only
				// printed, so the dialog and screen still close.
				AppData.getSingletonObject().setNoMusic(true);
				try {
					if(AppData.getSingletonObject().getBg_mediaplayer().isPlaying())
						AppData.getSingletonObject().getBg_mediaplayer().stop();
				} catch(IllegalStateException e) {
					e.printStackTrace();
				}
				
				dialog.dismiss();

				PlaylistActivity.this.finish();
				overridePendingTransition(R.anim.right_to_left_1, R.anim.right_to_left);
			}
		});
		
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});

		dialog.show();
		
	}	
    
	 @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back closes with the slide-out animation and still passes the key on; Home is
			// consumed.
			if ((keyCode == KeyEvent.KEYCODE_BACK)) {
				PlaylistActivity.this.finish();
				overridePendingTransition(R.anim.right_to_left_1, R.anim.right_to_left);
			return super.onKeyDown(keyCode, event);
			} else if(keyCode == KeyEvent.KEYCODE_HOME) {
				
				return true; 
			} else {
				return super.onKeyDown(keyCode, event);
			}
			
		} 
		 @Override
		    protected void onDestroy() {

		        super.onDestroy();
		        CommonMethods.unbindDrawables(findViewById(R.id.rootView_PlayList_screen));
		        System.gc();
		    }
}
