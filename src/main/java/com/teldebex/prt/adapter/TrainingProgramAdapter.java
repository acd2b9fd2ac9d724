package com.teldebex.prt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldebex.prt.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One row per program map, bound from the keys "desc", "title" and "purchasePrice". A missing key
 * sets null text. The icon and arrow views are looked up but not bound here.
 */
public class TrainingProgramAdapter extends BaseAdapter {

		/**
		 * Held by reference. Changes the caller makes to this list need notifyDataSetChanged to
		 * appear.
		 */
		ArrayList<HashMap<String, String>> itemsmap;
		

		private LayoutInflater l_Inflater;
		

		public TrainingProgramAdapter(Context context, ArrayList<HashMap<String, String>> itemsmap) {
			
				l_Inflater = LayoutInflater.from(context);
				this.itemsmap = itemsmap;
		}

		/**
			 * The number of items in the list is determined by the number of
			 * program maps in the list.
			 *
			 * @see android.widget.ListAdapter#getCount()
			 */
		
		public int getCount() {
			return itemsmap.size();
		}
	   

		/**
		 * Returns the program map at the given position.
		 *
		 * @see android.widget.ListAdapter#getItem(int)
		 */
			
		
		public Object getItem(int position) {
			return itemsmap.get(position);
		}
	   

		/**
		* Use the array index as a unique id.
		*
		* @see android.widget.ListAdapter#getItemId(int)
		*/

		public long getItemId(int position) {
			// Ids are positions, so they are not stable if the list is reordered.
			return position;
		}

		
			/**
			* Make a view to hold each row.
			*
			* @see android.widget.ListAdapter#getView(int, android.view.View,
			*      android.view.ViewGroup)
			*/
		
		public View getView(int position, View convertView, ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid unneccessary
			// calls
			// to findViewById() on each row.
			ViewHolder holder;

			// When convertView is not null, we can reuse it directly, there is no
			// need
			// to re-inflate it. We only inflate a new View when the convertView
			// supplied
			// by ListView is null.
			if (convertView == null) {

				convertView = l_Inflater.inflate(R.layout.training_pg_list_items,
						null);

				// Creates a ViewHolder and store references to the children
				// views
				// we want to bind data to.
				holder = new ViewHolder();
				holder.description = (TextView) convertView
						.findViewById(R.id.tv_description);

				holder.txtTitle = (TextView) convertView.findViewById(R.id.tv_title);
				holder.imgIcon = (ImageView) convertView
						.findViewById(R.id.imgIcon_run);
				holder.imageArrow = (ImageView) convertView
						.findViewById(R.id.imgarrow);
				holder.imagePrice = (TextView) convertView
						.findViewById(R.id.image_price);

				convertView.setTag(holder);
			} else {
				
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Bind the data efficiently with the holder.

			holder.description.setText(itemsmap.get(position).get("desc"));
			holder.txtTitle.setText(itemsmap.get(position).get("title"));
			// The price text is shown exactly as stored, with no formatting.
			holder.imagePrice.setText(itemsmap.get(position).get("purchasePrice"));

			return convertView;
		}

		

		static class ViewHolder {
			TextView description;
			TextView txtTitle;

			TextView imagePrice;
			ImageView imgIcon;
			ImageView imageArrow;
		}

}
