/*
 * Screen that shows the user's profile header (avatar, name and login link) above a pager with
 * three tabs: profile, stats and achievements. Clicks, tab changes, back presses, dialog callbacks
 * and profile edits from ProfileFragment all go to the injected ProfilePresenter. The presenter
 * calls back through the ProfileView methods to switch visibility, set the avatar, open dialogs
 * and navigate. A new avatar is chosen through the system content picker. Picasso loads the chosen
 * image into the avatar view, and the bitmap it produces is handed to the presenter.
 */
package com.teldebex.prt.ui.activities.profile;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.teldebex.prt.R;
import com.teldebex.prt.activities.PrtBaseActivity;
import com.teldebex.prt.adapters.BasePagerAdapter;
import com.teldebex.prt.ui.activities.profile.achievements_fragment.AchievementsFragment;
import com.teldebex.prt.ui.activities.profile.profile_fragment.ProfileFragment;
import com.teldebex.prt.ui.activities.profile.stats_fragment.StatsFragment;
import com.teldebex.prt.ui.activities.sign.SignActivity;
import com.teldebex.prt.ui.activities.sign.SignView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.Arrays;
import java.util.List;

import moxy.presenter.InjectPresenter;

public class ProfileActivity extends PrtBaseActivity implements ProfileView, ProfileFragment.ProfileChangeListener, View.OnClickListener, ViewPager.OnPageChangeListener, LogoutDialogFragment.Callback, SaveDialogFragment.Callback {

    /**
     * Request code that onActivityResult matches to recognise the image-pick result.
     */
    private static final int RC_PICK_IMAGE = 903;
    /**
     * Moxy fills this field through ProfileActivity$$PresentersBinder, which assigns it directly,
     * so it must not be private.
     */
    @InjectPresenter
    ProfilePresenter presenter;

    private ImageView menuImageView;
    private TextView headerTextView;
    private ImageView avatarImageView;
    private TextView nameTextView;
    private TextView loginTextView;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_profile);
        initToolbar();
        setTitle(getString(R.string.profile));

        // The views are looked up only after setContentView, because findViewById needs the
        // inflated layout.
        menuImageView = findViewById(R.id.imageview_menu);
        menuImageView.setOnClickListener(this);

        headerTextView = findViewById(R.id.textview_header);

        avatarImageView = findViewById(R.id.imageview_avatar);
        avatarImageView.setOnClickListener(this);

        nameTextView = findViewById(R.id.textview_name);

        loginTextView = findViewById(R.id.textview_login);
        loginTextView.setOnClickListener(this);

        viewPager = findViewById(R.id.viewpager);
        // Registered so the presenter learns which tab is selected and can show or hide the menu
        // button.
        viewPager.addOnPageChangeListener(this);
        tabLayout = findViewById(R.id.tablayout);
        // The tabs take their titles from the adapter that initFragments sets afterwards.
        tabLayout.setupWithViewPager(viewPager);

        initFragments();
    }

    /**
     * Fragments and titles are passed in matching order: index 0 is profile, 1 is stats and 2 is
     * achievements. The presenter's onPageChanged relies on position 0 being the profile tab.
     */
    private void initFragments() {
        ProfileFragment profileFragment = new ProfileFragment();
        StatsFragment statsFragment = new StatsFragment();
        AchievementsFragment achievementsFragment = new AchievementsFragment();
        BasePagerAdapter adapter = new BasePagerAdapter(getSupportFragmentManager(),
                Arrays.asList(profileFragment, statsFragment, achievementsFragment),
                Arrays.asList(getString(R.string.profile), getString(R.string.stats), getString(R.string.achievements)));
        viewPager.setAdapter(adapter);
    }

    @Override
    public void invalidateFragments() {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null && adapter instanceof BasePagerAdapter) {
            List<Fragment> fragments = ((BasePagerAdapter) adapter).getList();
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (fragment != null && fragment instanceof UserUpdateListener) {
                    ((UserUpdateListener) fragment).onUserUpdated();
                }
            }
        }
    }

    @Override
    public void setAvatar(String bitmapUrl) {
        if (bitmapUrl != null) {
            Picasso.get().load(bitmapUrl).into(avatarImageView);
        }
    }

    @Override
    public void setAvatar(Bitmap bitmap) {
        avatarImageView.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageview_menu:
                presenter.onMenuClicked();
                break;

            case R.id.imageview_avatar:
                presenter.onAvatarClicked();
                break;

            case R.id.textview_login:
                presenter.onLoginClicked();
                break;
        }
    }

    @Override
    public void setName(String fullname) {
        nameTextView.setText(fullname);
    }

    @Override
    public void setAuthorizedState(boolean authorized) {
        // When authorized, the name and avatar are shown and the login link is hidden; otherwise
        // it is the reverse. The logged-out header has colons stripped from its string resource.
        nameTextView.setVisibility(authorized ? View.VISIBLE : View.GONE);
        avatarImageView.setVisibility(authorized ? View.VISIBLE : View.GONE);
        loginTextView.setVisibility(authorized ? View.GONE : View.VISIBLE);
        headerTextView.setText(authorized ? getString(R.string.logged_in) :
                getString(R.string.not_logged_in).replaceAll(":", ""));
    }

    @Override
    public void setMenuButtonVisible(boolean visible) {
        menuImageView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLogoutDialog() {
        LogoutDialogFragment.newInstance()
                .show(getSupportFragmentManager(), LogoutDialogFragment.class.getSimpleName());
    }

    /**
     * Required by ViewPager.OnPageChangeListener; scrolling needs no handling.
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // For example, selecting the stats tab (position 1) makes the presenter hide the menu
        // button.
        presenter.onPageChanged(position);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onBackPressed() {
        // super is not called, so the presenter alone decides: it shows the save dialog if there
        // are pending edits, otherwise it finishes the screen.
        presenter.onBackPressed();
    }

    @Override
    public void onLogoutClicked() {
        presenter.onLogoutConfirmed();
    }

    @Override
    public void onDeleteAccountClicked() {
        // OK on this confirmation starts the presenter's account-deletion flow; Cancel only
        // dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.delete_account))
                .setMessage(getString(R.string.delete_account_alert))
                .setPositiveButton(R.string.ok, (dialog, which) -> presenter.onDeleteAccountConfirmed())
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .create();
        builder.show();
    }

    @Override
    public void openSignInScreen() {
        startActivity(SignActivity.createIntent(this, SignView.States.SIGN_IN));
    }

    @Override
    public void startPickPhoto() {
        try {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, RC_PICK_IMAGE);
        } catch (ActivityNotFoundException e) {
            showToast(getString(R.string.ooppsie));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an accepted result of the pick request that carries a non-null URI goes further;
        // cancelled or empty results are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == RC_PICK_IMAGE && data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    // fit() scales the image to the avatar view's size, so the bitmap later passed
                    // to the presenter is the view-sized one, not the original file.
                    Picasso.get()
                            .load(uri)
                            .fit()
                            .into(avatarImageView, new Callback() {

                                @Override
                                public void onSuccess() {
                                    Drawable drawable = avatarImageView.getDrawable();
                                    // The bitmap is read back from the view after loading. Only a
                                    // BitmapDrawable with a non-null bitmap reaches the presenter.
                                    if (drawable instanceof BitmapDrawable) {
                                        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                                        if (bitmap != null) {
                                            presenter.onAvatarPicked(bitmap);
                                        }
                                    }
                                }

                                @Override
                                public void onError(Exception e) {
                                    // On failure the stack trace is printed and the stored profile
                                    // stays unchanged.
                                    e.printStackTrace();
                                }
                            });
                }
            }
        }
    }

    @Override
    public void onProfileChanged(int gender, double weight, double height) {
        // Edits from ProfileFragment are only held as pending by the presenter until they are
        // saved.
        presenter.onProfileChanged(gender, weight, height);
    }

    @Override
    public void showSaveDialog() {
        SaveDialogFragment.newInstance()
                .show(getSupportFragmentManager(), SaveDialogFragment.class.getSimpleName());
    }

    @Override
    public void onSaveClicked() {
        // Confirming the save dialog makes the presenter persist the pending edits and close the
        // screen.
        presenter.onSaveConfirmed();
    }

    @Override
    public void onCancelClicked() {
        // Cancel closes the screen without applying the pending edits.
        finishView();
    }
}
