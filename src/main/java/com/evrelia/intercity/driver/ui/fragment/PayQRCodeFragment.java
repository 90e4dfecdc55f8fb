/*
 * Shows a QR code for the passenger to pay with, and polls the server until the payment resolves.
 * initData reads the payment URL, the type and the merchant and order ids from the arguments.
 * initView draws the URL as a square QR code sized to the screen width and schedules the first
 * check 5 seconds later. Each run of the runnable cancels requests tagged to this fragment and
 * calls checkPay. An error or a "0"/"-1" status reschedules the runnable, and success closes the
 * fragment. onDestroyView stops the polling.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.network.ApiHttpClient;
import com.evrelia.intercity.driver.tts.BaiduTTS;
import com.evrelia.library.base.BaseFragment;
import com.evrelia.library.listener.SingleClickListener;
import com.evrelia.library.utils.ScreenUtils;
import com.evrelia.library.utils.UnitUtils;
import com.evrelia.library.view.SimpleDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Hashtable;

import okhttp3.Call;

/**
 * @描述：乘客支付的二维码
 */
public class PayQRCodeFragment extends BaseFragment {

    @BindView(R.id.imageViewQRCode)
    ImageView imageViewQRCode;

    /**
     * Both sizes are replaced in initView before the code is drawn; 200 only holds until then.
     */
    private int QR_WIDTH = 200;
    private int QR_HEIGHT = 200;

    private String url = "";
    private String service = "";
    private String merId = "";
    private String orderId = "";

    private int mType = 0;

    private Handler mHandler = new Handler();
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Cancelling requests tagged to this fragment before each check keeps an older request
            // from overlapping the new one.
            ApiHttpClient.cancel(PayQRCodeFragment.this);
            checkPay();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pay_qrcode;
    }

    @Override
    protected void initData() {
        url = getArguments().getString("url", "");
        mType = getArguments().getInt("type", 0);
        merId = getArguments().getString("merId", "");
        orderId = getArguments().getString("orderId", "");
        // Type 2 selects the "Ali" service for the payment check; every other type sends an empty
        // service.
        service = mType == 2 ? "Ali" : "";
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    protected void initView() {
        hideLeftAction();
        // The right-hand action cancels payment only after the confirmation dialog's button is
        // pressed.
        setRightActionText("取消支付");
        setRightActionListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                showConfirmDialog("确认取消支付?", new SimpleDialog.OnSimpleClickListener() {
                    @Override
                    public void onClick(SimpleDialog simpleDialog) {
                        simpleDialog.dismiss();
                        finish();
                    }
                });
            }
        });
        // If the screen is 1080 px wide and dp2px(20) returns 60, the code is drawn at 1020 by
        // 1020 pixels.
        QR_WIDTH = ScreenUtils.getScreenWidth(getActivity()) - UnitUtils.dp2px(20);
        QR_HEIGHT = QR_WIDTH;
        createQRImage(url);
        // The first check runs 5000 ms after the view is set up; later checks are scheduled only
        // from checkPay's callbacks.
        mHandler.postDelayed(mRunnable, 5000);// 5秒检测一次
    }

    /**
     * 生成二维码
     */
    public void createQRImage(String url) {
        try {
            // An empty or null URL leaves the image blank, but polling still starts.
            if (url == null || "".equals(url) || url.length() < 1) {
                return;
            }
            Hashtable<EncodeHintType, String> hst = new Hashtable<>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // The UTF-8 hint lets non-ASCII URL characters be encoded, and the matrix comes back
            // at the requested width and height.
            BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hst);
            // The pixels are stored row by row at index y * width + x; with a width of 1020, pixel
            // (3, 2) sits at 2 * 1020 + 3 = 2043.
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Set modules become opaque black and the rest opaque white, so the code
                        // reads on any background.
                        pixels[y * QR_WIDTH + x] = 0xff000000;
                    } else {
                        pixels[y * QR_WIDTH + x] = 0xffffffff;
                    }

                }
            }
            Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
            // The stride equals QR_WIDTH, which matches the row-by-row layout of the array.
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
            imageViewQRCode.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    private void checkPay() {
        ApiHttpClient.checkPay(PayQRCodeFragment.this, service, merId, orderId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // A network error retries after another 5 seconds.
                mHandler.postDelayed(mRunnable, 5000);
            }

            @Override
            public void onResponse(String response) {
                // The status is the text before the first "|": "1|ok" gives "1", and a response
                // without "|" is used whole.
                String _state = response.split("\\|")[0];
                switch (_state) {
                    case "0":
                    case "-1":
                        mHandler.postDelayed(mRunnable, 5000);
                        break;
                    case "1":
                        toast("乘客支付成功");
                        BaiduTTS.speak("乘客支付成功");
                        finish();
                        break;
                    // Status "2" neither reschedules nor closes the fragment, so polling stops
                    // there; any status not listed also stops it.
                    case "2":
                        toast("乘客支付失败");
                        BaiduTTS.speak("乘客支付失败");
                        break;
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes a pending poll and cancels a request in flight, so neither runs after the view
        // is gone.
        mHandler.removeCallbacks(mRunnable);
        ApiHttpClient.cancel(this);
    }
}
