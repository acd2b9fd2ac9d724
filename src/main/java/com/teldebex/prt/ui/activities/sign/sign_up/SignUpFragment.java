/*
 * Shows the sign-up form, fades it in, and passes the raw field texts to the presenter when the
 * sign-up text is tapped. The presenter does all the checking and calls back into the setError
 * methods, or into startHomeActivity, through its view state. The fragment only maps each callback
 * to one widget.
 */
package com.teldebex.prt.ui.activities.sign.sign_up;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teldebex.prt.R;
import com.teldebex.prt.ui.activities.home.NewHomeActivity;
import com.teldebex.prt.ui.base.BaseFragment;
import com.teldebex.prt.utils.AnimationUtils;

import moxy.presenter.InjectPresenter;

public class SignUpFragment extends BaseFragment implements SignUpView, View.OnClickListener {
    /**
     * The field is package-private so the presenter binder in this package can assign it directly;
     * it stays null until Moxy binds it.
     */
    @InjectPresenter
    SignUpPresenter presenter;
    private EditText firstNameEditText, lastNameEditText,
            emailEditText, passwordEditText, repeatPasswordEditText;
    private TextView signUpTextView;

    public static SignUpFragment newInstance() {
        return new SignUpFragment();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_sign_up;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The widgets are looked up here, after the layout from getLayoutResource is inflated, so
        // they are null before onViewCreated runs.
        firstNameEditText = (EditText) view.findViewById(R.id.edittext_first_name);
        lastNameEditText = (EditText) view.findViewById(R.id.edittext_last_name);
        emailEditText = (EditText) view.findViewById(R.id.edittext_email);
        passwordEditText = (EditText) view.findViewById(R.id.edittext_password);
        repeatPasswordEditText = (EditText) view.findViewById(R.id.edittext_repeat_password);
        signUpTextView = (TextView) view.findViewById(R.id.textview_sign_up);
        signUpTextView.setOnClickListener(this);
        // The animation runs only after every widget field is set, because it reads all six of
        // them.
        playStartAnimation();
    }

    private void playStartAnimation() {
        // The five inputs share one call and the sign-up text gets its own call with a different
        // first argument.
        AnimationUtils.alphaAnimateElements(1,
                new View[]{
                        firstNameEditText, lastNameEditText, emailEditText,
                        passwordEditText, repeatPasswordEditText
                });
        AnimationUtils.alphaAnimateElements(2,
                new View[]{
                        signUpTextView
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Text is read exactly as typed, with no trimming, so a field holding only spaces is
            // not empty to the presenter's checks.
            case R.id.textview_sign_up:
                String firstName = firstNameEditText.getText().toString();
                String lastName = lastNameEditText.getText().toString();
                String email = emailEditText.getText().toString();
                String password = passwordEditText.getText().toString();
                String repeatPassword = repeatPasswordEditText.getText().toString();
                presenter.onSignUpClicked(firstName, lastName, email, password, repeatPassword);
                break;

            // Only the sign-up text has this listener, so any other id is ignored.
            default:
        }
    }

    @Override
    public void setErrorFirstName() {
        // The first name, last name and email errors always use the fill-value text, even when the
        // presenter rejects a non-empty email as invalid.
        firstNameEditText.setError(getString(R.string.please_fill_value));
    }

    @Override
    public void setErrorLastName() {
        lastNameEditText.setError(getString(R.string.please_fill_value));
    }

    @Override
    public void setErrorEmail() {
        emailEditText.setError(getString(R.string.please_fill_value));
    }

    @Override
    public void setErrorPassword(int resId) {
        // The presenter picks resId, so the same field can show either the fill-value or the
        // too-short message.
        passwordEditText.setError(getString(resId));
    }

    @Override
    public void setErrorRepeatPassword(int resId) {
        repeatPasswordEditText.setError(getString(resId));
    }

    @Override
    public void startHomeActivity() {
        // The Intent is built from getContext(), so this is only valid while the fragment is
        // attached.
        startActivity(NewHomeActivity.createIntent(getContext()));
    }
}
