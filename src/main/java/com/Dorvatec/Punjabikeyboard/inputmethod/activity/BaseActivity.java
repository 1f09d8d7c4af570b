/*
 * Gives subclass activities three helpers: a blocking spinner dialog, a short message shown as a
 * Snackbar with a Toast fallback, and a one-permission request flow. Show and dismiss the progress
 * dialog in pairs. ensurePermission only reports the current state and starts a request. The
 * user's answer arrives later through request code 52 in onRequestPermissionsResult, which passes
 * the first result to the overridable onPermissionResult.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.activity;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

public class BaseActivity extends AppCompatActivity {

    /**
     * Holds only the most recently shown dialog, so a second showProgress call before
     * dismissProgress leaves the first dialog on screen with no reference to close it.
     */
    private ProgressDialog progressDialog;

    protected void showProgress(String message) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so back presses and outside taps leave it open; only dismissProgress
        // closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    protected void dismissProgress() {
        // Null until showProgress has run once, so an early dismiss does nothing.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    protected void showSnackbar(String message) {
        // If the content root is not found, the same message is shown as a Toast instead.
        View rootView = findViewById(android.R.id.content);
        if (rootView != null) {
            Snackbar.make(rootView, message, Snackbar.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true only when the permission is already granted. On false, the system prompt is
     * started and the answer comes back asynchronously through onPermissionResult.
     */
    public boolean ensurePermission(String permission) {
        boolean permissionGranted = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
        if (!permissionGranted) {
            // Request code 52 must match the case handled in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{permission}, 52);
        }
        return permissionGranted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 52:
                // The result arrays are empty when the request was interrupted
                if (grantResults.length > 0 && permissions.length > 0) {
                    // Only index 0 is reported, which matches the one-element array sent by
                    // ensurePermission.
                    onPermissionResult(grantResults[0] == PackageManager.PERMISSION_GRANTED, permissions[0]);
                }
                break;
        }
    }

    /**
     * Empty default; subclasses override it to react to a granted or denied permission.
     */
    public void onPermissionResult(boolean granted, String permission) {

    }
}
