/*
 * Presenter for the sign screen. It turns page changes, social login taps and back presses into
 * SignView commands sent through its view state. The Facebook flows receive the userManager
 * inherited from BaseSignPresenter, so the view runs them against that manager.
 */
package com.teldebex.prt.ui.activities.sign;

import moxy.InjectViewState;

@InjectViewState
public class SignPresenter extends BaseSignPresenter<SignView> {

    /**
     * The starting page is sent through the view state in the constructor, before any view is
     * attached, so it waits in the queue and reaches the first view that attaches.
     */
    public SignPresenter(SignView.States state) {
        getViewState().setState(state);
    }

    public void onPageSelected (SignView.States state) {
        // A null state throws a NullPointerException at the switch; the enum has only these two
        // values, so every non-null value sends a command.
        switch (state) {
            case SIGN_UP:
                getViewState().setState(SignView.States.SIGN_UP);
                break;
            case SIGN_IN:
                getViewState().setState(SignView.States.SIGN_IN);
                break;
        }
    }

    public void onLoginWithGoogleClicked() {
        getViewState().showToast("Coming soon");
    }

    /**
     * The current page picks the flow: SIGN_UP creates an account with Facebook and SIGN_IN logs
     * in to an existing one. Both hand over the same userManager.
     */
    public void onLoginWithFacebookClicked(SignView.States state) {
        switch (state) {
            case SIGN_UP:
                getViewState().createUserWithFacebook(userManager);
                break;
            case SIGN_IN:
                getViewState().startFacebookLogin(userManager);
                break;
        }
    }

    public void onBackPressed() {
        getViewState().finishView();
    }
}
