/*
 * Robolectric test of the gas station screen opened from the main screen's service tab. It grants
 * location permission, starts LocationService and feeds it a fix with NavigationTest.fix, then
 * checks that the six stations are ordered by distance in the list and get markers that match them
 * index by index, with their own icon for discounted ones. It taps the nearest marker and uses its
 * card to dial, to navigate (first without a fix, then with one) and to book, then opens the
 * records screen to find the booking. The teardown idles the main looper, closes screens and
 * destroys the service if the test got as far as creating it.
 */
package com.evrelia.intercity.driver.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.AMapNavi;
import com.evrelia.intercity.driver.Host;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.entity.GasStationInfo;
import com.evrelia.intercity.driver.service.LocationService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.evrelia.intercity.driver.Host.waitFor;
import static com.evrelia.intercity.driver.ui.NavigationTest.assertNavigates;
import static com.evrelia.intercity.driver.ui.NavigationTest.fix;
import static com.evrelia.intercity.driver.ui.NavigationTest.lastSpoken;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Gas stations: nearest first on the map and in the list, a marker's card, call, navigate and book. */
@RunWith(RobolectricTestRunner.class)
public class GasStationTest {

    /**
     * Kept so the teardown can destroy the service; it stays null if the test fails before
     * building it.
     */
    private ServiceController<LocationService> location;

    @After
    public void close() {
        shadowOf(Looper.getMainLooper()).idle();
        Host.closeScreens();
        if (location != null) {
            location.destroy();
        }
    }

    /**
     * Distances are strings such as 2.5km; stripping km gives 2.5, and any other leftover text
     * makes parseDouble throw.
     */
    private static double km(GasStationInfo station) {
        return Double.parseDouble(station.getDistance().replace("km", ""));
    }

    @Test
    public void stationsNearestFirstWithCardCallNavigateAndBooking() throws Exception {
        // Fine location is granted before login and before the service starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity main = Host.login("13700000601", "pw0601");
        // the location service keeps the last fix (by the north third ring road)
        location = Robolectric.buildService(LocationService.class).create().startCommand(0, 0);
        fix(30.704000, 104.048000);

        main.findViewById(R.id.radioButtonService).performClick();
        main.findViewById(R.id.imageViewGas).performClick();
        final Activity screen = Host.next(main);
        final AMap map = ((MapView) screen.findViewById(R.id.mapView)).getMap();
        final ListView list = (ListView) screen.findViewById(R.id.listView);
        // Waits until six markers are on the map, the count the loop below walks through.
        waitFor(() -> map.getMapScreenMarkers().size() == 6);

        // nearest first; the discounted stations get their own marker
        assertEquals("中石化北三环加气站", ((GasStationInfo) list.getAdapter().getItem(0)).getName());
        List<Marker> markers = map.getMapScreenMarkers();
        int cheap = 0;
        // For each index: the distance does not fall from the row before, the marker icon follows
        // whether sale is empty, and the marker's latitude matches the station's to 1e-9, so
        // markers and list rows share one order.
        for (int i = 0; i < 6; i++) {
            GasStationInfo station = (GasStationInfo) list.getAdapter().getItem(i);
            if (i > 0) {
                assertTrue(km(station) >= km((GasStationInfo) list.getAdapter().getItem(i - 1)));
            }
            boolean sale = !station.getSale().isEmpty();
            cheap += sale ? 1 : 0;
            assertEquals(BitmapDescriptorFactory.fromResource(sale ? R.drawable.b_poi_cheap : R.drawable.b_poi_normal),
                    markers.get(i).getOptions().getIcon());
            assertEquals(station.getLatlng().latitude, markers.get(i).getPosition().latitude, 1e-9);
        }
        // Three of the six stations have a non-empty sale.
        assertEquals(3, cheap);

        // the check box shows the list
        assertFalse(list.isShown());
        ((CheckBox) screen.findViewById(R.id.checkBox)).performClick();
        assertTrue(list.isShown());
        // Idling lets the ListView lay out its rows before the first child is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("中石化北三环加气站", ((TextView) list.getChildAt(0).findViewById(R.id.txtName)).getText().toString());
        ((CheckBox) screen.findViewById(R.id.checkBox)).performClick();

        // the driver zooms in on the nearest station and taps it: its card opens
        Marker nearest = markers.get(0);
        LatLng at = nearest.getPosition();
        // Zooming to 16 on the marker puts it at the map's center, where the tap below lands.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(at, 16));
        MapView mapView = (MapView) screen.findViewById(R.id.mapView);
        long t = SystemClock.uptimeMillis();
        float x = mapView.getWidth() / 2f;
        float y = mapView.getHeight() / 2f;
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up 50 ms apart at the same point make a tap, not a drag.
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The tapped marker switches to the selected icon while its card is open.
        assertEquals(BitmapDescriptorFactory.fromResource(R.drawable.b_poi_selected), nearest.getOptions().getIcon());
        PopupWindow card = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(card.isShowing());
        View cv = card.getContentView();
        assertEquals("中石化北三环加气站", ((TextView) cv.findViewById(R.id.txtName)).getText().toString());
        assertEquals("4.05", ((TextView) cv.findViewById(R.id.txtPrice)).getText().toString());

        // the list redrawn meanwhile shows each row's own station; the card keeps the tapped one
        ((CheckBox) screen.findViewById(R.id.checkBox)).performClick();
        ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        // last > 0 makes sure at least two rows are drawn, so the check below looks at a row other
        // than the tapped station's.
        int last = list.getChildCount() - 1;
        assertTrue(last > 0);
        assertEquals(((GasStationInfo) list.getAdapter().getItem(last)).getName(),
                ((TextView) list.getChildAt(last).findViewById(R.id.txtName)).getText().toString());
        ((CheckBox) screen.findViewById(R.id.checkBox)).performClick();

        cv.findViewById(R.id.txtCall).performClick();
        // The card starts a dial intent with the number, not a direct call.
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:028-85550106", dial.getDataString());

        // no fix on this screen yet: navigation waits for one
        cv.findViewById(R.id.txtNav).performClick();
        // The first tap only speaks the wait message, because the screen has no fix yet.
        assertEquals("正在获取位置,请稍后", lastSpoken());
        fix(30.704500, 104.048500);
        cv.findViewById(R.id.txtNav).performClick();
        // from the fix as AMap gives it (GCJ-02, the system of the stations): the route is about as
        // long as the card's distance
        assertNavigates(screen, 30.702068858564765, 104.05097033846891, at.latitude, at.longitude);
        GasStationInfo station = (GasStationInfo) list.getAdapter().getItem(0);
        // The route length in metres must be within 150 m of the card's distance; for example, 2.5
        // km allows 2350 to 2650 m.
        assertEquals(km(station) * 1000, AMapNavi.getInstance(screen).getRouteLength(), 150);

        // book: the dialog shows the station and the driver's plate; confirm books it on the server
        cv.findViewById(R.id.txtAdd).performClick();
        final Dialog booking = ShadowDialog.getLatestDialog();
        assertTrue(booking.isShowing());
        assertEquals("中石化北三环加气站", ((TextView) booking.findViewById(R.id.txtName)).getText().toString());
        assertEquals("川A12345", ((EditText) booking.findViewById(R.id.etPlate)).getText().toString());
        // The wait ends when the booking dialog closes after the server answers, and the toast
        // then confirms it.
        booking.findViewById(R.id.btnConfirm).performClick();
        waitFor(() -> !booking.isShowing());
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        card.dismiss();
        // Dismissing the card puts the marker back on the normal icon.
        assertEquals(BitmapDescriptorFactory.fromResource(R.drawable.b_poi_normal), nearest.getOptions().getIcon());

        // the booking is in the records ("加气记录")
        screen.findViewById(com.evrelia.library.R.id.title_right).performClick();
        Activity records = Host.next(screen);
        final RecyclerView rows = (RecyclerView) records.findViewById(com.evrelia.library.R.id.recycler_view);
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("中石化北三环加气站", ((TextView) rows.getChildAt(0).findViewById(R.id.txtGasName)).getText().toString());
        assertEquals("已预约", ((TextView) rows.getChildAt(0).findViewById(R.id.txtAddState)).getText().toString());
    }
}
