/*
 * Screen offering Instagram sharing of a session, optionally over a background image. createIntent
 * packs the bitmap as bytes plus both session ids into the Intent, and providePresenter unpacks
 * the same keys to build the presenter. The two tap targets in the layout are routed to the
 * presenter.
 */
package com.teldebex.prt.ui.activities.share.instagram;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.teldebex.prt.R;
import com.teldebex.prt.ui.activities.share.ShareActivity;
import com.teldebex.prt.utils.BitmapUtils;

import moxy.presenter.InjectPresenter;
import moxy.presenter.ProvidePresenter;

public class InstargamActivity extends ShareActivity implements View.OnClickListener {

    /**
     * The key strings used here must match those read in providePresenter, or the presenter gets
     * the -1 defaults and no background.
     */
    public static Intent createIntent(Context context, @Nullable Bitmap bitmap, int sessionInProgressId, int justRunSessionId) {
        Intent intent = new Intent(context, InstargamActivity.class);
        if (bitmap != null) {
            // The bitmap travels as a byte array in the Intent extras and is decoded again in
            // providePresenter.
            byte[] byteArray = BitmapUtils.convertBitmapToByteArray(bitmap);
            intent.putExtra("background", byteArray);
        }
        intent.putExtra("sessionInProgressId", sessionInProgressId);
        intent.putExtra("justRunSessionId", justRunSessionId);
        return intent;
    }

    @InjectPresenter
    InstagramPresenter presenter;

    @Override
    protected InstagramPresenter getPresenter() {
        return presenter;
    }

    @ProvidePresenter
    InstagramPresenter providePresenter() {
        Intent intent = getIntent();
        // -1 is the value the presenter receives when the Intent lacks an id.
        int sessionInProgressId = intent.getIntExtra("sessionInProgressId", -1);
        int justRunSessionId = intent.getIntExtra("justRunSessionId", -1);
        // The constructor is chosen by whether the background extra exists, so a null bitmap in
        // createIntent leads to the two-argument constructor.
        if (intent.hasExtra("background")) {
            byte[] byteArray = intent.getByteArrayExtra("background");
            return new InstagramPresenter(sessionInProgressId, justRunSessionId, BitmapUtils.decodeByteArray(byteArray));
        } else
            return new InstagramPresenter(sessionInProgressId, justRunSessionId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_instagram);
        findViewById(R.id.textview_feed).setOnClickListener(this);
        findViewById(R.id.textview_story).setOnClickListener(this);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onClick(View v) {
        // Both the feed and the story option currently trigger the same presenter call,
        // onOtherShareClicked.
        switch (v.getId()) {
            case R.id.textview_feed:
                presenter.onOtherShareClicked();
                break;

            case R.id.textview_story:
                presenter.onOtherShareClicked();
                break;
        }
    }
}
