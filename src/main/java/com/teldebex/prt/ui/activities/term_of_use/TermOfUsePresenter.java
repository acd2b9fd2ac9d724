/*
 * Turns the three actions on the terms screen into view commands. On confirmation it first records
 * the acceptance and then moves to the home screen.
 */
package com.teldebex.prt.ui.activities.term_of_use;

import com.teldebex.prt.R;
import com.teldebex.prt.ui.base.BasePresenter;

public class TermOfUsePresenter extends BasePresenter<TermOfUseView> {

    public TermOfUsePresenter() {

    }

    public void onConditionsClicked() {
        getViewState().openUrl(R.string.url_term_of_use);
    }

    public void onTermsConfirmed() {
        // The flag is stored before navigation is requested. preferencesManager is inherited from
        // BasePresenter.
        preferencesManager.putBoolean("termOfUse", true);
        getViewState().startHomeActivity();
    }

    public void onPrivacyPolicyClicked() {
        getViewState().openUrl(R.string.privacy_policy_url);
    }
}
