/*
 * Pages a list of SessionViewModel items in a ViewPager, one inflated item_program_session view
 * per session. Callers replace the data through setList, which notifies the pager. Because
 * getItemPosition reports every page as POSITION_NONE, the pager then destroys and re-instantiates
 * its pages, so instantiateItem and bind rebuild each one from the current list. Each page's view
 * is itself the key object returned to the pager, which is what isViewFromObject compares.
 */
package com.teldebex.prt.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.teldebex.prt.R;
import com.teldebex.prt.ui.activities.home.training_programs.SessionViewModel;

import java.util.ArrayList;
import java.util.List;

public class RedesignTrainingDataAdapter extends PagerAdapter {


    /**
     * Starts empty so getCount is 0 before setList; setList stores the caller's list reference
     * rather than a copy.
     */
    private List<SessionViewModel> list;

    public RedesignTrainingDataAdapter() {
        list = new ArrayList<>();
    }

    public void setList(List<SessionViewModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public SessionViewModel getSessionViewModelByPosition(int position) {
        // Out-of-range positions fall back to the last session
        if (position >= list.size()) {
            // With an empty list this fallback index is -1, so no session can be returned.
            return list.get(list.size()-1);
        }
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with a null parent, so the layout root's own layout_* attributes are not
        // applied; the page is attached to the pager by addView below.
        ViewGroup view = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(R.layout.item_program_session, null);
        bind(list.get(position), view);
        container.addView(view);
        return view;
    }

    private void bind(SessionViewModel model, ViewGroup view) {
        ImageView lockedIcon = view.findViewById(R.id.imageview_locked);
        ImageView completedIcon = view.findViewById(R.id.imageview_completed);
        ViewGroup durationContainer = view.findViewById(R.id.layout_duration_container);
        TextView duration = view.findViewById(R.id.textview_duration);
        TextView description = view.findViewById(R.id.textview_description);
        SessionViewModel.States state = model.getState();

        // Visibility is set on every branch so a rebuilt page reflects only this model's state:
        // the lock shows only for BUY, the duration block hides for BUY and COMPLETE_RESET_ALL,
        // and the completed icon shows only for COMPLETED.
        lockedIcon.setVisibility(state == SessionViewModel.States.BUY ? View.VISIBLE : View.GONE);
        if (state == SessionViewModel.States.COMPLETE_RESET_ALL
                || state == SessionViewModel.States.BUY) {
            durationContainer.setVisibility(View.GONE);
        } else {
            durationContainer.setVisibility(View.VISIBLE);
            duration.setText(model.getTime());
        }
        description.setText(model.getDescription(view.getContext()));
        completedIcon.setVisibility(state == SessionViewModel.States.COMPLETED ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}
