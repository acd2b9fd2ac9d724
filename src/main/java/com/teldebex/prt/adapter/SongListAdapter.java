package com.teldebex.prt.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldebex.prt.PrtBaseActivity;
import com.teldebex.prt.R;
import com.teldebex.prt.data.AppData;
import com.teldebex.prt.playlist.DropListener;
import com.teldebex.prt.playlist.RemoveListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Each row is a song map with the keys "songname", "artist" and "playorder". When status is true,
 * rows show the now-playing marker. When false, they show the drag handle and a delete button.
 */
public class SongListAdapter extends BaseAdapter implements RemoveListener, DropListener {

	private LayoutInflater l_Inflater;
	/**
	 * The caller's list is held by reference, so delete, remove and drop change it directly.
	 */
	ArrayList<HashMap<String, String>> songlist;
	boolean status;
	Context context;

	public SongListAdapter(Context context, ArrayList<HashMap<String, String>> songlist, boolean status) {
		// Cache the LayoutInflate to avoid asking for a new one each time.		
		l_Inflater = LayoutInflater.from(context);
		this.songlist = songlist;
		this.status = status;
		this.context = context;
		
	}

	/**
	 * The number of items in the list is determined by the number of songs
	 * in the list.
	 * 
	 * @see android.widget.ListAdapter#getCount()
	 */
	
	public int getCount() {
		return songlist.size();
	}

	/**
	 * Returns the song map at the given position.
	 * 
	 * @see android.widget.ListAdapter#getItem(int)
	 */
	
	public Object getItem(int position) {
		return songlist.get(position);
	}

	/**
	 * Use the array index as a unique id.
	 * 
	 */
	
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds the convertView from the most recent getView call, which the delete click passes to
	 * alertMsg.
	 */
	View convertView1;

	/**
	 * Make a view to hold each row.
	 * 
	 * @see android.widget.ListAdapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A ViewHolder keeps references to children views to avoid unnecessary
		// calls
		// to findViewById() on each row.
		convertView1 = convertView;
		ViewHolder holder;

		// When convertView is not null, we can reuse it directly, there is no
		// need
		// to re-inflate it. We only inflate a new View when the convertView
		// supplied
		// by ListView is null.
		if (convertView == null) {

			convertView = l_Inflater.inflate(
					R.layout.songs_item_list, null);

			// Creates a ViewHolder and store references to the children
			// views
			// we want to bind data to.
			holder = new ViewHolder();
			
			holder.songTitle = (TextView) convertView
					.findViewById(R.id.tv_Song_Title);
			holder.songArtist = (TextView) convertView
					.findViewById(R.id.tv_song_artist);
			holder.imgDeleteIcon = (ImageView) convertView
					.findViewById(R.id.img_delete_icon);
			holder.imgNowPlaying = (ImageView) convertView
					.findViewById(R.id.img_now_playing_icon);
			holder.imgDrag = (ImageView) convertView.findViewById(R.id.img_drag);
			convertView.setTag(holder);
		} else {
			// Get the ViewHolder back to get fast access to the TextViews.
			holder = (ViewHolder) convertView.getTag();

		}

		// Bind the data efficiently with the holder.

		holder.songTitle.setText(songlist.get(position).get("songname"));
		holder.songArtist.setText(songlist.get(position).get("artist"));

		

		if (status) {
			// The marker shows only when AppData's play order matches this row's "playorder"
			// case-insensitively and music is not turned off.
			if (AppData.getSingletonObject().getPlayOrder() != null) {
				if (AppData.getSingletonObject().getPlayOrder()
						.equalsIgnoreCase(songlist.get(position).get("playorder"))) {
					if (AppData.getSingletonObject().isNoMusic() == true) {

						holder.imgNowPlaying.setVisibility(View.INVISIBLE);
					} else {
						holder.imgNowPlaying.setVisibility(View.VISIBLE);
						
					}
				} else {
					holder.imgNowPlaying.setVisibility(View.INVISIBLE);
				}
			} else {
				holder.imgNowPlaying.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.imgDrag.setVisibility(View.VISIBLE);
			holder.imgDeleteIcon.setImageResource(R.drawable.delete);

			// The position is captured when the row is bound.
			holder.imgDeleteIcon.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					alertMsg(context, position, context.getString(R.string.song_delete_alert),
							convertView1);
				}
			});
		}

		return convertView;
	}

	/**
	 * Asks for confirmation in a non-cancelable dialog. Yes removes the song from the stored
	 * playlist, then from the list, then refreshes. "playorder" must parse as an int, or parseInt
	 * throws.
	 */
	public void alertMsg(Context alertContext, final int postition, String msg,
			View view) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				alertContext);
		alertDialogBuilder.setTitle(R.string.AppName);

		alertDialogBuilder
				.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton(context.getString(R.string.yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								// The play order is read before the map is removed from the list.
								PrtBaseActivity.removeFromPlaylist(context.getContentResolver(), Integer.parseInt(songlist.get(postition).get(
										"playorder")));									
								// This removes by value: the first map equal to the one at this
								// position.
								songlist.remove(songlist.get(postition));
								notifyDataSetChanged();
							}
						})
				.setNegativeButton(context.getString(R.string.no),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();

	}

	

	static class ViewHolder {
		TextView songTitle;
		TextView songArtist;
		ImageView imgDeleteIcon;
		ImageView imgNowPlaying;
		ImageView imgDrag;
	}
	
	
	@Override
	public void onRemove(int which) {
		// Out-of-range indices are ignored. The list changes without a refresh here.
		if (which < 0 || which >= songlist.size()) return;

		songlist.remove(which);		
	}
	
	
	@Override
	public void onDrop(int from, int to) {
		// The insert index refers to the list after removal. For example, moving 0 to 2 in
		// [A,B,C,D] gives [B,C,A,D]. Out-of-range indices throw IndexOutOfBoundsException.
		HashMap<String, String> temp1 = songlist.get(from);
		songlist.remove(from);
		songlist.add(to,temp1);
	}

}
