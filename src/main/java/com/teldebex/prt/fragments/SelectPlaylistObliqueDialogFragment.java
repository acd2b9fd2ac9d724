package com.teldebex.prt.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.teldebex.prt.R;
import com.teldebex.prt.activities.PrtBaseActivity;
import com.teldebex.prt.adapters.PlaylistAdapter;
import com.teldebex.prt.listeners.AdapterItemListener;
import com.teldebex.prt.utils.IntentUtils;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * Lists the playlists once storage may be read. Tapping one hands it to the player through
 * PlaylistAdapter (prepared during a workout, "workoutStatus" true, played otherwise), returns its
 * "_id" (0 = no music) and closes the dialog. The "_id" argument marks the current playlist.
 */
@RuntimePermissions
public class SelectPlaylistObliqueDialogFragment extends BaseObliqueDialogFragment implements AdapterItemListener {

    private boolean mWorkoutStatus;
    private long mPlaylistId = PlaylistAdapter.NO_PLAYLIST_ID;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle extras = getArguments();
        if (extras != null) {
            mWorkoutStatus = extras.getBoolean("workoutStatus", false);
            mPlaylistId = extras.getLong("_id", PlaylistAdapter.NO_PLAYLIST_ID);
        }
    }

    @Override
    public void prepareContent() {
        // The same instance is shown again by BaseHomeFragment: a result of an earlier showing
        // must not be sent when this one is closed without a choice.
        mReturnData = null;

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View content = inflater.inflate(R.layout.dialog_select_playlist, mBaseDialogContentContainer);

        // The playlists are read from the media store only with the storage permission.
        SelectPlaylistObliqueDialogFragmentPermissionsDispatcher.updateViewStateWithPermissionCheck(this, content);
    }

    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    void updateViewState(View content) {
        ListView playlistsListView = content.findViewById(R.id.listview_playlists);

        PlaylistAdapter adapter = new PlaylistAdapter(getActivity(), mWorkoutStatus);
        adapter.setSelectedItem(mPlaylistId);
        adapter.addAdapterItemListener(this);
        playlistsListView.setAdapter(adapter);

        PrtBaseActivity.alphaAnimateElements(1, playlistsListView);
    }

    /**
     * No explanation of its own: the system prompt is requested directly.
     */
    @OnShowRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
    void onShowRationale(PermissionRequest request) {
        request.proceed();
    }

    /**
     * Without the permission there is nothing to list, so the dialog closes without a result.
     */
    @OnPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE)
    void onPermissionDenied() {
        Toast.makeText(getActivity(), R.string.ui_playlist_storage_permission_message, Toast.LENGTH_LONG).show();
        dismiss();
    }

    /**
     * Refused for good: the dialog closes and the app settings are offered, where the permission
     * can still be granted.
     */
    @OnNeverAskAgain(Manifest.permission.READ_EXTERNAL_STORAGE)
    void onNeverAskAgain() {
        final Context context = requireActivity();
        dismiss();
        new AlertDialog.Builder(context)
                .setMessage(R.string.ui_playlist_storage_permission_message)
                .setPositiveButton(R.string.continue_text, (dialog, which) -> IntentUtils.openAppSettings(context))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher runs the deferred updateViewState once the permission is granted.
        SelectPlaylistObliqueDialogFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onAdapterItemClick(int position, long id) {
        // The adapter has already passed the playlist to the player.
        mReturnData = new Intent();
        mReturnData.putExtra("_id", id);
        dismiss();
    }
}
