/*
 * Opens the app with a three-second fade-in of the root view while an update check runs, then
 * either offers the update or moves on to permission checks, and goes to login once permissions
 * pass and the check has finished. init sets the permission list and starts the animation. The
 * animation listener starts checkUpdate, and at its end reads mUpdateInfo. permissionOK, reached
 * through the base class, calls doNext only when updateOK is set.
 */
package com.evrelia.intercity.driver.ui.activity;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import butterknife.BindView;

import com.google.gson.Gson;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.UIHelper;
import com.evrelia.library.base.BaseActivity;
import com.evrelia.library.entity.UpdateInfo;
import com.evrelia.library.utils.AppUtils;
import com.evrelia.library.view.UpdateDialog;

import im.fir.sdk.FIR;
import im.fir.sdk.VersionCheckCallback;

public class SplashActivity extends BaseActivity {

    @BindView(R.id.rootView)
    View rootView;

    /**
     * Set only by the update callback's onFinish, after either success or failure; it gates the
     * move to login.
     */
    private boolean updateOK = false;
    /**
     * Stays null until a successful update response is parsed, so it is still null at the end of
     * the animation if the check failed or has not answered yet.
     */
    private UpdateInfo mUpdateInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Location, storage and phone-state permissions, which the base class checks once the fade
        // ends or the update is declined.
        needPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission
                .ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission
                .READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        AlphaAnimation anim = new AlphaAnimation(0.3f, 1.0f);
        anim.setDuration(3000);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                checkUpdate();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // With no parsed update info, the check failed or is still running, so the splash
                // goes straight to permission checks.
                if (mUpdateInfo == null) {
                    checkPermissions(needPermissions);
                } else {
                    int version = mUpdateInfo.getVersion();
                    int oldVersion = AppUtils.getVersionCode(mActivity);
                    // Only a strictly newer server version prompts the driver: installed 5 against
                    // server 6 shows the dialog, while 6 against 6 skips to permissions.
                    if (oldVersion < version) {
                        showUpdateDialog(mUpdateInfo.getChangelog(), new UpdateDialog.OnSimpleClickListener() {
                            @Override
                            public void onClick(UpdateDialog simpleDialog) {
                                // Accepting opens the download URL and closes the splash, so
                                // permissions are not checked and login is not reached from this
                                // path.
                                AppUtils.openUrl(mActivity, mUpdateInfo.getUpdateUrl());
                                finish();
                                simpleDialog.dismiss();
                            }
                        }, new UpdateDialog.OnSimpleClickListener() {
                            @Override
                            public void onClick(UpdateDialog simpleDialog) {
                                // Declining continues exactly as if no update existed.
                                checkPermissions(needPermissions);
                                simpleDialog.dismiss();
                            }
                        });
                    } else {
                        checkPermissions(needPermissions);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rootView.startAnimation(anim);
    }

    private void checkUpdate() {
        FIR.checkForUpdateInFIR("YOUR_FIR_API_TOKEN", new VersionCheckCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                mUpdateInfo = new Gson().fromJson(response, UpdateInfo.class);
            }

            @Override
            public void onFail(Exception e) {
            }

            @Override
            public void onFinish() {
                updateOK = true;
                // Makes the base class check permissions again when the activity resumes.
                isNeedCheck = true;
            }
        });
    }

    @Override
    protected void permissionOK() {
        super.permissionOK();
        // If permissions pass before the update check reaches onFinish, nothing happens here, and
        // login waits for a later permission check.
        if (updateOK) {
            doNext();
        }
    }

    private void doNext() {
        UIHelper.showLogin(this);
        finish();
    }
}
