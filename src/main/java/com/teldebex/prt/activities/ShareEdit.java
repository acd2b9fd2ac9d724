/*
 * Short-lived screen that carries out one share action and then closes. It reads the share target
 * and a session id from its intent, loads the matching session from the database, and, when
 * online, either opens the Facebook edit screen or starts a mail chooser with generated text. It
 * then finishes itself. Offline, it shows a network error dialog and finishes only when that
 * dialog is dismissed.
 */
package com.teldebex.prt.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.Html;

import com.teldebex.prt.R;
import com.teldebex.prt.model.SessionInProgress;
import com.teldebex.prt.utils.CommonUtils;

import java.util.List;

public class ShareEdit extends PrtBaseActivity {

    private static final String KEY_SHARE = "Share";

    /**
     * justRun picks the extra key. For example, createIntent(ctx, "Mail", true, 42) sets
     * justRunSessionId=42 and leaves sessionInProgressId unset, so onCreate reads -1 for it.
     */
    public static Intent createIntent(Context context, String share, boolean justRun, int id) {

        Intent intent = new Intent(context, ShareEdit.class);
        intent.putExtra(KEY_SHARE, share);
        if (justRun == true) {
            intent.putExtra("justRunSessionId", id);

        } else {
            intent.putExtra("sessionInProgressId", id);

        }
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        final String share = intent.getStringExtra(KEY_SHARE);
        // Missing extras default to -1, and only positive ids trigger a load. sessionInProgressId
        // wins when both are set. If neither is set, an empty SessionInProgress is used.
        final int sessionInProgressId = intent.getIntExtra("sessionInProgressId", -1);
        final int justRunSessionId = intent.getIntExtra("justRunSessionId", -1);
        SessionInProgress sessionInProgress = new SessionInProgress();

        if (sessionInProgressId > 0) {
            sessionInProgress = getPrtDbAdapter().getSessionInProgress(sessionInProgressId);
        } else if (justRunSessionId > 0) {
            sessionInProgress = getPrtDbAdapter().getJustRunSession(justRunSessionId);

        }

        if (CommonUtils.isOnline()) {
            // share must be non-null (createIntent always sets it) and is compared
            // case-insensitively. Any other value does nothing and the screen just finishes.
            if (share.equalsIgnoreCase("Facebook")) {
                Intent EditPageIntent = new Intent(this, FacebookShareEdit.class);
                // Both ids are passed on as received, including -1 for the unused one.
                EditPageIntent.putExtra("sessionInProgressId", sessionInProgressId);
                EditPageIntent.putExtra("justRunSessionId", justRunSessionId);
                startActivity(EditPageIntent);
            } else if (share.equalsIgnoreCase("Mail")) {
                String shareText = CommonUtils.generateSharingText(sessionInProgress);
                shareWithMail(shareText);
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setMessage(R.string.NETWORK_CONNECTION_ERROR);

            builder.setNeutralButton("OK",
                    null);
            // Finishing is tied to dismissal, and the return below keeps the final finish() from
            // closing the screen while the dialog shows.
            builder.show().setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            return;
        }


        // Runs on every online path; offline, the screen finishes when the dialog is dismissed.
        finish();
    }

    /**
     * Prefers "gmail" when the device has a Google account, otherwise "email", matched as a
     * lowercase substring of each handler's package or class name. The first match is pinned with
     * setPackage and opened through a chooser. If no handler matches, nothing starts. Any
     * exception is only printed.
     */
    private void shareWithMail(String text) {
        try {
            String favoriteButton = "email";

            if (CommonUtils.deviceHasGoogleAccount()) {

                favoriteButton = "gmail";
            }

            final Intent shareIntent = new Intent(
                    android.content.Intent.ACTION_SEND);
            // Converts the generated HTML to plain text and trims it, since message/rfc822
            // handlers receive EXTRA_TEXT as plain text.
            final String shareText = Html.fromHtml(text).toString().trim();
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.share_Subject));
            shareIntent.setType("message/rfc822");

            final List<ResolveInfo> matches = getPackageManager()
                    .queryIntentActivities(shareIntent, 0);
            if (!matches.isEmpty()) {
                for (final ResolveInfo info : matches) {
                    if (info.activityInfo.packageName.toLowerCase().contains(
                            favoriteButton)
                            || info.activityInfo.name.toLowerCase().contains(
                            favoriteButton)) {
                        shareIntent.setPackage(info.activityInfo.packageName);
                        startActivity(Intent.createChooser(shareIntent,
                                "Send mail..."));
                        break;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
