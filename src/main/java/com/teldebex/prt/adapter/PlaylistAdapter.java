/*
 * Lists playlists as rows in one of two modes chosen by the status flag. When status is true, each
 * row shows its song count, a now-playing marker for the app's current playlist, and an arrow that
 * opens AddSongsActivity for that playlist. When status is false, the row's icon becomes a delete
 * button that asks for confirmation, then removes the playlist from the MediaStore and from the
 * shown list. playListMap and playlistIdList are read side by side with the same index, so they
 * must stay in the same order.
 */
package com.teldebex.prt.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldebex.prt.R;
import com.teldebex.prt.data.AppData;
import com.teldebex.prt.playlist.AddSongsActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class PlaylistAdapter extends BaseAdapter {

	private LayoutInflater l_Inflater;

	private ArrayList<HashMap<String, String>> playListMap;

	/**
	 * The constructor replaces this list with the caller's one. Entry i must be the ID of the
	 * playlist in row i, because getView and the arrow's click use it that way.
	 */
	public ArrayList<Long> playlistIdList = new ArrayList<Long>();
	/**
	 * True selects browse mode (arrow and now-playing marker), false selects delete mode.
	 */
	boolean status;
	View view;
	Activity context;

	private boolean workOutStatus;

	public PlaylistAdapter(Activity context, ArrayList<HashMap<String, String>> playlistvalues,
			ArrayList<Long> playlistId, boolean status, boolean workOutStatus) {

		this.l_Inflater = LayoutInflater.from(context);
		playListMap = playlistvalues;
		playlistIdList = playlistId;

		this.status = status;
		this.context = context;
		this.workOutStatus = workOutStatus;
	}

	public int getCount() {
		return playListMap.size();
	}

	public Object getItem(int position) {
		return playListMap.get(position);
	}

	public long getItemId(int position) {
		// The row's position doubles as its ID, so IDs are not stable across removals.
		return position;
	}

	int pos = 0;

	public View getView(final int position, View convertView, ViewGroup parent) {

		final PlaylistAdapter.ViewHolder holder;
		view = convertView;
		if (convertView == null) {

			convertView = l_Inflater.inflate(R.layout.playlist_list_item, null);
			holder = new PlaylistAdapter.ViewHolder();

			holder.playListTitle = (TextView) convertView.findViewById(R.id.tv_Playlist_Title);
			holder.no_of_songs = (TextView) convertView.findViewById(R.id.tv_No_of_songs);

			holder.imgMusicIcon = (ImageView) convertView.findViewById(R.id.img_music_icon);
			holder.imageArrow = (ImageView) convertView.findViewById(R.id.imgarrow);
			holder.imgNowPlaying = (ImageView) convertView.findViewById(R.id.img_now_playing);

			convertView.setTag(holder);
		} else {

			holder = (PlaylistAdapter.ViewHolder) convertView.getTag();

		}
		// An exception while filling the texts is printed and skipped, so the row still gets its
		// icons and listeners.
		try {
			holder.playListTitle.setText(playListMap.get(position).get("name"));
			holder.no_of_songs.setText(playListMap.get(position).get("songNum") + " "
					+ context.getResources().getString(R.string.songs));

		} catch (Exception e) {
			e.printStackTrace();
		}

		if (status) {
			holder.imgMusicIcon.setImageResource(R.drawable.music_icon);
			holder.imageArrow.setImageResource(R.drawable.blue_arrow);
			// The marker shows only when this row's ID matches the app's current playlist and
			// music is enabled. Every other row is set INVISIBLE, so a recycled row never keeps an
			// old marker.
			if (AppData.getSingletonObject().getPlaylistId() == playlistIdList.get(position)
					&& (AppData.getSingletonObject().isNoMusic() == false)) {
				holder.imgNowPlaying.setVisibility(View.VISIBLE);
			} else {
				holder.imgNowPlaying.setVisibility(View.INVISIBLE);
			}
			holder.imageArrow.setVisibility(View.VISIBLE);

			// The listener is attached again on each bind, so a recycled row opens the playlist at
			// its current position, not at the one it showed before.
			holder.imageArrow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The song screen receives the playlist's name and ID from the same position,
					// plus the workout flag given to this adapter.
					Intent items = new Intent(context, AddSongsActivity.class);
					items.putExtra("playlistname", playListMap.get(position).get("name"));
					items.putExtra("playlistid", playlistIdList.get(position));
					// Pass the workout status on to the songs screen
					items.putExtra("WorkoutStatus", workOutStatus);
					context.startActivity(items);
					context.overridePendingTransition(R.anim.left_to_right_sliding_1,
							R.anim.left_to_right_sliding);
				}
			});

		} else {
			holder.imgMusicIcon.setImageResource(R.drawable.delete);
			holder.imageArrow.setVisibility(View.GONE);

			// In delete mode a tap on the icon asks for confirmation before anything is removed.
			holder.imgMusicIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					alertMsg(context, position, context.getString(R.string.playlist_delete_alert), view);
				}
			});

		}

		return convertView;
	}

	static class ViewHolder {

		TextView playListTitle;
		TextView no_of_songs;

		ImageView imgMusicIcon;
		ImageView imageArrow;

		ImageView imgNowPlaying;

	}

	/**
	 * The dialog can't be cancelled by back or outside taps, so only Yes or No closes it. Only Yes
	 * deletes.
	 */
	protected void alertMsg(Context context2, final int postition, String msg, View view) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context2);

		alertDialogBuilder.setTitle(R.string.AppName);
		alertDialogBuilder.setMessage(msg).setCancelable(false).setPositiveButton(context.getString(R.string.yes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// delete the playlist and remove it from the list

						deletePlaylist(playListMap.get(postition).get("id"));
						// The map at that position is removed by object. HashMap equality compares
						// contents, so the first entry equal to it goes.
						playListMap.remove(playListMap.get(postition));

						// Rebinding every row refreshes the positions that the click listeners
						// captured.
						notifyDataSetChanged();
					}
				});
		alertDialogBuilder.setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// if this button is clicked, just close
				// the dialog box and do nothing
				dialog.cancel();
			}
		});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * Deletes the external MediaStore playlist whose _ID equals the given ID string, which is
	 * passed as a bound argument for the ? placeholder.
	 */
	private void deletePlaylist(String selectedplaylist) {
		ContentResolver contentResolver = context.getContentResolver();
		String where = MediaStore.Audio.Playlists._ID + "=?";
		String[] whereVal = { selectedplaylist };
		contentResolver.delete(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, where, whereVal);
	}
}
