/*
 * Checks the sign-in input, marks invalid fields on the view and, when both fields pass, shows
 * progress and starts email login through the inherited userManager.
 */
package com.teldebex.prt.ui.activities.sign.sign_in;

import android.text.TextUtils;

import com.teldebex.prt.R;
import com.teldebex.prt.ui.activities.sign.BaseSignPresenter;
import com.teldebex.prt.utils.StringUtils;

import moxy.InjectViewState;

@InjectViewState
public class SignInPresenter extends BaseSignPresenter<SignInView> {

    public void onForgotPasswordClicked() {
        getViewState().startForgotPassword();
    }

    /**
     * Example: an invalid email with an empty password marks both fields and returns. An invalid
     * email with a valid password marks only the email. A valid email with a short password gets
     * the too-short error.
     */
    public void onSignInClicked(String email, String password) {
        boolean isEmailValid = StringUtils.isValidEmail(email);
        if (!isEmailValid) {
            getViewState().setErrorEmail();
        }

        // An empty password returns right after it is marked, so the length check never sees it.
        if (TextUtils.isEmpty(password)) {
            getViewState().setErrorPassword(R.string.please_fill_value);
            return;
        }


        if (StringUtils.isValidPassword(password)) {
            // both fields are validated first so that all errors are shown at once
            if (!isEmailValid) {
                return;
            }
            // The dialog is shown before the login call starts, and nothing in this method hides
            // it again.
            getViewState().setProgressDialog(true);
            userManager.loginUserWithEmail(email, password);
        } else {
            getViewState().setErrorPassword(R.string.password_to_short);
        }
    }
}
