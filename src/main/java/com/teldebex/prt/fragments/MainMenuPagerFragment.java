/*
 * One page of the main menu pager: a card showing a program's title, short preview and full
 * description on a background drawable. newInstance stores the values in the arguments, onCreate
 * reads them back, and onCreateView binds them to the views. A tap on the clickable layout reports
 * the page's position to the host, which must implement OnItemClickListener.
 */
package com.teldebex.prt.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.teldebex.prt.R;
import com.teldebex.prt.tools.FontHelper;
import com.teldebex.prt.views.ObliqueLayout;

public class MainMenuPagerFragment extends Fragment implements View.OnClickListener {

    private String mTitle;
    private String mDescription;
    private String mDescriptionPreview;
    private int mPosition;
    private int mCardColor;

    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onPagerItemClickListener(int position);
    }

    /**
     * The values travel through the arguments so a recreated fragment gets them back. cardColor is
     * a drawable resource id, not a color value, because it is later passed to getDrawable.
     */
    public static MainMenuPagerFragment newInstance(String title, String descriptionPreview,
                                                    String description, int position, int cardColor) {
        MainMenuPagerFragment fragment = new MainMenuPagerFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("descriptionPreview", descriptionPreview);
        args.putString("description", description);
        args.putInt("position", position);
        args.putInt("color", cardColor);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Checking here means onClick always has a listener to call.
        if (context instanceof  OnItemClickListener) {
            mListener = (OnItemClickListener) context;
        } else {
            throw new ClassCastException(context.toString()
                    + " must implement MainMenuPagerFragment.OnItemClickListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was built through newInstance, since these reads expect the
        // arguments to be present.
        mTitle = getArguments().getString("title");
        mDescriptionPreview = getArguments().getString("descriptionPreview");
        mDescription = getArguments().getString("description");
        mPosition = getArguments().getInt("position");
        mCardColor = getArguments().getInt("color");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_menu_pager, container, false);

        TextView title = (TextView) view.findViewById(R.id.main_menu_program_name);
        TextView descriptionPreview = view.findViewById(R.id.main_menu_program_description_preview);
        TextView description = view.findViewById(R.id.main_menu_program_description);
        ObliqueLayout cardView = view.findViewById(R.id.card_view);

        Drawable cardColorDrawable = getResources().getDrawable(mCardColor);

        title.setText(mTitle);
        descriptionPreview.setText(mDescriptionPreview);
        description.setText(mDescription);
        // setBackground exists only from API 16, so on older versions the card keeps its layout
        // background.
        if (Build.VERSION.SDK_INT >= 16) {
            cardView.setBackground(cardColorDrawable);
        }

        LinearLayout clickableLayout = view.findViewById(R.id.clickable_linear_layout);
        clickableLayout.setOnClickListener(this);

        Typeface oswaldTypeface = FontHelper.getTypeface(R.string.font_oswald_regular);

        TextView mainMenuProgramName = (TextView) view.findViewById(R.id.main_menu_program_name);
        mainMenuProgramName.setTypeface(oswaldTypeface);

        // Stores the position on the page's root view as its tag.
        view.setTag(mPosition);

        return view;
    }

    @Override
    public void onClick(View v) {
        // Reports the position fixed when the page was created, not any value read from the
        // clicked view.
        mListener.onPagerItemClickListener(mPosition);
    }
}
