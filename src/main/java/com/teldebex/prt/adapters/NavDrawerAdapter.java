/*
 * Feeds a drawer list made of a header at position 0, one row per menu item, and a login/sign-up
 * footer for unregistered users. Adapter positions are turned into menu indices by
 * getItemPosition: registered users get position - 1, others go through mAbleSections, which skips
 * the sections in NON_REGISTERED_UNABLE_SECTIONS. The highlighted row is the one whose index
 * matches the "selected_menu_item" preference. A click reports the menu index stored in the row's
 * tag to the listener given by setOnItemClickListener. isRegistered returns true, so the count is
 * the items plus the header, and no footer row is produced.
 */
package com.teldebex.prt.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.R;
import com.teldebex.prt.activities.LogInActivity;
import com.teldebex.prt.listeners.OnItemClickListener;
import com.teldebex.prt.managers.PreferencesManager;
import com.teldebex.prt.model.MenuItem;
import com.teldebex.prt.tools.FontHelper;
import com.teldebex.prt.tools.TextFontSizeHelper;

public class NavDrawerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Menu indices hidden from unregistered users; the array is empty, so mAbleSections ends up
     * listing every index.
     */
    private static final int[] NON_REGISTERED_UNABLE_SECTIONS = new int[]{
    };

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    private static final int VIEW_TYPE_FOOTER = 2;

    private MenuItem[] mMenuItems;
    private PreferencesManager mPreferencesManager;
    private int[] mAbleSections; // index for mAbleSections is position, value is section

    private OnItemClickListener mListener;

    public NavDrawerAdapter(MenuItem[] menuItems) {
        mMenuItems = menuItems;
        mPreferencesManager = new PreferencesManager(PrtApplication.getContext());

        // Sized as the item count minus the hidden sections, then filled in ascending order. With
        // 5 items and section 2 hidden, it becomes {0, 1, 3, 4}.
        mAbleSections = new int[mMenuItems.length - NON_REGISTERED_UNABLE_SECTIONS.length];
        int position = 0;
        for (int i = 0; i < mMenuItems.length; i++) {
            if (!isUnable(i)) {
                mAbleSections[position] = i;
                position++;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        // The literal cases 0 and 2 match VIEW_TYPE_HEADER and VIEW_TYPE_FOOTER; any other type
        // gets a menu item row.
        switch (viewType) {
            case 0: // header
                view = inflater.inflate(R.layout.header_drawer_list, parent, false);
                return new HeaderViewHolder(view);

            case 2: // footer
                view = inflater.inflate(R.layout.footer_drawer_list, parent, false);
                return new FooterViewHolder(view);

            default: // item
                view = inflater.inflate(R.layout.item_drawer_list, parent, false);
                return new ItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                onBindHeaderViewHolder((HeaderViewHolder) holder);
                break;

            case 1:
                // Passes the menu index, not the adapter position, because the header takes
                // position 0.
                onBindItemViewHolder((ItemViewHolder) holder, getItemPosition(position));
                break;

            case 2:
                onBindFooterViewHolder((FooterViewHolder) holder);
                break;
        }
    }

    private void onBindHeaderViewHolder(HeaderViewHolder holder) {
        holder.itemTitle.setText(R.string.AppName);
    }

    private void onBindItemViewHolder(ItemViewHolder holder, int position) {
        // A row is selected when its menu index equals the stored preference. When the preference
        // is unset, it defaults to 0, the first menu item.
        boolean isSelected = position == mPreferencesManager.getInt("selected_menu_item", 0);

        Typeface oswaldFont = FontHelper.getTypeface(R.string.font_oswald_regular);
        Context context = holder.itemView.getContext();

        if (holder.itemIcon != null) {
            holder.itemIcon.setImageResource(isSelected ? mMenuItems[position].getIconSelectedResId() : mMenuItems[position].getIconNormalResId());
        }

        if (holder.itemTitle != null) {
            holder.itemTitle.setTypeface(oswaldFont);
            holder.itemTitle.setText(context.getString(mMenuItems[position].getTitleResId()).toUpperCase());

            holder.itemTitle.setTextColor(isSelected ? context.getResources().getColor(R.color.light_blue) : context.getResources().getColor(R.color.white));
        }

        if (holder.selectorLine != null) {
            holder.selectorLine.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        }

        // Menu index 1 uses orange instead of white when not selected; this runs after the general
        // colour, so it takes precedence.
        if (position == 1) {
            holder.itemTitle.setTextColor(isSelected ? context.getResources().getColor(R.color.light_blue) : context.getResources().getColor(R.color.orange_text));
        }

        // The tag carries the menu index that ItemViewHolder's click listener reads back.
        holder.itemView.setTag(position);
    }

    private void onBindFooterViewHolder(FooterViewHolder holder) {
        String loginString = holder.itemView.getContext().getString(R.string.login);
        String signupString = holder.itemView.getContext().getString(R.string.sign_up);

        holder.loginButton.setText(String.format("%s / %s", loginString, signupString));
        holder.loginDescription.setText(R.string.login_and_get_free_options);

        holder.history.setText(R.string.history);
        holder.myStats.setText(R.string.my_stats);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_HEADER;

        } else {
            // For unregistered users, the footer comes right after the last visible item. With 5
            // items and none hidden, the header is 0, the items are 1 to 5, and the footer is 6.
            if (!isRegistered() && position == (mMenuItems.length + (1 - NON_REGISTERED_UNABLE_SECTIONS.length))) {
                return VIEW_TYPE_FOOTER;
            }

            return VIEW_TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // Registered users get one extra row for the header. Otherwise the header and footer are
        // added and the hidden sections removed: with 5 items and none hidden, that gives 6 and 7
        // rows.
        return mMenuItems.length + (isRegistered() ? 1 : (2 - NON_REGISTERED_UNABLE_SECTIONS.length)/*Footer*/);
    }

    private boolean isUnable(int section) {
        for (int unable : NON_REGISTERED_UNABLE_SECTIONS) {
            if (section == unable) return true;
        }
        return false;
    }

    private boolean isRegistered() {
        return true;
    }

    private int getItemPosition(int position) {
        // With mAbleSections {0, 1, 3, 4}, an unregistered user's position 3 maps to menu index 3,
        // skipping the hidden section 2.
        return isRegistered() ? position - 1 : mAbleSections[position - 1];
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {

        TextView loginButton;
        TextView loginDescription;

        TextView history;
        TextView myStats;

        private FooterViewHolder(View itemView) {
            super(itemView);

            Typeface oswaldFont = FontHelper.getTypeface(R.string.font_oswald_regular);

            loginButton = (TextView) itemView.findViewById(R.id.login_button);
            loginButton.setTypeface(oswaldFont);
            loginDescription = (TextView) itemView.findViewById(R.id.login_description);


            history = (TextView) itemView.findViewById(R.id.history_label);
            history.setTypeface(oswaldFont);
            myStats = (TextView) itemView.findViewById(R.id.my_stats_label);
            myStats.setTypeface(oswaldFont);

            // The login row opens LogInActivity from the row's own context.
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), LogInActivity.class);
                    v.getContext().startActivity(intent);
                }
            });
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView itemIcon;
        TextView itemTitle;
        View selectorLine;

        private ItemViewHolder(View itemView) {
            super(itemView);

            itemIcon = (ImageView) itemView.findViewById(R.id.img_item_icon);
            itemTitle = (TextView) itemView.findViewById(R.id.txt_item_title);

            selectorLine = itemView.findViewById(R.id.selector_line);

            // Forwards the tagged menu index; mListener must be set before any row is clicked.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onClick((Integer) v.getTag());
                }
            });
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView itemTitle;

        private HeaderViewHolder(View itemView) {
            super(itemView);

            itemTitle = (TextView) itemView.findViewById(R.id.txt_drawer_header);
            // The header title size is applied in pixels, as returned by TextFontSizeHelper.
            itemTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextFontSizeHelper.getTitleFontSize());
            itemTitle.setTypeface(FontHelper.getTypeface(R.string.font_oswald_regular));
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }
}
