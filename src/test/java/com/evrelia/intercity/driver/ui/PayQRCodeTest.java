/*
 * Opens the pay screen through UIHelper.showPay and checks its QR code and its polling of the
 * server's trade query. decode reads the ImageView's bitmap pixels and runs ZXing's QRCodeReader
 * with PURE_BARCODE, so the image must hold only the unrotated code. Polls are driven by advancing
 * the main looper's clock in 5 s steps and sleeping so each background request can post its answer
 * back. Host.server.tradeQueries counts the polls that reached the server.
 */
package com.evrelia.intercity.driver.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;

import com.evrelia.intercity.driver.Host;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.UIHelper;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pay QR: the pay stand-in's url as a QR code, polled every 5 s until the order is paid. */
@RunWith(RobolectricTestRunner.class)
public class PayQRCodeTest extends Driving {

    private Activity showPay(String orderId) throws Exception {
        // Price and address are fixed for both tests; only the order id changes.
        Bundle args = new Bundle();
        args.putString("orderId", orderId);
        args.putString("price", "48");
        args.putString("address", "天府广场");
        UIHelper.showPay(main, args);
        // The pay screen starts only after showPay's work completes, so it is opened once waitFor
        // sees the intent.
        Host.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Activity pay = open(main);
        assertEquals("扫码支付", text(pay.getWindow().getDecorView(), com.evrelia.library.R.id.title_text));
        return pay;
    }

    private static String decode(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // getPixels fills width × height ARGB values row by row with stride equal to width, the
        // layout RGBLuminanceSource expects.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    @Test
    public void paidOrderIsSpokenAndClosesThePayScreen() throws Exception {
        login("13700000511");
        Activity pay = showPay("P1");
        // The decoded text must equal the server's pay url followed by Pages/Pay.aspx with
        // orderid=P1 and price=48.
        assertEquals(Host.server.payUrl() + "Pages/Pay.aspx?orderid=P1&price=48",
                decode((ImageView) pay.findViewById(R.id.imageViewQRCode)));

        // Back does nothing; unpaid polls keep it open
        pay.onBackPressed();
        // Three rounds of 5 s each cover three poll cycles; the 300 ms sleep lets each request
        // return before idle() runs the answer it posted.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(pay.isFinishing());

        // Once the server marks the order paid, the next poll finishes the screen, shows a toast
        // and speaks the same words.
        Host.server.markPaid("P1");
        Host.waitFor(pay::isFinishing);
        assertEquals("乘客支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(spoken().contains("乘客支付成功"));
    }

    @Test
    public void cancelPayConfirmsAndCloses() throws Exception {
        login("13700000512");
        Activity pay = showPay("P2");
        // Poll count before the cancel, so the last check counts only polls made from here on.
        int queries = Host.server.tradeQueries();
        tap(pay.findViewById(com.evrelia.library.R.id.title_right));
        assertFalse(pay.isFinishing());

        // cancelled and closed while the first poll is in flight: no poll follows
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        // Waits up to 250 × 20 ms = 5 s of real time for the first poll to reach the server.
        for (int i = 0; i < 250 && Host.server.tradeQueries() == queries; i++) {
            Thread.sleep(20);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确认取消支付?", text(dialog.getWindow().getDecorView(), com.evrelia.library.R.id.tv_message));
        dialog.findViewById(com.evrelia.library.R.id.tv_confirm).performClick();
        assertTrue(pay.isFinishing());
        Host.closeScreens();
        // Three more rounds of sleep, idle and 10 s of looper time give any later poll several
        // chances to fire.
        for (int i = 0; i < 3; i++) {
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        }
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one poll ran: the one already in flight when the screen closed.
        assertEquals(queries + 1, Host.server.tradeQueries());
    }
}
