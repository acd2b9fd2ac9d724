/*
 * Signs a user in with email and password, or through a Facebook account, using UserManager;
 * results come back through the UserManagerListener callbacks. The email login button only acts,
 * and only looks enabled, when both fields pass StringUtils validation, which is rechecked on
 * every text change. On success, the current user is merged with the returned user, and app state
 * and the database are reset. The embedded database is then copied in and processed by
 * DownloadExistingDatabaseManager, after which the user is reloaded, merged again and saved, and
 * the screen closes. A progress dialog covers the screen from the start of a login until success,
 * a null user or an error.
 */
package com.teldebex.prt.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.R;
import com.teldebex.prt.database.PrtDbAdapter;
import com.teldebex.prt.listeners.CompleteListener;
import com.teldebex.prt.listeners.UserManagerListener;
import com.teldebex.prt.managers.DownloadExistingDatabaseManager;
import com.teldebex.prt.managers.UserManager;
import com.teldebex.prt.model.User;
import com.teldebex.prt.tools.FontHelper;
import com.teldebex.prt.utils.SoftKeyboardUtils;
import com.teldebex.prt.utils.StringUtils;
import com.teldebex.prt.views.ObliqueLayout;

public class LogInActivity extends PrtBaseActivity implements View.OnClickListener, TextWatcher, UserManagerListener {
    private static final String TAG = "LogInActivity";

    private UserManager mUserManager;

    private EditText mTxtEmail;
    private EditText mTxtPassword;
    private TextView mTxtLogIn;
    private TextView mTxtLogInFb;
    private TextView mTxtForgotPassword;

    private View mButtonLogin;

    /**
     * Runs the database processing step once the embedded database has been copied during login.
     */
    private DownloadExistingDatabaseManager dlDBstate;

    private PrtDbAdapter mDbAdapter;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initNavigationDrawer(R.layout.activity_log_in, -1, false);
        
        mUserManager = new UserManager(this);
        mProgressDialog = new ProgressDialog(this);
        mDbAdapter = new PrtDbAdapter(this);
        dlDBstate = new DownloadExistingDatabaseManager("");

        mButtonLogin = findViewById(R.id.btn_log_in);
        View buttonLoginFb = findViewById(R.id.btn_log_in_fb);

        mTxtForgotPassword = (TextView)findViewById(R.id.txt_forgot_password);
        mTxtEmail = (EditText)findViewById(R.id.txt_email);
        mTxtPassword = (EditText)findViewById(R.id.txt_password);

        mTxtLogIn = (TextView)findViewById(R.id.txt_log_in);
        mTxtLogInFb = (TextView)findViewById(R.id.txt_log_in_fb);

        mTxtEmail.addTextChangedListener(this);
        mTxtPassword.addTextChangedListener(this);

        mButtonLogin.setOnClickListener(this);
        buttonLoginFb.setOnClickListener(this);
        findViewById(R.id.txt_sign_up).setOnClickListener(this);
        mTxtForgotPassword.setOnClickListener(this);

        // Outside touches cannot close the dialog, so it stays until a login callback dismisses
        // it.
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(getString(R.string.com_facebook_loading));

        TextView signUpText = (TextView)findViewById(R.id.txt_sign_up);
        String chunk = getString(R.string.do_not_have_an_account);
        String clickable = getString(R.string.sign_up);
        // The two strings are joined with a single space, and only the sign_up part is passed to
        // StringUtils as the clickable span.
        String text = String.format("%s %s", chunk, clickable);

        signUpText.setText(StringUtils.getClickableText(text, clickable, this));

        // Runs after the views are found; with empty fields, the button starts in its faded,
        // invalid look.
        initSendButton();
        initToolbar();
        initFonts();
        initUnderlines();
    }

    public void initUnderlines() {
        // SRC_ATOP tints the drawn background of each field, which serves as its underline.
        mTxtEmail.getBackground().setColorFilter(getResources().getColor(R.color.placeholder_line_color), PorterDuff.Mode.SRC_ATOP);
        mTxtPassword.getBackground().setColorFilter(getResources().getColor(R.color.placeholder_line_color), PorterDuff.Mode.SRC_ATOP);
    }

    public void initSendButton() {
        // When both fields are valid, the text uses the selector color; otherwise it uses a fixed
        // translucent white.
        if (isValidData()) {
            mTxtLogIn.setTextColor(getResources().getColorStateList(R.color.btn_white_text_selector));

        } else {
            mTxtLogIn.setTextColor(getResources().getColor(R.color.transparent_white));
        }

        ((ObliqueLayout)mButtonLogin).setColor(isValidData() ?
                getResources().getColor(R.color.orange_button_background) :
                getResources().getColor(R.color.orange_transparent_button_background));
    }

    public void initFonts() {
        Typeface oswald = FontHelper.getTypeface(R.string.font_oswald_regular);
        Typeface roboto = FontHelper.getTypeface(R.string.font_roboto_regular);

        mTxtEmail.setTypeface(roboto);
        mTxtPassword.setTypeface(roboto);
        mTxtForgotPassword.setTypeface(roboto);

        mTxtLogIn.setTypeface(oswald);
        mTxtLogInFb.setTypeface(oswald);
    }

    public boolean isValidData() {
        // Both the username check on the email field and the password check must pass;
        // initSendButton and onClick both rely on this.
        return StringUtils.isValidUsername(mTxtEmail.getText().toString()) &&
                StringUtils.isValidPassword(mTxtPassword.getText().toString());
    }

    public void login() {
        // The keyboard is hidden and the dialog shown before the asynchronous call, whose result
        // arrives in onLoginUser or onFailToLoginWithError.
        SoftKeyboardUtils.hide(this);
        mProgressDialog.show();
        mUserManager.loginUserWithEmail(mTxtEmail.getText().toString(), mTxtPassword.getText().toString());
    }

    public void loginWithFacebook() {
        SoftKeyboardUtils.hide(this);
        mProgressDialog.show();
        mUserManager.loginWithFacebookAccount(this);
    }

    public void signup() {
        startActivity(new Intent(this, SignUpActivity.class));
    }

    public void forgotPassword() {
        SoftKeyboardUtils.hide(this);

        startActivity(new Intent(this, ForgotPasswordActivity.class));
    }

    private void onMigrateUserData(){

        // This is the same process-then-loadUser step as the end of onLoginUser, but without
        // merging or saving the profile.
        dlDBstate.processDataWithCompletionBlock(new CompleteListener() {
            @Override
            public void onComplete() {
                Context context = PrtApplication.getContext();

                PrtDbAdapter dbAdapter = new PrtDbAdapter(context);
                dbAdapter.loadUser();

            }
        });
    }

    public void playStartAnimation() {
        // Three groups are passed with the values 1, 2 and 3: the input fields with the
        // forgot-password link, then the login text, then the second login text.
        alphaAnimateElements(1, new View[] {
                mTxtEmail,
                mTxtPassword,
                mTxtForgotPassword
        });

        alphaAnimateElements(2, new View[] {
                mTxtLogIn
        });

        alphaAnimateElements(3, new View[] {
                mTxtLogInFb
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so coming back from sign-up or forgot-password replays the
        // animation.
        playStartAnimation();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) { }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Validity is rechecked on each keystroke in either field, because both share this
        // watcher.
        initSendButton();
    }

    @Override
    public void afterTextChanged(Editable editable) { }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_log_in:
                // A tap on the login button while the data is invalid does nothing.
                if (isValidData()) login();
                break;

            case R.id.btn_log_in_fb:
                loginWithFacebook();
                break;

            case R.id.txt_forgot_password:
                forgotPassword();
                break;

            case R.id.txt_sign_up:
                signup();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreateUser(User user, boolean newUser) { }

    @Override
    public void onFailToCreateUserWithError(Exception error) { }

    /**
     * Merges two ways: fields missing on the returned user are copied from the current user; null
     * fields on the current user then become "" and are filled from the returned user if empty.
     * Example: returned firstname "A", current null gives no put, then "", then "A".
     */
    public void updateUser(User user){
        if (user != null) {
            //update platformId of user
            if (user.getString("platformId") == null && User.getCurrentUser().platformId != null){

                user.put("platformId", User.getCurrentUser().platformId);
            }

            //update firstname of user
            if (user.getString("firstname") == null && User.getCurrentUser().getUserProfile().firstname != null){

                user.put("firstname", User.getCurrentUser().getUserProfile().firstname);
            }

            //update lastname of user
            if (user.getString("lastname") == null && User.getCurrentUser().getUserProfile().lastname != null){

                user.put("lastname", User.getCurrentUser().getUserProfile().lastname);
            }

            // platformId defaults to "android" before the empty check. So a null current value
            // becomes "android" and is not replaced by the returned user's platformId.
            if (User.getCurrentUser().platformId == null)
                User.getCurrentUser().platformId = "android";

            if (User.getCurrentUser().getUserProfile().firstname == null)
                User.getCurrentUser().getUserProfile().firstname = "";

            if (User.getCurrentUser().getUserProfile().lastname == null)
                User.getCurrentUser().getUserProfile().lastname = "";

            if (User.getCurrentUser().platformId.isEmpty() == true)
                User.getCurrentUser().platformId = user.getString("platformId");

            if (User.getCurrentUser().getUserProfile().firstname.isEmpty() == true)
                User.getCurrentUser().getUserProfile().firstname = user.getString("firstname");

            if (User.getCurrentUser().getUserProfile().lastname.isEmpty() == true)
                User.getCurrentUser().getUserProfile().lastname = user.getString("lastname");
        }
    }

    @Override
    public void onLoadSavedUser(User user) { }

    @Override
    public void onFailToLoadSavedUserWithError(Exception error) { }

    @Override
    public void onLoginUser(final User user) {
        // A null user only closes the dialog and leaves the screen open.
        if (user == null){
            mProgressDialog.dismiss();
            return;
        }

        // The merge happens before logging, so the log line shows the merged names.
        updateUser(user);

        String logUpdateStatus = String.format("Logged in: username=%s, email=%s, firstname=%s, lastname=%s",
                User.getCurrentUser().getUsername(),
                User.getCurrentUser().getEmail(),
                User.getCurrentUser().getUserProfile().firstname,
                User.getCurrentUser().getUserProfile().lastname);

        Log.d(TAG, logUpdateStatus);

        // The order matters: app state is reset, the database removed and the embedded copy
        // written, and processing starts only in the copy's completion callback.
        PrtApplication.reset();

        PrtApplication.removeDatabaseAndClearInfo();
        PrtApplication.copyEmbededDbToDefaultDestination(new CompleteListener() {
            @Override
            public void onComplete() {
                dlDBstate.processDataWithCompletionBlock(new CompleteListener() {
                    @Override
                    public void onComplete() {
                        Context context = PrtApplication.getContext();

                        PrtDbAdapter dbAdapter = new PrtDbAdapter(context);
                        dbAdapter.loadUser();
                        // updateUser runs again after loadUser, so saveUserProfile writes merged
                        // values for the user that loadUser produced.
                        updateUser(user);
                        dbAdapter.saveUserProfile();

                        mProgressDialog.dismiss();
                        // The dialog is dismissed first, then the login screen closes.
                        onBackPressed();
                    }
                });
            }
        });
    }

    @Override
    public void onFailToLoginWithError(Exception error) {
        // The error's localized message is shown, and the dialog is dismissed so the user can try
        // again.
        Toast.makeText(this, error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        mProgressDialog.dismiss();
    }

    @Override
    public void onFailToResetPasswordWithError(Exception error) { }

    @Override
    public void onResetPassword() {

    }
}
