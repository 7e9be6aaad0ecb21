/*
 * Adds runtime-permission handling on top of FullscreenBaseActivity.
 * requestPermissionsWithRationale remembers the permission set and the rationale text, then
 * filters out permissions already granted. It then shows either a rationale dialog that leads to
 * the system request or a dialog that leads to the app's settings page. ensurePermissions later
 * checks the remembered set and can start the flow again. A static map tracks which permissions
 * have been requested during this process.
 */
package app.listeners;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.fennevan.school.teachers.R;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.dialogs.AppUtils;

import d.o.a.api.ConfirmCallback;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("Registered")
public class PermissionBaseActivity extends FullscreenBaseActivity {

    /**
     * Static, so entries last across activities for the life of the process and are lost when it
     * ends; only true is ever stored.
     */
    public static HashMap<String, Boolean> requestedPermissions = new HashMap<>();

    /**
     * -1 means no custom text; any value not above 0 makes the dialog use the default string.
     */
    public int rationaleResId = -1;
    /**
     * Set by requestPermissionsWithRationale and null until then, which makes ensurePermissions
     * report true.
     */
    public String[] pendingPermissions;
    public static void openSettingsOf(PermissionBaseActivity activity) {
        activity.openAppSettings();
    }

    public void markPermissionRequested(String permission) {
        // Removing and then putting gives the same result as a single put.
        requestedPermissions.remove(permission);
        requestedPermissions.put(permission, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // 101 is the request code passed to requestPermissions below; both the granted and the
        // denied branches are empty, so the result is not acted on here.
        switch (requestCode) {
            case 101: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {

                }
            }
        }
    }

    // navigating user to app settings
    public final void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds a package URI for this app so the settings screen opens on its details page.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    public void markAllRequested(String permissions[]) {
        for (String p : permissions) {
            markPermissionRequested(p);
        }
    }

    public boolean isPermissionRequested(String p) {
        // A permission that was never marked returns false.
        if (requestedPermissions.containsKey(p)) {
            return requestedPermissions.get(p);
        }
        return false;
    }

    /**
     * Returns true only when every pending permission is granted, so 2 granted out of 3 returns
     * false; with checkAgain set it also restarts the request for the whole set.
     */
    public boolean ensurePermissions(boolean checkAgain) {
        if (pendingPermissions != null) {
            int grantedCount = 0;
            for (String p : pendingPermissions) {
                if (ContextCompat.checkSelfPermission(this, p) == PackageManager.PERMISSION_GRANTED) {
                    grantedCount++;
                }
            }
            if (checkAgain && grantedCount != pendingPermissions.length) {
                // The request reuses the stored rationale and the full pending set; permissions
                // already granted are filtered out inside.
                requestPermissionsWithRationale(pendingPermissions, rationaleResId);
            }
            return grantedCount == pendingPermissions.length;
        }
        return true;
    }

    public void requestPermissionsWithRationale(final String[] permissions, int rationaleResId) {
        // Null or empty input does nothing and leaves the stored pending set as it was.
        if (permissions != null && permissions.length > 0) {
            this.rationaleResId = rationaleResId;
            this.pendingPermissions = permissions;
            ArrayList<String> permissionsList = new ArrayList<>();
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                    permissionsList.add(p);
                }
            }
            final String[] finalPermissions = new String[permissionsList.size()];
            int i = 0;
            for (String p : permissionsList) {
                finalPermissions[i++] = p;
            }
            // When every permission is already granted, no dialog appears.
            if (permissionsList.size() > 0) {

                // ask again when never asked before or when a rationale should be shown, otherwise send the user to settings
                boolean forceAllowAll = false;
                // Below API 23 forceAllowAll stays false, so the dialog that points to settings is
                // shown.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Only the first missing permission decides the branch: the request is offered
                    // when it was never marked in this process or the system says a rationale
                    // should be shown; otherwise the dialog points to settings.
                    if(!isPermissionRequested(permissionsList.get(0)) || ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsList.get(0))) {
                        forceAllowAll = true;
                    }
                }

                if (forceAllowAll) {
                    AppUtils.showConfirmDialog(PermissionBaseActivity.this,
                            getString(rationaleResId > 0 ? rationaleResId : R.string.read_permission_required_file_gallery), new ConfirmCallback() {
                                @Override
                                public void onConfirm() {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        // Request code 101 matches the case in
                                        // onRequestPermissionsResult; after marking, a later call
                                        // takes the settings branch unless the system asks for a
                                        // rationale.
                                        requestPermissions(finalPermissions, 101);
                                        markAllRequested(finalPermissions);
                                    }
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                } else {
                    AppUtils.showConfirmDialog(PermissionBaseActivity.this,
                            getString(R.string.read_permission_denied), new ConfirmCallback() {
                                @Override
                                public void onConfirm() {
                                    openSettingsOf(PermissionBaseActivity.this);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                }
            }
        }
    }
}
