package com.evrelia.intercity.driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherFadesInChecksUpdateAsksPermissionsAndReachesLogin() throws Exception {
        List<String> screens = StartExample.launch();
        assertEquals("SplashActivity", screens.get(0));
        assertTrue(screens.get(1).contains("ACCESS_FINE_LOCATION"));
        assertEquals("登录 (LoginFragment)", screens.get(2));
    }
}
