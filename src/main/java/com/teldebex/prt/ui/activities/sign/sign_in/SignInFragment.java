/*
 * Sign-in page of the sign screen. It reads the email and password fields and passes them to
 * SignInPresenter when the sign-in button is tapped. It carries out the presenter's commands by
 * marking field errors, opening password recovery or starting the home screen. The presenter field
 * is assigned by the binder in this package, so it cannot be private.
 */
package com.teldebex.prt.ui.activities.sign.sign_in;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.teldebex.prt.R;
import com.teldebex.prt.ui.activities.home.NewHomeActivity;
import com.teldebex.prt.ui.activities.password_recovery.PasswordRecoveryActivity;
import com.teldebex.prt.ui.base.BaseFragment;
import com.teldebex.prt.utils.CommonUtils;

import moxy.presenter.InjectPresenter;

public class SignInFragment extends BaseFragment implements SignInView, View.OnClickListener {
    /**
     * Set by SignInFragment$$PresentersBinder rather than by this class; onClick relies on it
     * being set before the first click.
     */
    @InjectPresenter
    SignInPresenter presenter;

    private EditText emailEditText;
    private EditText passwordEditText;

    public static SignInFragment newInstance() {
        return new SignInFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.textview_forgot).setOnClickListener(this);
        emailEditText = view.findViewById(R.id.edittext_email);
        passwordEditText = view.findViewById(R.id.edittext_password);
        view.findViewById(R.id.textview_sign_in).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any other view id is ignored.
        switch (v.getId()) {
            case R.id.textview_forgot:
                presenter.onForgotPasswordClicked();
                break;
            case R.id.textview_sign_in:
                // The text is read at click time and passed as typed; all checks happen in the
                // presenter.
                presenter.onSignInClicked(emailEditText.getText().toString(),
                        passwordEditText.getText().toString());
                break;
        }
    }

    @Override
    public void startForgotPassword() {
        startActivity(PasswordRecoveryActivity.createIntent(getContext()));
    }

    @Override
    public void setErrorEmail() {
        // The email error always shows the fill-in message, whether the field is empty or
        // malformed.
        emailEditText.setError(getString(R.string.please_fill_value));
    }

    @Override
    public void setErrorPassword(int resId) {
        // The presenter picks the message through resId, such as the fill-in message for an empty
        // field or the too-short message.
        passwordEditText.setError(getString(resId));
    }

    @Override
    public void startHomeActivity() {
        // The localisation language is applied to the context before the home screen's intent is
        // built and started.
        CommonUtils.setLocalizationLanguage(getContext());
        Intent intent = NewHomeActivity.createIntent(getContext());
        startActivity(intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_sign_in;
    }
}
