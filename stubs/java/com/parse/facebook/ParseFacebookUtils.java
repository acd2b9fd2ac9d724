// Small stand-in for com.parse.facebook.ParseFacebookUtils (Parse's Facebook log-in utilities),
// which no repository serves for Facebook SDK 7. It holds only the members this app calls and is
// written from those calls, on Parse's public third-party auth API (auth type "facebook") and the
// Facebook SDK's LoginManager and CallbackManager.
package com.parse.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.parse.AuthenticationCallback;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import bolts.Continuation;
import bolts.Task;

public final class ParseFacebookUtils {
    private static final String AUTH_TYPE = "facebook";
    private static final String KEY_ID = "id";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_EXPIRATION_DATE = "expiration_date";

    private static CallbackManager sCallbackManager;

    private ParseFacebookUtils() {
    }

    /**
     * Call after Parse.initialize. The Facebook SDK keeps its own access token between runs, so
     * "facebook" auth data Parse restores with a user is accepted as it is.
     */
    public static void initialize(Context context) {
        ParseUser.registerAuthenticationCallback(AUTH_TYPE, new AuthenticationCallback() {
            @Override
            public boolean onRestore(Map<String, String> authData) {
                return true;
            }
        });
    }

    /**
     * Hands the result of the Facebook log-in screen to the pending log-in or link, which then ends;
     * with none pending, the result is left to the activity (a Facebook share, for one).
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (sCallbackManager != null && sCallbackManager.onActivityResult(requestCode, resultCode, data)) {
            sCallbackManager = null;
        }
    }

    /**
     * Logs in to Facebook, then to Parse with the Facebook token (a new Parse user on first use).
     * The callback runs on the main thread; a cancelled Facebook log-in gives a null user and no
     * error.
     */
    public static void logInWithPublishPermissionsInBackground(Activity activity,
            Collection<String> permissions, final LogInCallback callback) {
        logInToFacebook(activity, permissions, new ParseAuthCallback<ParseUser>(
                authData -> ParseUser.logInWithInBackground(AUTH_TYPE, authData),
                callback::done,
                () -> callback.done(null, null)));
    }

    public static boolean isLinked(ParseUser user) {
        return user.isLinked(AUTH_TYPE);
    }

    /**
     * Logs in to Facebook and links that account to the given user, saving it. The callback runs
     * on the main thread; a cancelled Facebook log-in is reported as an error, since nothing was
     * linked. Null permissions ask for none beyond the basic ones.
     */
    public static void linkWithPublishPermissionsInBackground(final ParseUser user, Activity activity,
            Collection<String> permissions, final SaveCallback callback) {
        logInToFacebook(activity, permissions, new ParseAuthCallback<Void>(
                authData -> user.linkWithInBackground(AUTH_TYPE, authData),
                (result, error) -> callback.done(error),
                () -> callback.done(new ParseException(ParseException.OTHER_CAUSE, "Facebook log in was cancelled."))));
    }

    private interface Authenticator<T> {
        Task<T> authenticate(Map<String, String> authData);
    }

    private interface Result<T> {
        void done(T result, ParseException error);
    }

    /**
     * Once Facebook has logged in, hands its token to Parse (the authenticator) and reports
     * Parse's answer, Facebook's error or the cancel, on the main thread.
     */
    private static class ParseAuthCallback<T> implements FacebookCallback<LoginResult> {
        private final Authenticator<T> mAuthenticator;
        private final Result<T> mResult;
        private final Runnable mOnCancel;

        ParseAuthCallback(Authenticator<T> authenticator, Result<T> result, Runnable onCancel) {
            mAuthenticator = authenticator;
            mResult = result;
            mOnCancel = onCancel;
        }

        @Override
        public void onSuccess(LoginResult loginResult) {
            mAuthenticator.authenticate(getAuthData(loginResult.getAccessToken()))
                    .continueWith(new Continuation<T, Void>() {
                        @Override
                        public Void then(Task<T> task) {
                            mResult.done(task.getResult(), toParseException(task.getError()));
                            return null;
                        }
                    }, Task.UI_THREAD_EXECUTOR);
        }

        @Override
        public void onCancel() {
            mOnCancel.run();
        }

        @Override
        public void onError(FacebookException error) {
            mResult.done(null, toParseException(error));
        }
    }

    /**
     * The callback is registered on a CallbackManager of this log-in before its screen opens;
     * onActivityResult passes it the outcome.
     */
    private static void logInToFacebook(Activity activity, Collection<String> permissions,
            FacebookCallback<LoginResult> facebookCallback) {
        sCallbackManager = CallbackManager.Factory.create();
        LoginManager loginManager = LoginManager.getInstance();
        loginManager.registerCallback(sCallbackManager, facebookCallback);
        loginManager.logInWithPublishPermissions(activity,
                permissions == null ? Collections.<String>emptyList() : permissions);
    }

    /**
     * Parse's "facebook" auth data: the Facebook user id, the token and its expiry as an ISO 8601
     * UTC date.
     */
    private static Map<String, String> getAuthData(AccessToken accessToken) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Map<String, String> authData = new HashMap<>();
        authData.put(KEY_ID, accessToken.getUserId());
        authData.put(KEY_ACCESS_TOKEN, accessToken.getToken());
        authData.put(KEY_EXPIRATION_DATE, format.format(accessToken.getExpires()));
        return authData;
    }

    private static ParseException toParseException(Exception error) {
        if (error == null || error instanceof ParseException) {
            return (ParseException) error;
        }
        return new ParseException(error);
    }
}
