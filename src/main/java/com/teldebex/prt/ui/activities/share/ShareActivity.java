/*
 * Post-workout share screen that shows a card with a background image and a program title, then
 * shares a screenshot of that card. createIntent packs an optional background bitmap and two
 * session ids into the intent, and providePresenter unpacks them to build SharePresenter, which
 * pushes the background into the view. The presenter's click handlers call back
 * startShareToFacebook or startShareToOther. Both capture cardView as a bitmap, and the Facebook
 * path falls back to the system chooser on any exception.
 */
package com.teldebex.prt.ui.activities.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.teldebex.prt.R;
import com.teldebex.prt.ui.activities.post_workout.base.BasePostWorkoutActivity;
import com.teldebex.prt.utils.BitmapUtils;
import com.teldebex.prt.utils.StringUtils;

import java.io.IOException;

import moxy.presenter.InjectPresenter;
import moxy.presenter.ProvidePresenter;

public class ShareActivity extends BasePostWorkoutActivity<SharePresenter> implements ShareView {

  private static final String IMAGE_MIME_TYPE = "image/*";
  protected static final String KEY_BACKGROUND_IMAGE = "background";

  private CardView cardView;
  private ImageView backgroundImageView;
  private ImageView logoImageView;
  private TextView programTitleTextView;
  protected TextView toolbarTitleTextView;

  public static Intent createIntent(Context context, Bitmap background, int sessionInProgressId,
                                    int justRunSessionId) {
    Intent intent = new Intent(context, ShareActivity.class);
    if (background != null) {
      // The extra is only added when a bitmap is given; providePresenter checks hasExtra to choose
      // the presenter constructor.
      intent.putExtra(KEY_BACKGROUND_IMAGE, BitmapUtils.convertBitmapToByteArray(background));
    }
    intent.putExtra("sessionInProgressId", sessionInProgressId);
    intent.putExtra("justRunSessionId", justRunSessionId);
    return intent;
  }

  @InjectPresenter
  SharePresenter presenter;

  @ProvidePresenter
  SharePresenter providePresenter() {
    Intent intent = getIntent();
    // -1 is the fallback when an id extra is missing, as with an intent not built by createIntent.
    int sessionInProgressId = intent.getIntExtra("sessionInProgressId", -1);
    int justRunSessionId = intent.getIntExtra("justRunSessionId", -1);
    if (intent.hasExtra(KEY_BACKGROUND_IMAGE)) {
      byte[] backgroundImageArray = intent.getByteArrayExtra(KEY_BACKGROUND_IMAGE);
      // The bytes are decoded back into a Bitmap so the three-argument constructor shows it
      // instead of the default drawable.
      Bitmap backgroundImage = BitmapUtils.decodeByteArray(backgroundImageArray);
      return new SharePresenter(sessionInProgressId, justRunSessionId, backgroundImage);
    }
    return new SharePresenter(sessionInProgressId, justRunSessionId);
  }

  @Override
  protected SharePresenter getPresenter() {
    return presenter;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_share);
  }

  @Override
  public void setContentView(int layoutResId) {
    // The view lookups run right after inflation, whatever calls setContentView. The ids must
    // exist in the given layout; otherwise the lookups return null and the setText below throws.
    super.setContentView(layoutResId);
    initToolbar();
    cardView = findViewById(R.id.cardview);
    backgroundImageView = findViewById(R.id.imageview);
    logoImageView = findViewById(R.id.imageview_logo);
    programTitleTextView = findViewById(R.id.textview_program_title);
    toolbarTitleTextView = findViewById(R.id.toolbar_title);
    toolbarTitleTextView.setText(R.string.share);
    toolbarTitleTextView.setTextColor(ContextCompat.getColor(this, R.color.black));
    // shareView comes from the base class and may still be null; when it is present, its Instagram
    // option is hidden on this screen.
    if (shareView != null) {
      shareView.setInstagramVisible(false);
    }
  }

  @Override
  public void setBackground(Bitmap bitmap) {
    backgroundImageView.setImageBitmap(bitmap);
    // A custom background replaces the logo, so the logo is hidden.
    logoImageView.setVisibility(View.GONE);
  }

  @Override
  public void setBackground(int resId) {
    backgroundImageView.setImageResource(resId);
    // The built-in drawable is shown with the logo visible.
    logoImageView.setVisibility(View.VISIBLE);
  }

  @Override
  public void setTitle(String title, int programWorkoutNumber, int programRepeatCount) {
    // How the title, workout number and repeat count are combined is left to StringUtils.getTitle.
    programTitleTextView.setText(StringUtils.getTitle(getResources(), title, programWorkoutNumber,
        programRepeatCount));
  }

  /**
   * The Activity's own setTitle overloads are overridden with empty bodies, so they change nothing
   * here; the program title is set through the three-argument setTitle.
   */
  @Override
  public void setTitle(int titleRes) {
  }

  @Override
  public void setTitle(CharSequence title) {
  }

  @Override
  public void startShareToOther() {
    startShareWithChooser();
  }

  @Override
  public void startShareToFacebook() {
    try {
      // A screenshot of the card is shared, so the image matches what is on screen at that moment.
      Bitmap bitmap = BitmapUtils.screenshotView(cardView);
      SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).build();
      ShareDialog.show(this, new SharePhotoContent.Builder().addPhoto(photo).build());
    } catch (Exception e) {
      // Any exception from the screenshot or the dialog falls back to the generic chooser.
      e.printStackTrace();
      startShareWithChooser();
    }
  }

  private void startShareWithChooser() {
    try {
      Bitmap bitmap = BitmapUtils.screenshotView(cardView);
      // The bitmap is turned into a Uri because ACTION_SEND carries the image as EXTRA_STREAM.
      Uri uri = BitmapUtils.toUri(this, bitmap);
      Intent intent = new Intent(Intent.ACTION_SEND);
      intent.setType(IMAGE_MIME_TYPE);
      intent.putExtra(Intent.EXTRA_STREAM, uri);
      startActivity(Intent.createChooser(intent, getString(R.string.share)));
    } catch (IOException e) {
      e.printStackTrace();
      showToast(R.string.ooppsie);
    } catch (Exception e) {
      e.printStackTrace();
      showToast(R.string.error_dont_have_app_to_share);
    }
  }
}
