/*
 * Shows one note and lets the user edit it, switching in place between a read-only view and an
 * editor. onAttach reads the starting mode and text from the arguments. prepareContent inflates
 * the layout into the base container and calls refreshState, which lays out the views for mMode
 * and replays the fade-in. The bottom button is rewired on every refresh: in view mode it switches
 * to editing, and in the edit modes it saves. Saving puts the edited text into mReturnData under
 * "newNoteContent" and dismisses, so the base class passes it to its listeners.
 */
package com.teldebex.prt.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.teldebex.prt.R;
import com.teldebex.prt.activities.PrtBaseActivity;
import com.teldebex.prt.tools.FontHelper;
import com.teldebex.prt.utils.SoftKeyboardUtils;
import com.teldebex.prt.views.ObliqueLayout;

public class AddSeeNoteObliqueDialogFragment extends BaseObliqueDialogFragment{

    /**
     * Mode values kept in mMode. refreshState handles only these three; any other value leaves the
     * views as inflated but still plays the fade-in.
     */
    public static final int SEE_NOTE = 0;
    public static final int ADD_NOTE = 1;

    public static final int EDIT_NOTE = 2;

    private TextView mHeader;

    private EditText mEditText;

    private TextView mContent;

    private ScrollView mScroll;

    private ObliqueLayout mBottomButton;

    private TextView mBottomButtonLabel;

    /**
     * Stays SEE_NOTE (0) when no arguments are given, since an int field defaults to zero.
     */
    private int mMode;
    /**
     * Non-null from the start, so the length() calls in refreshState and the edit listener work
     * even without arguments.
     */
    private String mNoteContent = "";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle extras = getArguments();
        if (extras == null){
            return;
        }
        // The argument key is the same key the save listener writes into mReturnData.
        mMode = extras.getInt("addSeeMode", SEE_NOTE);
        mNoteContent = extras.getString("newNoteContent", "");
    }

    @Override
    public void prepareContent() {
        LayoutInflater inflater;
        View content;

        inflater = LayoutInflater.from(getActivity());
        // Inflating with a parent and no attachToRoot flag adds the layout to
        // mBaseDialogContentContainer and returns that container, so the lookups below search
        // inside it.
        content = inflater.inflate(R.layout.dialog_add_see_note, mBaseDialogContentContainer);

        mHeader = (TextView) content.findViewById(R.id.add_see_note_header);
        mEditText = (EditText) content.findViewById(R.id.add_see_note_edittext);
        mScroll = (ScrollView) content.findViewById(R.id.add_see_note_scroll);
        mEditText.setVerticalScrollBarEnabled(true);
        // The EditText needs a movement method to scroll its own text when the text overflows.
        mEditText.setMovementMethod(new ScrollingMovementMethod());

        mContent = (TextView) content.findViewById(R.id.add_see_note_content);
        mBottomButton = (ObliqueLayout) content.findViewById(R.id.add_see_note_bottom_button);
        mBottomButtonLabel = (TextView) content.findViewById(R.id.add_see_note_bottom_button_label);

        mBottomButtonLabel.setTypeface(FontHelper.getTypeface(R.string.font_oswald_regular));

        // Runs only after every view field is set, because refreshState touches all of them.
        refreshState();
    }

    public void playStartAnimation(){
        PrtBaseActivity.alphaAnimateElements(1, mHeader);
        PrtBaseActivity.alphaAnimateElements(2, mEditText, mContent);
        PrtBaseActivity.alphaAnimateElements(3, mBottomButtonLabel);
    }

    private void refreshState(){
        int header;
        if (mMode == SEE_NOTE){
            mHeader.setText(R.string.see_note);

            mEditText.setVisibility(View.GONE);
            mScroll.setVisibility(View.VISIBLE);
            mContent.setVisibility(View.VISIBLE);

            mContent.setText(mNoteContent);

            mBottomButton.setColor(Color.TRANSPARENT);
            mBottomButton.setOnClickListener(getEditClickListener());
            mBottomButtonLabel.setTextColor(getResources().getColor(R.color.light_blue));
            mBottomButtonLabel.setText(R.string.edit);
        }else if ((mMode == ADD_NOTE) || (mMode == EDIT_NOTE)){
            // mMode 1 picks the add_note title and mMode 2 picks the edit_note title; the rest of
            // this branch is shared.
            header = (mMode == ADD_NOTE) ? R.string.add_note : R.string.edit_note;
            mHeader.setText(header);

            mEditText.setVisibility(View.VISIBLE);
            mEditText.setText(mNoteContent);
            mEditText.requestFocus();
            // Places the cursor after the last character; for an empty note that is position 0.
            mEditText.setSelection(mNoteContent.length());

            mScroll.setVisibility(View.GONE);
            mContent.setVisibility(View.GONE);
            mContent.setText("");

            mBottomButton.setColor(getResources().getColor(R.color.orange_text));
            mBottomButton.setOnClickListener(getSaveClickListener());
            mBottomButtonLabel.setText(R.string.save);
            mBottomButtonLabel.setTextColor(Color.WHITE);
        }

        // Runs on every mode change, so the fade-in replays each time the user moves between
        // viewing and editing.
        playStartAnimation();
    }

    private View.OnClickListener getEditClickListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty note opens as ADD_NOTE and a non-empty one as EDIT_NOTE; for example,
                // "abc" has length 3 and gives EDIT_NOTE.
                mMode = (mNoteContent.length() > 0) ? EDIT_NOTE : ADD_NOTE;
                refreshState();
            }
        };
    }

    private View.OnClickListener getSaveClickListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftKeyboardUtils.hide(getActivity(), v);
                mMode = SEE_NOTE;
                // Captured before dismiss so the listeners notified in onDismiss receive the
                // edited text. mMode is reset, but refreshState is not called because the dialog
                // closes.
                mNoteContent = mEditText.getText().toString();
                mReturnData = new Intent();
                mReturnData.putExtra("newNoteContent", mNoteContent);
                dismiss();
            }
        };
    }
}
