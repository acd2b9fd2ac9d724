/*
 * Drives the contact form. On construction it reads the current user's profile to prefill the name
 * and pick the focused input; later it checks the form on send and finishes the view on home.
 * Every call goes through the view state, so commands issued before a view attaches are held until
 * one does.
 */
package com.teldebex.prt.ui.activities.contact_us;

import android.text.TextUtils;

import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.R;
import com.teldebex.prt.model.User;
import com.teldebex.prt.model.UserProfile;
import com.teldebex.prt.ui.base.BasePresenter;

public class ContactUsPresenter extends BasePresenter<ContactUsView> {

    /*package*/ ContactUsPresenter() {
        User user = User.getCurrentUser();
        initFields(user);
    }

    private void initFields(User user) {
        if (user == null) {
            return;
        }
        UserProfile userProfile = user.getUserProfile();
        if (userProfile == null) {
            return;
        }
        ContactUsView viewState = getViewState();
        String name = null;
        // Both names must be non-empty. For example, a set first name with an empty last name
        // leaves name null, so nothing is prefilled and the name input gets focus.
        if (!TextUtils.isEmpty(userProfile.firstname) && !TextUtils.isEmpty(userProfile.lastname)) {
            name = userProfile.firstname + " " + userProfile.lastname;
            viewState.setUserName(name);
        }
        if (TextUtils.isEmpty(name)) {
            viewState.requestFocusOnName();
        } else {
            viewState.requestFocusOnMessage();
        }
    }

    public void onHomePressed() {
        getViewState().finishView();
    }

    public void onSendClicked(String name, String message) {
        ContactUsView viewState = getViewState();
        if (TextUtils.isEmpty(name)) {
            viewState.showToast(R.string.error_empty_fields);
            return;
        }
        if (TextUtils.isEmpty(message)) {
            viewState.showToast(R.string.error_empty_message);
            return;
        }

        // The feedback event is logged as soon as sendMail goes to the view state, whether or not
        // a mail app later opens.
        viewState.sendMail(name, message);
        PrtApplication.getAnalytics().sendEvent("PRT_Feedback_Sended");
    }
}
