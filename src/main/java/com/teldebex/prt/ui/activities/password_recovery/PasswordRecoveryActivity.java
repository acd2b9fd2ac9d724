package com.teldebex.prt.ui.activities.password_recovery;

import android.content.Context;
import android.content.Intent;

import com.teldebex.prt.activities.ForgotPasswordActivity;

/**
 * Password recovery of the sign-in screen. The reset email is requested exactly as in
 * ForgotPasswordActivity, through UserManager.resetUserPasswordWithEmail.
 */
public class PasswordRecoveryActivity extends ForgotPasswordActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, PasswordRecoveryActivity.class);
    }
}
