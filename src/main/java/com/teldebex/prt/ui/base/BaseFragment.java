/*
 * Base Moxy fragment that inflates a layout named by the subclass and meets the BaseView contract
 * by handing toasts and the progress dialog to its host activity. Those calls take effect only
 * when that host is a PrtBaseActivity, and finishing is done through the host's back-press
 * handling. Subclasses also share the analytics helper singleton fetched at construction.
 */
package com.teldebex.prt.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.teldebex.prt.activities.PrtBaseActivity;
import com.teldebex.prt.tools.GoogleAnalyticsHelper;

import moxy.MvpAppCompatFragment;

public abstract class BaseFragment extends MvpAppCompatFragment implements BaseView {

    protected final GoogleAnalyticsHelper mGoogleAnalyticsHelper;

    public BaseFragment() {
        // Taken once per fragment instance, so subclasses can use it from their own constructors
        // onward.
        mGoogleAnalyticsHelper = GoogleAnalyticsHelper.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResource(), container, false);
    }

    @Override
    public void showToast(int resourceId) {
        // The resource is resolved here, so both overloads end in the same string path.
        showToast(getString(resourceId));
    }

    @Override
    public void showToast(String message) {
        FragmentActivity activity = getActivity();
        // When the fragment is detached or the host is another activity type, the message is
        // dropped without error.
        if (activity != null && activity instanceof PrtBaseActivity) {
            ((PrtBaseActivity) activity).showToast(message);
        }
    }

    @Override
    public void finishView() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Finishing goes through the host's back handling rather than removing this fragment
            // directly.
            activity.onBackPressed();
        }
    }

    @Override
    public void setProgressDialog(boolean isProgress) {
        FragmentActivity activity = getActivity();
        // Same guard as showToast: with no PrtBaseActivity host, the progress state change is
        // ignored.
        if (activity != null && activity instanceof PrtBaseActivity) {
            ((PrtBaseActivity) activity).setProgressDialog(isProgress);
        }
    }

    protected abstract int getLayoutResource();
}
