/*
 * Runs the sign-up screen: it collects a first name, last name, email and two password fields, and
 * re-checks them on every keystroke to restyle the sign-up button. A request goes to UserManager,
 * which reports back through the UserManagerListener callbacks implemented here. onCreateUser
 * splits on isSignUp. A new account is merged into the current user, saved and backed up before
 * the home screen opens. An existing login resets app data, copies the embedded database and runs
 * dlDBstate processing, then reloads, re-merges and saves the user before opening home. The
 * progress dialog opens before each request and is closed in onCreateUser and
 * onFailToCreateUserWithError.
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
import android.widget.FrameLayout;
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
import com.teldebex.prt.ui.activities.home.NewHomeActivity;
import com.teldebex.prt.utils.SoftKeyboardUtils;
import com.teldebex.prt.utils.StringUtils;
import com.teldebex.prt.views.ObliqueLayout;

public class SignUpActivity  extends PrtBaseActivity implements View.OnClickListener, TextWatcher, UserManagerListener
{
    private static final String TAG = "SignUpActivity";

    private EditText mTxtFirstName;
    private EditText mTxtLastName;
    private EditText mTxtEmail;
    private EditText mTxtCreatePassword;
    private EditText mTxtRetupePassword;

    private TextView mTxtSignUp;

    private TextView       mTxtSignUpInFb;
    private ObliqueLayout  mImgSignUp;
    private ProgressDialog mProgressDialog;

    /**
     * Starts account creation and receives its results through this activity's listener methods.
     */
    private UserManager mUserManager;
    /**
     * Saves the merged profile after a sign-up; the login branch uses its own adapter instead.
     */
    private PrtDbAdapter mDbAdapter;
    /**
     * Used only in the login branch of onCreateUser, to process data after the embedded database
     * has been copied.
     */
    private DownloadExistingDatabaseManager dlDBstate;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // The findViewById lookups below rely on this call having installed activity_sign_up.
        initNavigationDrawer( R.layout.activity_sign_up, -1, false );

        mUserManager = new UserManager( this );

        mProgressDialog = new ProgressDialog( this );
        mDbAdapter = new PrtDbAdapter( this );

        FrameLayout btnSignUp   = (FrameLayout)findViewById( R.id.btn_sign_up );
        FrameLayout btnSignUpFb = (FrameLayout)findViewById( R.id.btn_sign_up_fb );
        mTxtFirstName = (EditText)findViewById( R.id.txt_first_name );
        mTxtLastName = (EditText)findViewById( R.id.txt_last_name );
        mTxtEmail = (EditText)findViewById( R.id.txt_email );
        mTxtCreatePassword = (EditText)findViewById( R.id.txt_create_password );
        mTxtRetupePassword = (EditText)findViewById( R.id.txt_retype_password );

        mTxtSignUp = (TextView)findViewById( R.id.txt_sign_up );
        mTxtSignUpInFb = (TextView)findViewById( R.id.txt_sign_up_fb );
        mImgSignUp = (ObliqueLayout)findViewById( R.id.img_sign_up );
        dlDBstate = new DownloadExistingDatabaseManager("");
        btnSignUp.setOnClickListener( this );
        btnSignUpFb.setOnClickListener( this );

        // Each field reports edits to this activity, so onTextChanged re-runs initSendButton after
        // every character.
        mTxtFirstName.addTextChangedListener( this );
        mTxtLastName.addTextChangedListener( this );
        mTxtEmail.addTextChangedListener( this );
        mTxtCreatePassword.addTextChangedListener( this );
        mTxtRetupePassword.addTextChangedListener( this );

        // The dialog cannot be dismissed by tapping outside it, so it stays up until a callback
        // closes it.
        mProgressDialog.setCanceledOnTouchOutside( false );
        mProgressDialog.setMessage( getString( R.string.com_facebook_loading ) );

        // Called once here so the button starts in the dimmed state that matches the empty fields.
        initSendButton();
        initToolbar();
        initFonts();
        initUnderlines();
    }

    public void initUnderlines(){
        mTxtFirstName.getBackground().setColorFilter(getResources().getColor(R.color.placeholder_line_color), PorterDuff.Mode.SRC_ATOP);
        mTxtLastName.getBackground().setColorFilter(getResources().getColor(R.color.placeholder_line_color), PorterDuff.Mode.SRC_ATOP);;
        mTxtEmail.getBackground().setColorFilter(getResources().getColor(R.color.placeholder_line_color), PorterDuff.Mode.SRC_ATOP);
        mTxtCreatePassword.getBackground().setColorFilter(getResources().getColor(R.color.placeholder_line_color), PorterDuff.Mode.SRC_ATOP);
        mTxtRetupePassword.getBackground().setColorFilter(getResources().getColor(R.color.placeholder_line_color), PorterDuff.Mode.SRC_ATOP);;
    }

    /**
     * Only changes the button's look: full colour when every field is valid, transparent colours
     * otherwise. The button stays clickable, so onClick checks isValidData again before signing
     * up.
     */
    public void initSendButton(){
        if(isValidData()){
            mTxtSignUp.setTextColor( getResources().getColorStateList( R.color.btn_white_text_selector ) );
        }
        else {
            mTxtSignUp.setTextColor( getResources().getColor( R.color.transparent_white ) );
        }
        mImgSignUp.setColor(isValidData() ? getResources().getColor( R.color.orange_button_background ) : getResources().getColor( R.color.orange_transparent_button_background ));
    }

    public void initFonts(){
        Typeface oswaldRegular = FontHelper.getTypeface( R.string.font_oswald_regular );
        Typeface robotoRegular = FontHelper.getTypeface( R.string.font_roboto_regular );
        mTxtFirstName.setTypeface( robotoRegular );
        mTxtLastName.setTypeface( robotoRegular );
        mTxtEmail.setTypeface( robotoRegular );
        mTxtCreatePassword.setTypeface( robotoRegular );
        mTxtRetupePassword.setTypeface( robotoRegular );

        mTxtSignUp.setTypeface( oswaldRegular );
        mTxtSignUpInFb.setTypeface( oswaldRegular );
    }

    /**
     * Every check must pass. The two passwords must also be exactly equal: String.equals is
     * case-sensitive, so "Secret1" and "secret1" fail. The per-field rules live in StringUtils.
     */
    public boolean isValidData(){
        return StringUtils.isValidUsername( mTxtFirstName.getText().toString() ) && StringUtils.isValidUsername( mTxtLastName.getText().toString() ) && StringUtils.isValidEmail( mTxtEmail.getText().toString() ) && StringUtils.isValidUsername( mTxtFirstName.getText().toString() )
                && StringUtils.isValidPassword( mTxtCreatePassword.getText().toString() ) && StringUtils.isValidPassword( mTxtRetupePassword.getText().toString() )
                && mTxtCreatePassword.getText().toString().equals( mTxtRetupePassword.getText().toString() );
    }

    /**
     * Hides the keyboard and shows the dialog before the request starts. The outcome arrives later
     * in onCreateUser or onFailToCreateUserWithError. The arguments go in the order email,
     * password, first name, last name.
     */
    public void signup(){
        SoftKeyboardUtils.hide(this);
        mProgressDialog.show();
        mUserManager.createUserWithEmail( mTxtEmail.getText().toString(), mTxtCreatePassword.getText().toString(), mTxtFirstName.getText().toString(), mTxtLastName.getText().toString() );
    }

    /**
     * Uses the same callbacks as signup, so both paths finish in onCreateUser.
     */
    public void signupWithFacebook(){
        SoftKeyboardUtils.hide(this);
        mProgressDialog.show();
        mUserManager.createUserWithFacebookAccount( this );
    }

    /**
     * Fades in three groups in order: the fields first, then the sign-up label, then the second
     * sign-up label.
     */
    public void playStartAnimation(){
        alphaAnimateElements(1, new View[]{mTxtFirstName, mTxtLastName, mTxtEmail, mTxtCreatePassword, mTxtRetupePassword});
        alphaAnimateElements(2, new View[]{mTxtSignUp});
        alphaAnimateElements(3, new View[]{mTxtSignUpInFb});
    }

    // activity internal handlers

    @Override
    public void onResume() {
        super.onResume();
        // Runs from onResume, so the fade replays every time the screen comes back to the
        // foreground.
        playStartAnimation();
    }

    // signup activity handlers

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        initSendButton();
    }

    @Override
    public void onClick(View v) {
        // A tap on btn_sign_up does nothing while the data is invalid, which matches the dimmed
        // look set by initSendButton.
        switch ( v.getId() ) {
            case R.id.btn_sign_up: {
                if(isValidData())
                    signup();
                break;
            }
            case R.id.btn_sign_up_fb: {
                signupWithFacebook();
                break;
            }
        }
    }

    /**
     * Merges two ways. The server user first takes platformId, firstname and lastname from the
     * current user wherever its own values are null. Null current values then become defaults
     * ("android", ""), and empty current values are filled from the server user. Example: if the
     * current lastname is null and the server has "Lee", the current value becomes "" and then
     * "Lee". Because a null platformId becomes "android", the empty check only takes the server
     * value when the current one was already "". A null user changes nothing.
     */
    public void updateUser(User user)
    {
        if (user != null) {
            if((user.getString("platformId") == null) && (User.getCurrentUser().platformId != null))
            {
                user.put("platformId", User.getCurrentUser().platformId);
            }
            if((user.getString("firstname") == null) && (User.getCurrentUser().getUserProfile().firstname != null)){
                user.put("firstname", User.getCurrentUser().getUserProfile().firstname);
            }
            if((user.getString("lastname") == null) && (User.getCurrentUser().getUserProfile().lastname != null)){
                user.put("lastname", User.getCurrentUser().getUserProfile().lastname);
            }
            if((User.getCurrentUser().platformId  == null)){
                User.getCurrentUser().platformId = "android";
            }
            if((User.getCurrentUser().getUserProfile().firstname  == null)){
                User.getCurrentUser().getUserProfile().firstname = "";
            }
            if((User.getCurrentUser().getUserProfile().lastname  == null)){
                User.getCurrentUser().getUserProfile().lastname = "";
            }


            if(User.getCurrentUser().platformId.isEmpty())
            {
                User.getCurrentUser().platformId = user.getString("platformId");
            }
            if(User.getCurrentUser().getUserProfile().firstname.isEmpty())
            {
                User.getCurrentUser().getUserProfile().firstname = user.getString("firstname");
            }
            if(User.getCurrentUser().getUserProfile().lastname.isEmpty())
            {
                User.getCurrentUser().getUserProfile().lastname = user.getString("lastname");
            }
        }

    }

    @Override
    public void onCreateUser( final User user, boolean isSignUp ) {

        // In the sign-up branch, the dialog closes and home opens even when user is null.
        if(isSignUp)
        {
            if(user != null)
            {
                updateUser(user);
                // Saves after updateUser so the stored profile holds the merged names.
                mDbAdapter.saveUserProfile();
                Log.d( TAG, String.format( "Signed up: username=%s, email=%s, firstname=%s, lastname=%s"
                        , User.getCurrentUser().getUsername(), User.getCurrentUser().getEmail(), User.getCurrentUser().getUserProfile().firstname, User.getCurrentUser().getUserProfile().lastname ) );
               makeBackup(null);
                PrtApplication.getAnalytics().sendEvent("Registration_App_Succes");
            }
            mProgressDialog.dismiss();
            startMainMenuActivity();
        }
        else
        {
            // A failed login with no user only closes the dialog and leaves this screen open.
            if(user == null) {
                mProgressDialog.dismiss();
                return;
            }
            updateUser(user);

            Log.d( TAG, String.format( "Logged in: username=%s, email=%s, firstname=%s, lastname=%s"
                    , User.getCurrentUser().getUsername(), User.getCurrentUser().getEmail(), User.getCurrentUser().getUserProfile().firstname, User.getCurrentUser().getUserProfile().lastname ) );

            // The order matters: clear app state and the database, then copy the embedded
            // database. Only after that copy completes does dlDBstate process data.
            PrtApplication.reset();
            PrtApplication.removeDatabaseAndClearInfo();
                    PrtApplication.copyEmbededDbToDefaultDestination(new CompleteListener() {
                        @Override
                        public void onComplete() {
                            dlDBstate.processDataWithCompletionBlock(new CompleteListener() {
                                @Override
                                public void onComplete() {
                                    Context appContext = PrtApplication.getContext();
                                    // Uses a fresh adapter on the application context. updateUser
                                    // runs again after loadUser so the server values are applied
                                    // to the reloaded user before it is saved.
                                    PrtDbAdapter dbAdapter = new PrtDbAdapter(appContext);
                                    dbAdapter.loadUser();
                                    updateUser(user);
                                    dbAdapter.saveUserProfile();
                                    mProgressDialog.dismiss();
                                    startMainMenuActivity();
                                }
                            });
                        }
                    });

        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onResetPassword() {

    }

    @Override
    public void onFailToResetPasswordWithError(Exception e) {

    }


    @Override
    public void onFailToCreateUserWithError( Exception exception ) {
        // Shows the error's localized message and closes the dialog so the user can try again.
        Toast.makeText( this, exception.getLocalizedMessage(), Toast.LENGTH_SHORT ).show();
        mProgressDialog.dismiss();
    }

    /**
     * The sign-up screen is not finished here, so going back returns to it.
     */
    private void startMainMenuActivity() {
        Intent mainIntent = new Intent( this, NewHomeActivity.class );
        this.startActivity( mainIntent );
    }

    @Override
    public void onLoadSavedUser( User user ) {
    }

    @Override
    public void onFailToLoadSavedUserWithError( Exception exception ) {
    }

    @Override
    public void onLoginUser( User user ) {
    }

    @Override
    public void onFailToLoginWithError( Exception e ) {
    }

}
