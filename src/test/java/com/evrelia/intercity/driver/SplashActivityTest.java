/*
 * Checks the splash activity's launch path under Robolectric. One test runs the whole start
 * through StartExample.launch and checks the list of screens it returns. The other refuses every
 * requested permission, then checks the warning dialog's text and that confirming it finishes the
 * splash. Both start Host first. Both wait with Host.waitFor, because the permission request can
 * arrive after setup returns.
 */
package com.evrelia.intercity.driver;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.evrelia.intercity.driver.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherFadesInChecksUpdateAsksPermissionsAndReachesLogin() throws Exception {
        // launch returns the screens in the order they showed: the splash, then a line naming the
        // asked permissions, then the title and fragment class of the screen the splash opened.
        List<String> screens = StartExample.launch();
        assertEquals("SplashActivity", screens.get(0));
        assertTrue(screens.get(1).contains("ACCESS_FINE_LOCATION"));
        assertEquals("登录 (LoginFragment)", screens.get(2));
    }

    @Test
    public void refusedPermissionsAreExplainedAndCloseTheSplash() throws Exception {
        Host.start();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        Host.waitFor(() -> shadow.getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // A new int array is all zeros, which is PERMISSION_GRANTED, so it is filled with
        // PERMISSION_DENIED to refuse each requested permission.
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertEquals("应用需要这些权限才能使用,请在设置中开启",
                ((TextView) warning.findViewById(com.evrelia.library.R.id.tv_message)).getText().toString());
        // The test expects that confirming the warning, not dismissing the splash otherwise, is
        // what finishes the activity.
        warning.findViewById(com.evrelia.library.R.id.tv_confirm).performClick();
        assertTrue(splash.isFinishing());
    }
}
