/*
 * Shows a list of StatsViewModel rows in a RecyclerView, inflating one item_stat layout per row
 * with title, value and unit text views. setList swaps in a list and redraws the whole view.
 * onBindViewHolder reads the row at the given position, and ViewHolder.update copies its three
 * strings into the views.
 */
package com.teldebex.prt.ui.activities.profile.stats_fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teldebex.prt.R;

import java.util.ArrayList;
import java.util.List;

public class StatsAdapter extends RecyclerView.Adapter<StatsAdapter.ViewHolder> {

    /**
     * The list starts empty so getItemCount returns 0 before setList is first called.
     */
    private List<StatsViewModel> list = new ArrayList<>();

    public void setList(List<StatsViewModel> list) {
        // The list is stored by reference, not copied. Items the caller adds later appear once the
        // adapter is notified.
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_stat, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // RecyclerView supplies a position in 0..getItemCount()-1.
        StatsViewModel item = list.get(position);
        holder.update(item);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView titleTextView;
        private TextView valueTextView;
        private TextView unitTextView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.textview_title);
            valueTextView = itemView.findViewById(R.id.textview_value);
            unitTextView = itemView.findViewById(R.id.textview_unit);
        }

        /**
         * Each call overwrites all three texts, so a recycled holder never shows leftovers from
         * the row it showed before.
         */
        private void update(StatsViewModel model) {
            titleTextView.setText(model.getTitle());
            valueTextView.setText(model.getValue());
            unitTextView.setText(model.getValueUnit());
        }
    }
}
