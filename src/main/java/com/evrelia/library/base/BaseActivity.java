package com.evrelia.library.base;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.evrelia.library.view.SimpleDialog;
import com.evrelia.library.view.UpdateDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Base activity: sets getLayoutId() as content, binds ButterKnife, then calls init. It also runs
 * the runtime permission flow: checkPermissions asks for the missing ones and permissionOK is
 * called once all are granted.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Results with any other code are ignored below, so subclass requests need another code.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;

    protected Activity mActivity;
    /**
     * The permissions that onResume checks again while isNeedCheck is true.
     */
    protected String[] needPermissions;
    /**
     * Off by default. onResume checks only once a subclass sets needPermissions and turns this on.
     */
    protected boolean isNeedCheck = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so init and subclasses can use it.
        mActivity = this;
        setContentView(getLayoutId());
        // After setContentView, since the bound views must exist.
        ButterKnife.bind(this);
        init(savedInstanceState);
    }

    protected abstract int getLayoutId();

    /**
     * Called once the layout is set and bound; subclasses set up their views here.
     */
    protected void init(Bundle savedInstanceState) {
        // 子类在此初始化
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, the first included, so permissions granted in system settings are
        // seen on return.
        if (isNeedCheck) {
            checkPermissions(needPermissions);
        }
    }

    /**
     * Requests the permissions not granted yet, or calls permissionOK when none is missing.
     */
    protected void checkPermissions(String... permissions) {
        // An empty permission list leaves nothing missing and goes straight to permissionOK.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            permissionOK();
        } else {
            // Only the missing permissions are asked for, so the results cover just those.
            ActivityCompat.requestPermissions(this, missing.toArray(new String[missing.size()]),
                    PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return;
        }
        // An empty result array, as when the request is interrupted, counts as refused.
        boolean granted = grantResults.length > 0;
        // One refusal fails the whole set.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            permissionOK();
        } else {
            // A refusal stops the re-check in onResume, so the request is not shown again and again.
            isNeedCheck = false;
            new SimpleDialog(this, SimpleDialog.WARNING_TYPE)
                    .setMessageText("应用需要这些权限才能使用,请在设置中开启")
                    .setConfirmClickListener(new SimpleDialog.OnSimpleClickListener() {
                        @Override
                        public void onClick(SimpleDialog dialog) {
                            dialog.dismiss();
                            // The dialog's only button closes the activity.
                            finish();
                        }
                    })
                    .show();
        }
    }

    /**
     * All permissions are granted; no further check on resume is needed.
     */
    protected void permissionOK() {
        // Overrides must call super, or the check repeats on each resume.
        isNeedCheck = false;
    }

    protected void showUpdateDialog(String changelog, UpdateDialog.OnSimpleClickListener onConfirm,
                                    UpdateDialog.OnSimpleClickListener onCancel) {
        new UpdateDialog(this)
                .setChangeLog(changelog)
                .addConfirmClickListener(onConfirm)
                .addCancelClickListener(onCancel)
                .show();
    }
}
