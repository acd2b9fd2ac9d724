/*
 * Collects an email address and asks UserManager to send a password-reset email. Each text change
 * re-validates the address and restyles the send button, and a click calls resetPassword only when
 * StringUtils.isValidEmail accepts the current text. The request finishes later: a progress dialog
 * is shown before the call and dismissed in onResetPassword or onFailToResetPasswordWithError, the
 * only listener callbacks with a body. Success also leaves the screen through onBackPressed, while
 * failure keeps it open for another try.
 */
package com.teldebex.prt.activities;

import android.app.ProgressDialog;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldebex.prt.R;
import com.teldebex.prt.listeners.UserManagerListener;
import com.teldebex.prt.managers.UserManager;
import com.teldebex.prt.model.User;
import com.teldebex.prt.tools.FontHelper;
import com.teldebex.prt.utils.SoftKeyboardUtils;
import com.teldebex.prt.utils.StringUtils;
import com.teldebex.prt.views.ObliqueLayout;

public class ForgotPasswordActivity extends PrtBaseActivity implements View.OnClickListener, TextWatcher, UserManagerListener {

    private EditText mTxtEmail;
    private TextView mTxtSend;
    private ObliqueLayout mImgSend;

    /**
     * Built with this activity, which implements UserManagerListener and handles the reset
     * outcome.
     */
    private UserManager mUserManager;
    /**
     * Shown by resetPassword and dismissed by both reset callbacks, so every request path must end
     * in one of them.
     */
    private ProgressDialog mProgressDialog;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.initNavigationDrawer(R.layout.activity_forgot_password, -1, false);
        mUserManager = new UserManager(this);
        mProgressDialog = new ProgressDialog(this);
        FrameLayout btnSend = (FrameLayout)findViewById(R.id.btn_send);
        mTxtEmail = (EditText)findViewById(R.id.txt_email);
        mTxtSend = (TextView)findViewById(R.id.txt_send);
        mImgSend = (ObliqueLayout)findViewById(R.id.img_send);

        // Every keystroke then reaches onTextChanged, which keeps the button state in step with
        // the text.
        mTxtEmail.addTextChangedListener(this);

        btnSend.setOnClickListener(this);

        // Outside taps cannot close the dialog while the request is pending.
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(this.getString(R.string.com_facebook_loading));

        // Runs after the views are found because it reads mTxtEmail and recolours mTxtSend and
        // mImgSend using the field's initial contents.
        this.initSendButton();
        this.initToolbar();
        this.initFonts();
        this.initUnderlines();
    }

    public void initUnderlines() {
        // SRC_ATOP tints only the drawn pixels of the field background, recolouring its underline.
        mTxtEmail.getBackground().setColorFilter(getResources().getColor(R.color.placeholder_line_color), PorterDuff.Mode.SRC_ATOP);
    }

    public void initSendButton() {
        // A valid address gets the selector text colour and solid orange fill; an invalid one gets
        // translucent text and fill, but the button stays clickable and onClick checks again.
        if (this.isValidData()) {
            mTxtSend.setTextColor(getResources().getColorStateList(R.color.btn_white_text_selector));
        } else {
            mTxtSend.setTextColor(getResources().getColor(R.color.transparent_white));
        }

        int colorFill = isValidData() ? getResources().getColor(R.color.orange_button_background) : getResources().getColor(R.color.orange_transparent_button_background);
        mImgSend.setColor(colorFill);
    }

    public void initFonts() {
        // font_oswald_regular goes to the send label and font_roboto_regular to the email field.
        Typeface fontTypefaceRobotoRegular = FontHelper.getTypeface(R.string.font_oswald_regular);
        Typeface fontTypefaceRobotoLight = FontHelper.getTypeface(R.string.font_roboto_regular);

        mTxtEmail.setTypeface(fontTypefaceRobotoLight);

        mTxtSend.setTypeface(fontTypefaceRobotoRegular);
    }

    // Request a password reset email for the entered address
    public void resetPassword() {
        // The keyboard is hidden first so it does not sit over the progress dialog.
        SoftKeyboardUtils.hide(this);
        mProgressDialog.show();

        // Returns at once; the outcome arrives through onResetPassword or
        // onFailToResetPasswordWithError.
        mUserManager.resetUserPasswordWithEmail(mTxtEmail.getText().toString());
    }

    public boolean isValidData() {
        // Reads the field at call time, so the result always matches the current text.
        return StringUtils.isValidEmail(mTxtEmail.getText().toString());
    }

    /*==============================================================================================
        Animation
    ==============================================================================================*/

    public void playStartAnimation() {
        alphaAnimateElements(1, mTxtEmail);
        alphaAnimateElements(2, mTxtSend);
    }

    /*==============================================================================================
        Lifecycle
    ==============================================================================================*/

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the elements fade in again when the user comes back to this
        // screen.
        this.playStartAnimation();
    }

    /*==============================================================================================
            EditText: TextWatcher
    ==============================================================================================*/

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Re-checks validity on each edit, e.g. typing the final letter of a domain can turn the
        // button solid.
        initSendButton();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /*==============================================================================================
            View: OnClickListener
    ==============================================================================================*/

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                // Clicks with an invalid address are ignored without any message.
                if (this.isValidData()) {
                    this.resetPassword();
                }
                break;
        }
    }

    /*==============================================================================================
           UserManagerListener
    ==============================================================================================*/

    @Override
    public void onCreateUser(User user, boolean isFirstLogin) {}

    @Override
    public void onFailToCreateUserWithError(Exception e) {}

    @Override
    public void onLoginUser(User user) {}

    @Override
    public void onFailToLoginWithError(Exception e) {}

    @Override
    public void onResetPassword() {
        // The dialog is dismissed before going back so it is not left over the next screen.
        Toast.makeText(this, "Password reset email sent.", Toast.LENGTH_SHORT).show();
        mProgressDialog.dismiss();
        this.onBackPressed();
    }

    @Override
    public void onFailToResetPasswordWithError(Exception e) {
        // The screen stays open here, letting the user correct the address and send again.
        Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        mProgressDialog.dismiss();
    }

    @Override
    public void onLoadSavedUser(User user) {}

    @Override
    public void onFailToLoadSavedUserWithError(Exception e) {}
}
