/*
 * Drives the service tab's two ways into turn-by-turn navigation under Robolectric: the
 * passenger-position screen and the search screen. Each test first taps before any fix and expects
 * only the spoken wait prompt and no started screen. It then feeds one GPS fix through fix and
 * checks the map and the tap again. assertNavigates reads the start and end extras of the started
 * intent and opens that screen through Host.next. It then waits until AMapNavi reports guidance.
 * Both tests expect the converted driver position LAT/LON as the start, so fix must be given
 * exactly 30.657420, 104.065840.
 */
package com.evrelia.intercity.driver.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.PoiItem;
import com.evrelia.intercity.driver.Host;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.UIHelper;
import com.evrelia.intercity.driver.tts.BaiduTTS;
import com.evrelia.intercity.driver.ui.activity.AmapNaviActivity;
import com.evrelia.intercity.driver.ui.fragment.ServiceFragment;
import com.evrelia.library.base.SimpleBackActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static com.evrelia.intercity.driver.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Passenger position, search and navigate, and the navigation screen, over the map stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /** The GPS fix fix(30.657420, 104.065840) gives, as AMap's location answers it (GCJ-02). */
    private static final double LAT = 30.654998438168036;
    private static final double LON = 104.06834756723984;

    /**
     * Holds the activity that hosts ServiceFragment, rebuilt before each test and destroyed in
     * close; the first screen of every test is started from it.
     */
    private ActivityController<SimpleBackActivity> service;

    @Before
    public void openServiceTab() {
        // Location permissions are granted before setup() runs, so they are already held when the
        // activity and its fragment are created.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // setup() takes the activity through create, start, resume and visible, so the fragment's
        // views exist when the tests look them up.
        service = Robolectric.buildActivity(SimpleBackActivity.class, new Intent()
                .putExtra(SimpleBackActivity.EXTRA_FRAGMENT, ServiceFragment.class.getName())).setup();
    }

    @After
    public void close() {
        // lets ButterKnife's click guard re-enable itself before the queue is dropped
        shadowOf(Looper.getMainLooper()).idle();
        // The screens opened on top of the service activity are closed before it is paused,
        // stopped and destroyed.
        Host.closeScreens();
        service.pause().stop().destroy();
    }

    static void fix(double lat, double lon) {
        // Builds one GPS fix with 5 m accuracy and the current time and hands it to the shadow
        // LocationManager's listeners. The main looper is then idled so the callbacks posted to it
        // have run before the caller asserts.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What BaiduTTS said last (its one engine lives on from test to test). */
    static String lastSpoken() throws Exception {
        List<String> spoken = Host.spoken();
        // An empty list makes get(-1) throw, so a test may call this only after something has been
        // spoken.
        return spoken.get(spoken.size() - 1);
    }

    private static AMap map(Activity screen) {
        // Every screen checked here keeps its map in R.id.mapView; the AMap returned carries the
        // markers, camera and location the tests read.
        return ((MapView) screen.findViewById(R.id.mapView)).getMap();
    }

    /** Checks the navigation screen that the activity started: its ends, a planned route, guidance on. */
    static void assertNavigates(Activity from, double fromLat, double fromLon, double toLat, double toLon) throws Exception {
        // Peeking leaves the intent in the shadow's queue, so the same navigation screen can still
        // be taken by Host.next below.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertEquals(AmapNaviActivity.class.getName(), intent.getComponent().getClassName());
        NaviLatLng start = intent.getParcelableExtra("start");
        NaviLatLng end = intent.getParcelableExtra("end");
        // The ends are compared to 1e-9 degrees, so the extras must carry the same doubles the
        // screen computed, not rounded ones.
        assertEquals(fromLat, start.getLatitude(), 1e-9);
        assertEquals(fromLon, start.getLongitude(), 1e-9);
        assertEquals(toLat, end.getLatitude(), 1e-9);
        assertEquals(toLon, end.getLongitude(), 1e-9);
        final Activity navi = Host.next(from);
        final AMapNavi aMapNavi = AMapNavi.getInstance(navi);
        // Route planning completes after the screen opens, so waitFor polls until AMapNavi reports
        // it is navigating before the route length is read.
        waitFor(() -> aMapNavi.isNavigating());
        assertTrue(aMapNavi.getRouteLength() > 0);
        assertTrue(navi.findViewById(R.id.naviView).getKeepScreenOn());
    }

    @Test
    public void passengerPositionFramesDriverAndPassengerAndNavigates() throws Exception {
        Bundle args = new Bundle();
        // The passenger point and address are passed under "latlng" and "address"; the position
        // text is expected to show the address after the label.
        args.putParcelable("latlng", new NaviLatLng(30.629550, 104.140960));
        args.putString("address", "成都东站");
        UIHelper.showPsngerPosition(service.get(), args);
        Activity screen = Host.next(service.get());
        assertEquals("乘客位置:成都东站", ((TextView) screen.findViewById(R.id.textViewPosition)).getText().toString());
        AMap map = map(screen);
        // The first marker on screen is expected to be the passenger's, at the exact point passed
        // in and with the icon_man drawable.
        Marker passenger = map.getMapScreenMarkers().get(0);
        assertEquals(30.629550, passenger.getPosition().latitude, 1e-9);
        assertEquals(104.140960, passenger.getPosition().longitude, 1e-9);
        assertEquals(BitmapDescriptorFactory.fromResource(R.drawable.icon_man), passenger.getOptions().getIcon());

        // before any fix: no navigation, the driver is told to wait
        screen.findViewById(R.id.viewPosition).performClick();
        assertEquals("正在获取位置,请稍后", lastSpoken());
        assertNull(shadowOf(screen).peekNextStartedActivity());

        // After the fix, the camera centres on the midpoint of driver and passenger. Latitude:
        // (30.654998 + 30.629550) / 2 ≈ 30.642274. Longitude: (104.068348 + 104.140960) / 2 ≈
        // 104.104654.
        fix(30.657420, 104.065840);
        LatLng camera = map.getCameraPosition().target;
        assertEquals((LAT + 30.629550) / 2, camera.latitude, 1e-9);
        assertEquals((LON + 104.140960) / 2, camera.longitude, 1e-9);
        // The map's own location holds the converted LAT, not the raw 30.657420 that fix was
        // given.
        assertEquals(LAT, map.getMyLocation().getLatitude(), 1e-9);

        // The same view tapped again, now with a fix, starts navigation from the driver's
        // converted position to the passenger.
        screen.findViewById(R.id.viewPosition).performClick();
        assertNavigates(screen, LAT, LON, 30.629550, 104.140960);
    }

    @Test
    public void searchPicksDestinationAndNavigates() throws Exception {
        // imageViewNavi on the service tab opens the search screen, whose title is checked next.
        service.get().findViewById(R.id.imageViewNavi).performClick();
        Activity screen = Host.next(service.get());
        assertEquals("导航", ((TextView) screen.findViewById(com.evrelia.library.R.id.title_text)).getText().toString());
        EditText box = (EditText) screen.findViewById(R.id.editText);
        final ListView list = (ListView) screen.findViewById(R.id.listView);
        // The suggestion list stays hidden until a search returns results.
        assertFalse(list.isShown());

        // The same button answers by state. Without a fix it speaks the wait prompt. With a fix
        // but no chosen place it asks for a destination. Only with both does it start navigation.
        screen.findViewById(R.id.imageView).performClick();
        assertEquals("正在获取位置,请稍后", lastSpoken());
        fix(30.657420, 104.065840);
        screen.findViewById(R.id.imageView).performClick();
        assertEquals("请选择目的地", lastSpoken());
        assertNull(shadowOf(screen).peekNextStartedActivity());

        box.setText("成都");
        // Results arrive after typing, not at once, so waitFor polls until the adapter holds at
        // least one place.
        waitFor(() -> list.getAdapter().getCount() > 0);
        assertTrue(list.isShown());
        // the places of the driver's city (Chengdu, from the fix) whose name or address holds the word
        assertEquals(7, list.getAdapter().getCount());
        // Row 3 of the seven results is the station the first test used as the passenger point.
        // Clicking it fills the box, hides the list and places the end marker.
        PoiItem pick = (PoiItem) list.getAdapter().getItem(3);
        assertEquals("成都东站", pick.getTitle());
        shadowOf(list).performItemClick(3);

        assertEquals("成都东站", box.getText().toString());
        assertFalse(list.isShown());
        // Index 0 is the destination marker just placed; its position matches the chosen place
        // exactly.
        Marker end = map(screen).getMapScreenMarkers().get(0);
        assertEquals(30.629550, end.getPosition().latitude, 1e-9);
        assertEquals(104.140960, end.getPosition().longitude, 1e-9);

        screen.findViewById(R.id.imageView).performClick();
        assertNavigates(screen, LAT, LON, 30.629550, 104.140960);
    }
}
