/*
 * Loads one stored session from the database, turns its stats into an Open Graph "fitness.runs"
 * action on a "fitness.course" object, and shows the Facebook share dialog for it. onCreate picks
 * the session source from the intent extras, builds the content with prepareContent, then
 * registers a callback on a CallbackManager before showing the dialog. Dialog results come back
 * through onActivityResult, which hands them to that same CallbackManager, so the callback can
 * toast the outcome and finish the activity.
 */
package com.teldebex.prt.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareOpenGraphAction;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.ShareOpenGraphObject;
import com.facebook.share.widget.ShareDialog;
import com.teldebex.prt.R;
import com.teldebex.prt.model.SessionInProgress;
import com.teldebex.prt.model.User;
import com.teldebex.prt.utils.CommonUtils;
import com.teldebex.prt.utils.LangUtils;
import com.teldebex.prt.utils.UnitsUtils;

public class FacebookShareEdit extends PrtBaseActivity {

    /**
     * Created in onCreate and read in onActivityResult; the share callback only runs once results
     * are forwarded to it.
     */
    private CallbackManager mCallbackManager;
    /**
     * True when the session came from the just-run table rather than from a program session.
     */
    private boolean mIsJustRun;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int sessionInProgressId = this.getIntent().getIntExtra("sessionInProgressId", -1);
        int justRunSessionId = this.getIntent().getIntExtra("justRunSessionId", -1);
        // Blank fallback used when neither extra is positive, so prepareContent still gets a
        // session; with both extras missing (-1) this empty session is what gets shared.
        SessionInProgress sessionInProgress = new SessionInProgress();

        // A positive program session id wins even if a just-run id is also present.
        if (sessionInProgressId > 0) {
            mIsJustRun = false;
            sessionInProgress = this.getPrtDbAdapter().getSessionInProgress(sessionInProgressId);
        } else if (justRunSessionId > 0) {
            mIsJustRun = true;
            sessionInProgress = this.getPrtDbAdapter().getJustRunSession(justRunSessionId);
        }

        ShareOpenGraphContent preparedContent = prepareContent(sessionInProgress);

        // Must exist before registerCallback below, which binds the dialog callback to it.
        mCallbackManager = CallbackManager.Factory.create();

        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Toast.makeText(FacebookShareEdit.this, getString(R.string.message_sent_successfully), Toast.LENGTH_LONG).show();
                finish();
            }

            @Override
            public void onCancel() {
                Toast.makeText(FacebookShareEdit.this, getString(R.string.sharing_cancelled), Toast.LENGTH_LONG).show();
                finish();
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(FacebookShareEdit.this, error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                finish();
            }
        });
        // AUTOMATIC lets the SDK pick how the dialog is presented.
        shareDialog.show(preparedContent, ShareDialog.Mode.AUTOMATIC);
    }

    private ShareOpenGraphContent prepareContent(SessionInProgress session) {
        String sessionTitle = "";
        String distanceUnitText = "mi";
        // A unitPreference of 0 selects miles and any other value kilometres; a pacePreference of
        // 0 selects the feet-based pace and speed units.
        int userUnits = User.getCurrentUser().getUserProfile().unitPreference;
        int pacePreference = User.getCurrentUser().getUserProfile().pacePreference;
        if (session.programId > 0) {
            sessionTitle = LangUtils.getLanguageString(this.getPrtDbAdapter().getProgramTitle(session.programId));
        } else {
            sessionTitle = getString(R.string.just_run);
        }

        if (userUnits != 0) {
            distanceUnitText = "km";
        }

        // The stored pace is scaled by 0.001, then converted with
        // convertAbsolutePaceToSecondsPerFoot when pacePreference is 0; otherwise it is used as is
        // and labelled s/m, e.g. 360 gives 0.36.
        double pace = pacePreference == 0 ? UnitsUtils.convertAbsolutePaceToSecondsPerFoot(session.pace * 0.001) : session.pace * 0.001;

        // Speed is the reciprocal of pace and is forced to 0 when the raw pace is 0, so no
        // division by zero; a pace of 0.36 gives about 2.78.
        double speed = session.pace == 0 ? 0.0 : 1 / pace;

        // The timer is scaled by 0.001 and rounded, e.g. 1,234,567 gives 1235 s; calories are
        // rounded to a whole number and distance is converted to miles or km and rounded to two
        // decimals.
        ShareOpenGraphObject object = new ShareOpenGraphObject.Builder()
                .putString("og:type", "fitness.course")
                .putString("og:title", sessionTitle)
                .putLong("fitness:calories", Math.round(session.calories))
                .putLong("fitness:duration:value", Math.round(session.timer * 0.001))
                .putString("fitness:duration:units", "s")
                .putDouble("fitness:distance:value", CommonUtils.roundDecimalH(userUnits == 0 ?
                        UnitsUtils.convertToMiles(session.distance) :
                        UnitsUtils.convertToKms(session.distance), 2))
                .putString("fitness:distance:units", distanceUnitText)
                .putDouble("fitness:pace:value", CommonUtils.roundDecimalH(pace, 2))
                .putString("fitness:pace:units", pacePreference == 0 ? "s/ft" : "s/m")
                .putDouble("fitness:speed:value", CommonUtils.roundDecimalH(speed, 2))
                .putString("fitness:speed:units", pacePreference == 0 ? "ft/s" : "m/s")
                .build();

        // The object is attached under "fitness:course", the same name the content uses as its
        // preview property.
        ShareOpenGraphAction action = new ShareOpenGraphAction.Builder()
                .setActionType("fitness.runs")
                .putObject("fitness:course", object)
                .build();

        ShareOpenGraphContent content = new ShareOpenGraphContent.Builder()
                .setPreviewPropertyName("fitness:course")
                .setAction(action)
                .build();

        return content;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes dialog results to the SDK so the registered FacebookCallback fires.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
