/*
 * Checks the sign-up form in three stages and, only if every stage passes, starts account creation
 * through the inherited userManager. Inside a stage, every failing check reports its own error
 * through the view state rather than stopping at the first one. This way the user sees all the
 * problems of that stage at once.
 */
package com.teldebex.prt.ui.activities.sign.sign_up;

import android.text.TextUtils;

import com.teldebex.prt.R;
import com.teldebex.prt.ui.activities.sign.BaseSignPresenter;
import com.teldebex.prt.utils.StringUtils;

public class SignUpPresenter extends BaseSignPresenter<SignUpView> {

    public void onSignUpClicked(String firstName, String lastName, String email, String password,
                                String repeatPassword) {

        boolean isValid = true;

        if (TextUtils.isEmpty(firstName)) {
            isValid = false;
            getViewState().setErrorFirstName();
        }

        if (TextUtils.isEmpty(lastName)) {
            isValid = false;
            getViewState().setErrorLastName();
        }

        if (!StringUtils.isValidEmail(email)) {
            isValid = false;
            getViewState().setErrorEmail();
        }

        if (TextUtils.isEmpty(password)) {
            isValid = false;
            getViewState().setErrorPassword(R.string.please_fill_value);
        }

        if (TextUtils.isEmpty(repeatPassword)) {
            isValid = false;
            getViewState().setErrorRepeatPassword(R.string.please_fill_value);
        }

        // Length checks run only once every field is filled. For example, an empty password with a
        // short repeat flags only the password, with the fill-value message.
        if (!isValid) {
            return;
        }

        if (!StringUtils.isValidPassword(password)) {
            isValid = false;
            getViewState().setErrorPassword(R.string.password_to_short);
        }

        if (!StringUtils.isValidPassword(repeatPassword)) {
            isValid = false;
            getViewState().setErrorRepeatPassword(R.string.password_to_short);
        }

        if (!isValid) {
            return;
        }

        // Matching is checked last, once both passwords pass isValidPassword, and a mismatch shows
        // a toast rather than a field error.
        if (!password.equals(repeatPassword)) {
            getViewState().showToast(R.string.oops_the_second_password_does_not);
        } else {
            // The progress dialog is turned on before the account creation call is made.
            getViewState().setProgressDialog(true);
            userManager.createUserWithEmail(email, password, firstName, lastName);
        }
    }
}
