/*
 * Shows the stats of one run session loaded from the app database, pre-fills an editable share
 * message from them, and sends that message plus an HTML summary to Facebook, Twitter or a mail
 * app, chosen by the "Share" extra. onCreate fills the views, copies their displayed texts into
 * the n* fields and builds msg, and the post button's listener branches on the share target.
 * Facebook posting runs through the session status callback: each state change calls updateView,
 * which publishes when the session is open (asking for publish permission first) and otherwise
 * opens it. Twitter posts on a worker thread when already authorized; otherwise it hands the text
 * to a token-request activity.
 */
package com.teldebex.prt.share;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.teldebex.prt.PrtBaseActivity;
import com.teldebex.prt.R;
import com.teldebex.prt.data.CommonMethods;
import com.teldebex.prt.lib.Utils;
import com.teldebex.prt.model.JustRunSession;
import com.teldebex.prt.model.SessionInProgress;
import com.teldebex.prt.twitter.PrepareRequestTokenActivity;
import com.teldebex.prt.twitter.TwitterUtils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the app's base activity, which supplies getPrtDbAdapter for the session lookups done in
 * onCreate.
 */
public class ShareEdit extends PrtBaseActivity {

    private final String POSTING_MSG = "Posting Running Result ...";
    /**
     * Holds the runtime class name, so log lines from the Facebook request callback are tagged
     * with this activity's class.
     */
    private final String TAG = getClass().getName();
    /*
     * Variables to declare and used to get data from database
     */
    private TextView totalTime, tvSpeed, tvPace, days_weeks, tvDistance, sessionState, date;
    private ImageView imgRunStatus;
    /**
     * Read from the "programId" extra, which defaults to 0 when absent; it is used by both session
     * lookups.
     */
    private int programmId;
    /**
     * Read only for workout sessions, from the "sessionId" extra (default 0); just-run sessions
     * are looked up by program id alone.
     */
    private int sessionId;
    /**
     * Gives the date view an initial text; updateJustRunUIdata or updateSessionUIdata then
     * overwrite it with the session's start date.
     */
    private Date sessionDate = null;
    private EditText postMessage;
    private AbsoluteSizeSpan sizeSpanLarge, sizeSpanSmall = null;

    // Variable to get unit tracker from preference
    private SharedPreferences prefs;
    private int distanceUnitItem, speedUnitItem, paceUnitItem;
    private final String LOGIN_ERROR = "Action Canceled";
    /**
     * Number inserted between share_default1 and share_default2 in the default message: the total
     * time plus share_min when tracking is off, or the distance text plus a space when it is on.
     */
    private String fillString;
    /**
     * HTML summary built in onCreate. Its plain text is appended to the user's message for every
     * target, it gates the post button, and it also gates the tweet-sent toast.
     */
    private String msg;

    static final int AUTHORIZE_ACTIVITY_RESULT_CODE = 0;
    /**
     * Written by the tweet worker thread (200 on success, 0 on any exception) and read by the
     * main-thread handler after that thread finishes.
     */
    private int statusCode = 0;
    /**
     * Text of the last exception thrown while tweeting, shown in the failure toast.
     */
    private String tweetError;
    public static final String TWEET_DUPLICATE_MSG = "Cannot post the duplicate status";
    private ProgressDialog progressDialog;
    private Button btn_post, cancel;

    /**
     * Snapshots of the view texts, taken after the update methods have filled the views, so the
     * shared summary matches what is displayed.
     */
    private String nTotalTime, nDistance, nSpeed, nPace, nDays, nDate, nStatus;

    /*
     * Twitter posting
     */
    private String link = "http://www.stridecoach.example/";
    private String link_value = "Personal Running Trainer !";
    /**
     * Created when the activity is constructed, on the main thread, so runnables the worker thread
     * posts to it run on the UI thread where toasts may be shown.
     */
    private final Handler mTwitterHandler = new Handler();
    /**
     * Posted by the tweet thread only after sendLongTweet returns without throwing.
     */
    final Runnable mUpdateTwitterNotification = new Runnable() {

        @Override
        public void run() {
            if (!msg.equals("")) {
                Toast.makeText(ShareEdit.this, getString(R.string.tweet_sent),
                        Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_edit_screen);
        totalTime = (TextView) findViewById(R.id.tv_total_time);
        tvSpeed = (TextView) findViewById(R.id.tv_speed);
        tvPace = (TextView) findViewById(R.id.tv_pace);
        days_weeks = (TextView) findViewById(R.id.days_weeks);
        tvDistance = (TextView) findViewById(R.id.tv_distance);
        imgRunStatus = (ImageView) findViewById(R.id.img_status_run);
        sessionState = (TextView) findViewById(R.id.tv_state);
        date = (TextView) findViewById(R.id.date);
        // The date shown here is replaced by the session's real start date once the database
        // record is loaded further down.
        sessionDate = Utils.getProjectedDateForWeek(1, 1, 1, null);
        date.setText(new SimpleDateFormat(getString(R.string.date_format))
                .format(sessionDate));

        cancel = (Button) findViewById(R.id.btn_cancel);

        btn_post = (Button) findViewById(R.id.btn_post);

        postMessage = (EditText) findViewById(R.id.et_post_msg);

        // Reuses the active Facebook session if there is one. Otherwise it restores the session
        // from saved state, or creates a new one, and makes it active. A session with a cached
        // token is opened for reading straight away; because statusCallback is attached, the
        // resulting state changes reach updateView.
        Session session = Session.getActiveSession();
        if (session == null) {
            if (savedInstanceState != null) {
                session = Session.restoreSession(this, null, statusCallback,
                        savedInstanceState);
            }
            if (session == null) {
                session = new Session(this);
            }
            Session.setActiveSession(session);
            if (session.getState().equals(
                    SessionState.CREATED_TOKEN_LOADED)) {

                session.openForRead(new Session.OpenRequest(this)
                        .setCallback(statusCallback));
            }
        }

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Tracking decides whether distance, speed and pace are shown and whether they go into the
        // shared summary.
        boolean isTrackerOn = prefs.getBoolean("GPS_TRACKING", false);

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.right_to_left_1,
                        R.anim.right_to_left);
            }
        });
        Intent getIntent = getIntent();
        // Share target: "Facebook", "Twitter" or "Mail", compared case-insensitively in the post
        // listener; any other value makes the post button do nothing.
        final String btn_text = getIntent.getStringExtra("Share");

        // in case of different Session type .
        if (getIntent.getStringExtra("Header").equalsIgnoreCase(
                getString(R.string.just_run_title))) {
            programmId = getIntent.getIntExtra("programId", 0);
            JustRunSession result = getPrtDbAdapter().getSessionDataJustRun(
                    programmId);
            updateJustRunUIdata(result);
        } else {
            programmId = getIntent.getIntExtra("programId", 0);
            sessionId = getIntent.getIntExtra("sessionId", 0);
            SessionInProgress result = getPrtDbAdapter().getWorkoutSession(
                    programmId, sessionId);
            updateSessionUIdata(result);
        }

        // These are read back from the views only after the update methods ran, so they carry the
        // unit and time formatting those methods applied.
        nDays = days_weeks.getText().toString();
        nDate = date.getText().toString();
        nStatus = sessionState.getText().toString();

        nTotalTime = totalTime.getText().toString();
        nDistance = tvDistance.getText().toString();
        nSpeed = tvSpeed.getText().toString();
        nPace = tvPace.getText().toString();
        // Without tracking, the distance and speed block is hidden and the summary lists only the
        // date and total time.
        if (!isTrackerOn) {
            LinearLayout ll_distance_speed = (LinearLayout) findViewById(R.id.ll_tracking_info);
            ll_distance_speed.setVisibility(View.GONE);
            fillString = new StringBuilder(String.valueOf(totalTime.getText()
                    .toString())).append(getString(R.string.share_min))
                    .toString();
            msg = "<br>" + getString(R.string.share_date) + " " + nDate
                    + "<br>" + getString(R.string.share_total_time) + " "
                    + nTotalTime + "<br>";
            // Html.fromHtml turns the anchor into a link span, so the editable text holds only the
            // visible link text; that visible text is what later gets sent.
            postMessage.setText(Html.fromHtml(new StringBuilder(String
                    .valueOf(getString(R.string.share_default1)))
                    .append(fillString)
                    .append(getString(R.string.share_default2)).append(" <a href=\"")
                    .append(" http://www.stridecoach.example/").append("\">")
                    .append("www.StrideCoach.example</a>")
                    .toString()));
            // place the cursor after the text
            postMessage.setSelection(postMessage.getText().toString().trim()
                    .length());
        } else {
            // With tracking on, the message names the distance and the summary adds the distance,
            // speed and pace lines.
            fillString = new StringBuilder(String.valueOf(tvDistance.getText()
                    .toString())).append(" ").toString();
            msg = "<br>" + getString(R.string.share_date) + " " + nDate
                    + "<br>" + getString(R.string.share_total_time) + " "
                    + nTotalTime + "<br> " + getString(R.string.share_distance)
                    + " " + nDistance + "<br> "
                    + getString(R.string.share_speed) + " " + nSpeed + "<br>"
                    + getString(R.string.share_pace) + " " + nPace + "<br>";
            postMessage.setText(Html.fromHtml(new StringBuilder(String
                    .valueOf(getString(R.string.share_default1)))
                    .append(fillString)
                    .append(getString(R.string.share_default2)).append(" <a href=\"")
                    .append(" http://www.stridecoach.example/")
                    .append("\">").append("www.StrideCoach.example</a>")
                    .toString()));
            // place the cursor after the text
            postMessage.setSelection(postMessage.getText().toString().trim()
                    .length());
        }

        btn_post.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Checks the generated summary, not the user's edited text; an empty summary shows
                // the "empty" toast instead of posting.
                if (msg.trim().length() > 0) {
                    if (CommonMethods.isOnline(ShareEdit.this)) {

                        // facebook posting
                        if (btn_text.equalsIgnoreCase("Facebook")) {
                            if (CommonMethods.isOnline(ShareEdit.this)) {
                                Session session = Session.getActiveSession();
                                // A session that is neither open nor closed (for example, freshly
                                // created) is opened for reading in place. Otherwise
                                // openActiveSession is called with UI allowed, so a login can be
                                // shown.
                                if (!session.isOpened() && !session.isClosed()) {
                                    session.openForRead(new Session.OpenRequest(
                                            ShareEdit.this)
                                            .setCallback(statusCallback));
                                } else {
                                    Session.openActiveSession(ShareEdit.this, true,
                                            statusCallback);
                                }
                            } else {
                                CommonMethods.showAlert(
                                        getString(R.string.NETWORK_CONNECTION_ERROR),
                                        ShareEdit.this);
                            }
                        }
                        // If User is authenticate post tweet
                        if (btn_text.equalsIgnoreCase("Twitter")) {
                            // Authorization is read from the stored preferences; when there are no
                            // tokens, the else branch sends the user through token authorization
                            // instead.
                            if (TwitterUtils.isAuthenticated(prefs)) {
                                // The progress dialog is indeterminate and cannot be cancelled, so
                                // it stays until the handler dismisses it.
                                progressDialog = ProgressDialog
                                        .show(ShareEdit.this, "",
                                                getString(R.string.please_wait),
                                                true, false);
                                // Created on the UI thread, so handleMessage runs there; it is the
                                // only place the dialog is dismissed, after the worker sends its
                                // empty message.
                                final Handler handler = new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        progressDialog.dismiss();
                                        // Any exception from sendLongTweet leaves statusCode at 0,
                                        // so every failure shows the exception text in the toast.
                                        if (statusCode == 0) {
                                            Toast.makeText(ShareEdit.this,
                                                    tweetError, 0).show();

                                        }
                                    }
                                };

                                // Network posting runs off the UI thread. The tweet is the trimmed
                                // edit text followed by the plain text of the HTML summary.
                                Thread checkUpdate = new Thread() {
                                    @Override
                                    public void run() {
                                        try {
                                            TwitterUtils
                                                    .sendLongTweet(
                                                            prefs,
                                                            postMessage
                                                                    .getText()
                                                                    .toString()
                                                                    .trim()
                                                                    + Html.fromHtml(msg));
                                            // The success toast is queued before statusCode is set
                                            // to 200; the handler message is sent after the try or
                                            // catch in both cases, so the dialog is always
                                            // dismissed.
                                            mTwitterHandler
                                                    .post(mUpdateTwitterNotification);
                                            statusCode = 200;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            tweetError = e.toString();
                                            statusCode = 0;

                                        }

                                        handler.sendEmptyMessage(0);
                                    }
                                };
                                checkUpdate.start();

                            } else {
                                // Passes the full message and a post_status flag to the token
                                // activity, so it can post the tweet once authorization completes.
                                Intent i = new Intent(ShareEdit.this,
                                        PrepareRequestTokenActivity.class);
                                i.putExtra("post_status", true);
                                i.putExtra("tweet_msg",
                                        new StringBuilder(String.valueOf(postMessage
                                                .getText().toString().trim()))
                                                .append(Html.fromHtml(msg))
                                                .toString());
                                startActivity(i);
                                overridePendingTransition(
                                        R.anim.left_to_right_sliding_1,
                                        R.anim.left_to_right_sliding);

                            }

                        }
                        // For Sending Mail

                        if (btn_text.equalsIgnoreCase("Mail")) {
                            try {

                                // Looks for activities that handle rfc822 sends and keeps those
                                // whose package or activity name contains the type string. Each
                                // match gets the message and subject and its own chooser; when
                                // none match, nothing is shown.
                                String type = "gmail";
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setType("message/rfc822");
                                List<ResolveInfo> resInfo = getPackageManager()
                                        .queryIntentActivities(intent, 0);
                                System.out.println("click ");
                                if (!resInfo.isEmpty()) {
                                    for (ResolveInfo info : resInfo) {
                                        if (info.activityInfo.packageName.toLowerCase()
                                                .contains(type)
                                                || info.activityInfo.name.toLowerCase()
                                                .contains(type)) {
                                            intent.putExtra(Intent.EXTRA_TEXT,
                                                    new StringBuilder(String
                                                            .valueOf(postMessage
                                                                    .getText()
                                                                    .toString()
                                                                    .trim()))
                                                            .append(Html
                                                                    .fromHtml(msg))
                                                            .toString());
                                            intent.putExtra(
                                                    Intent.EXTRA_SUBJECT,
                                                    getString(R.string.share_Subject));
                                            // The same intent is reused, so each match overwrites
                                            // the package set for the previous one before its
                                            // chooser starts.
                                            intent.setPackage(info.activityInfo.packageName);
                                            startActivity(Intent.createChooser(intent,
                                                    "Send mail..."));
                                        }
                                    }

                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    } else {
                        // Shown when the device is offline, for any target.
                        AlertDialog.Builder alertbox = new AlertDialog.Builder(
                                ShareEdit.this);
                        alertbox.setMessage(R.string.NETWORK_CONNECTION_ERROR);
                        alertbox.setNeutralButton("OK", null);
                        alertbox.show();
                    }
                } else {
                    Toast.makeText(ShareEdit.this,
                            getString(R.string.empty),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Fills the status, distance, speed, pace, date and time views from a just-run record. A unit
     * preference of 0 selects miles and any other value selects kilometres. It reads prefs, so it
     * must run after prefs is assigned in onCreate.
     */
    void updateJustRunUIdata(JustRunSession result) {
        if (result.completed) {
            sessionState.setText(getString(R.string.completed_cap));
            sessionState.setTextColor(Color.rgb(152, 187, 36));
            imgRunStatus.setBackgroundResource(R.drawable.done_icon);

        } else {
            sessionState.setText(getString(R.string.in_progress_cap));
            sessionState.setTextColor(Color.YELLOW);
            imgRunStatus.setBackgroundResource(R.drawable.runing_man_icon);
        }

        // get distance unit from preference mile/km
        distanceUnitItem = prefs.getInt("unitDistance", 0);
        if (distanceUnitItem == 0) {
            tvDistance.setText(CommonMethods.getDistanceInMile(result.distance));
        } else {
            tvDistance.setText(CommonMethods.getDistanceInKm(result.distance));
        }

        // get speed unit from preference mile/km per hour
        speedUnitItem = prefs.getInt("unitSpeed", 0);
        if (speedUnitItem == 0) {
            setSpeedText(CommonMethods.getSpeedInMile(result.speed));
        } else {
            setSpeedText(CommonMethods.getSpeedInKm(result.speed));
        }

         // showing pace value with their units
        paceUnitItem = prefs.getInt("unitPace", 0);
        // Pace is derived from the raw distance and timer, with the stored pace unit index passed
        // through unchanged.
        tvPace.setText(CommonMethods.paceCalculation(result.distance,result.timer, paceUnitItem));

        // The date is formatted with the app's chosen language rather than the device default, so
        // month and day names follow the in-app setting.
        Locale localeToLoad = new Locale(CommonMethods.getLocalizationLanguage(this));
        date.setText(new SimpleDateFormat(getString(R.string.date_format),
                localeToLoad).format(result.start));

        // Under one hour the time shows as mm:ss. From one hour up it shows as hh:mm:ss, so
        // 3,725,000 ms shows as "01:02:05".
        int seconds = (int) (result.timer / 1000.0) % 60;
        int minutes = (int) ((result.timer / (1000.0 * 60)) % 60);
        // Hours are not wrapped here; for example, 90,000,000 ms gives 25 hours and shows as
        // "25:00:00".
        int hours = (int) (result.timer / (1000.0 * 60 * 60));
        if (result.timer < 3600000) {
            totalTime.setText(String.format("%02d:%02d", minutes, seconds));
        } else {
            totalTime.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));
        }

    }

    /**
     * Same display logic as updateJustRunUIdata, applied to a programmed workout session. The
     * order of steps differs, but no step depends on another.
     */
    public void updateSessionUIdata(SessionInProgress result) {

        // get distance unit from preference mile/km
        distanceUnitItem = prefs.getInt("unitDistance", 0);
        if (distanceUnitItem == 0) {
            tvDistance.setText(CommonMethods.getDistanceInMile(result.distance));
        } else {
            tvDistance.setText(CommonMethods.getDistanceInKm(result.distance));
        }

        // get speed unit from preference mile/km per hour
        speedUnitItem = prefs.getInt("unitSpeed", 0);
        if (speedUnitItem == 0) {
            setSpeedText(CommonMethods.getSpeedInMile(result.speed));
        } else {
            setSpeedText(CommonMethods.getSpeedInKm(result.speed));
        }

        // showing pace value with their units
        paceUnitItem = prefs.getInt("unitPace", 0);
        tvPace.setText(CommonMethods.paceCalculation(result.distance,result.timer, paceUnitItem));

        if (result.completed) {
            sessionState.setText(getString(R.string.completed_cap));
            sessionState.setTextColor(Color.rgb(152, 187, 36));
            imgRunStatus.setBackgroundResource(R.drawable.done_icon);

        } else {
            sessionState.setText(getString(R.string.in_progress_cap));
            sessionState.setTextColor(Color.YELLOW);
            imgRunStatus.setBackgroundResource(R.drawable.runing_man_icon);
        }

        // Uses the app's language setting for the date text, as in the just-run path.
        Locale localeToLoad = new Locale(
                CommonMethods.getLocalizationLanguage(this));
        date.setText(new SimpleDateFormat(getString(R.string.date_format),
                localeToLoad).format(result.start));
        // Times under one hour show as mm:ss; for example, 754,000 ms gives 12 minutes and 34
        // seconds, which shows as "12:34".
        int seconds = (int) (result.timer / 1000.0) % 60;
        int minutes = (int) ((result.timer / (1000.0 * 60)) % 60);
        // Hours are taken modulo 24 in this method, so 90,000,000 ms shows as "01:00:00".
        int hours = (int) ((result.timer / (1000.0 * 60 * 60)) % 24);

        if (result.timer < 3600000) {
            totalTime.setText(String.format("%02d:%02d", minutes, seconds));
        } else {
            totalTime.setText(String.format("%02d:%02d:%02d", hours, minutes,
                    seconds));
        }

    }

    /**
     * Gives the speed number and its unit different text sizes, splitting at the first space. For
     * "8.5 km/h", firstPos is 3, so [0,3) covers "8.5" and [4,8) covers "km/h". The string needs a
     * space, because with none indexOf returns -1 and the span ranges become invalid.
     */
    private void setSpeedText(final String speedWithUnit) {
        // show the number and its unit in different text sizes
        Spannable spannable = new SpannableString(speedWithUnit);
        int firstPos = speedWithUnit.indexOf(' ');
        spannable.setSpan(sizeSpanLarge, 0, firstPos,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(sizeSpanSmall, firstPos + 1, speedWithUnit.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvSpeed.setText(spannable);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnValue = true;
        // Back finishes the activity with the slide-out animation and still passes the key to
        // super; Home is consumed by returning true without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.right_to_left_1, R.anim.right_to_left);
            returnValue = super.onKeyDown(keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            returnValue = true;
        } else {
            returnValue = super.onKeyDown(keyCode, event);
        }
        return returnValue;
    }

    /*
     * For Facebook Integration
     */

    private static final List<String> PERMISSIONS = Arrays
            .asList("publish_actions");
    private static final String PENDING_PUBLISH_KEY = "pendingPublishReauthorization";
    private boolean pendingPublishReauthorization = false;
    private static final String URL_PREFIX_FRIENDS = "https://graph.facebook.com/me/friends?access_token=";
    /**
     * One callback instance is registered in onStart, removed in onStop, and passed to every open
     * call, so all Facebook state changes funnel into updateView.
     */
    private Session.StatusCallback statusCallback = new SessionStatusCallback();

    @Override
    public void onStart() {
        super.onStart();
        // Registers the callback while the activity is visible, so state changes that arrive now
        // drive updateView.
        Session.getActiveSession().addCallback(statusCallback);
    }

    @Override
    public void onStop() {
        super.onStop();
        Session.getActiveSession().removeCallback(statusCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // required called when application destroyed to free some memory
        CommonMethods.unbindDrawables(findViewById(R.id.rootView_shareEdit_screen));
        System.gc();
    }

    /**
     * Ignores the state and exception: every session change goes straight to updateView, which
     * decides between publishing and logging in.
     */
    private class SessionStatusCallback implements Session.StatusCallback {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
            updateView();
        }
    }

    /**
     * Returns true when every element of subset is in superset; an empty subset yields true.
     */
    private boolean isSubsetOf(Collection<String> subset,
                               Collection<String> superset) {
        for (String string : subset) {
            if (!superset.contains(string)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Posts the message to the user's feed. When publish permission is missing, it asks for it and
     * returns; the resulting session change comes back through the callback and updateView, which
     * calls this method again with the permission granted. The description is the untrimmed edit
     * text followed by the plain text of the summary.
     */
    private void publishStory() {
        Session session = Session.getActiveSession();
        if (session != null) {
            // ask for publish permissions if the session lacks them
            List<String> permissions = session.getPermissions();
            // session.getPermissions() supplies the superset; all of PERMISSIONS must be present
            // before a feed post is attempted.
            if (!isSubsetOf(PERMISSIONS, permissions)) {
                pendingPublishReauthorization = true;
                Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(
                        ShareEdit.this, PERMISSIONS);
                session.requestNewPublishPermissions(newPermissionsRequest);
                return;
            } else {
                // we have the permissions we need

                Bundle postParams = new Bundle();
                postParams.putString("name", "Personal Running Trainer");
                postParams.putString("caption", "Personal Running Trainer");
                postParams.putString(
                        "description",
                        new StringBuilder(String.valueOf(postMessage.getText()
                                .toString())).append(Html.fromHtml(msg))
                                .toString());
                postParams.putString("link",
                        "http://www.StrideCoach.example");
                postParams.putString(
                        "picture",
                        "http://static.stridecoach.example/api/app_icon.png");

                try {
                    Request.Callback callback = new Request.Callback() {
                        @Override
                        public void onCompleted(Response response) {

                            // The returned post id is read only so that a JSON error can be
                            // logged. The user sees the Graph error message, a success toast, or a
                            // login hint when the response is null.
                            if (response != null) {
                                if (response.getGraphObject() != null) {
                                    JSONObject graphResponse = response
                                            .getGraphObject().getInnerJSONObject();
                                    try {
                                        graphResponse.getString("id");
                                    } catch (JSONException e) {
                                        Log.i(TAG, "JSON error " + e.getMessage());
                                    }
                                }
                                FacebookRequestError error = response.getError();
                                if (error != null) {
                                    Toast.makeText(getBaseContext()
                                            .getApplicationContext(),
                                            error.getErrorMessage(),
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getBaseContext()
                                            .getApplicationContext(),
                                            "Message sent successfully.",
                                            Toast.LENGTH_LONG).show();
                                }
                            } else if (response == null) {
                                Toast.makeText(
                                        getBaseContext()
                                                .getApplicationContext(),
                                        "Unable to post the message, please check your Facebook login..",
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    };

                    // A POST to "me/feed" with the built parameters, run asynchronously through
                    // RequestAsyncTask so the network call leaves the calling thread.
                    Request request = new Request(session, "me/feed", postParams,
                            HttpMethod.POST, callback);

                    RequestAsyncTask task = new RequestAsyncTask(request);
                    task.execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
    }

    /**
     * Same open-or-reopen choice as the Facebook branch of the post button; updateView uses it
     * whenever the session is not open.
     */
    private void onClickLogin() {
        Session session = Session.getActiveSession();

        if (!session.isOpened() && !session.isClosed()) {
            session.openForRead(new Session.OpenRequest(this)
                    .setCallback(statusCallback));
        } else {
            Session.openActiveSession(this, true, statusCallback);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the Facebook session so its login and permission dialogs can finish
        // and move the session to its next state.
        Session.getActiveSession().onActivityResult(this, requestCode,
                resultCode, data);
    }

    private void updateView() {
        Session session = Session.getActiveSession();

        // An open session publishes at once. Any other state triggers another login attempt, which
        // in turn produces further callbacks.
        if (session.isOpened()) {
            try {
                publishStory();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            onClickLogin();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Session session = Session.getActiveSession();
        // Stores the Facebook session so Session.restoreSession in onCreate can rebuild it when
        // the activity is recreated.
        Session.saveSession(session, outState);
    }
}
