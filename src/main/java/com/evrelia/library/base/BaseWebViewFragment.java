/*
 * Hosts a WebView page with a load timeout. Each page start schedules a callback 30 seconds later,
 * and each page finish cancels it and shows the right close action. If the callback fires first,
 * the waiting dialog is hidden, loading stops and a dialog offers to reload. Back presses step
 * back through the WebView history before leaving. The close action stops loading, cancels the
 * timeout and finishes. Links open inside the same WebView.
 */
package com.evrelia.library.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;

import com.evrelia.library.R;
import com.evrelia.library.listener.SingleClickListener;
import com.evrelia.library.view.SimpleDialog;

public class BaseWebViewFragment extends BaseFragment {

	private static final int TIME_OUT = 30000;

	protected WebView mWebView;

	/**
	 * Static, so one Handler is shared by every instance; removeCallbacks with this instance's
	 * closeRunnable cancels only its own pending timeouts.
	 */
	private static Handler handler = new Handler();
	private Runnable closeRunnable = new Runnable() {
		@Override
		public void run() {
			hideWaitingDialog();
			mWebView.stopLoading();
			showCustomConfirmDialog("页面加载超时,是否重试?", "重试", "取消", new SimpleDialog.OnSimpleClickListener() {
				@Override
				public void onClick(SimpleDialog simpleDialog) {
					mWebView.reload();
					simpleDialog.dismiss();
				}
			}, null);
		}
	};


	@Override
	public boolean onBackPressed() {
		boolean ret;
		// Consumes the back press while there is page history to go back to.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
			ret = true;
		} else {
			ret = super.onBackPressed();
		}
		return ret;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.tiza_fragment_webview;
	}

	@Override
	protected void initView() {
		mWebView = ButterKnife.findById(rootView, R.id.webView);
		setRightActionResource(R.drawable.icon_right_close);
		// The close action starts hidden and appears once a page finishes loading.
		hideRightAction();
		setRightActionListener(new SingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				mWebView.stopLoading();
				handler.removeCallbacks(closeRunnable);
				finish();
			}
		});
		setUpViewComponent();
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removing the pending timeout keeps it from touching the WebView after the view is gone.
		handler.removeCallbacks(closeRunnable);
	}

	private void setUpViewComponent() {
		WebSettings mWebSettings = mWebView.getSettings();
		mWebSettings.setDisplayZoomControls(false);
		mWebSettings.setSupportZoom(true); // 支持缩放
		mWebSettings.setLoadWithOverviewMode(true);
		mWebSettings.setUseWideViewPort(true);
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setDefaultTextEncodingName("UTF-8");
		mWebSettings.setSupportMultipleWindows(true);
		mWebSettings.setLoadsImagesAutomatically(true);
		mWebSettings.setDomStorageEnabled(true);
		// 50 * 1024 * 1024 bytes sets a 50 MB app cache limit.
		mWebSettings.setAppCacheMaxSize(50 * 1024 * 1024);
		mWebSettings.setDatabaseEnabled(true);
		mWebSettings.setAppCacheEnabled(true);
		String appCacheDir = getActivity().getApplicationContext()
				.getDir("cache", Context.MODE_PRIVATE).getPath();
		mWebSettings.setAppCachePath(appCacheDir);
		mWebSettings.setAllowFileAccess(true);
		mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		setWebViewListener();
	}

	private void setWebViewListener() {
		WebViewClient webClient = new CustomWebViewClient();
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}

			@Override
			public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
				return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
			}

			@Override
			public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
				// Grants twice the space asked for, so 4 MB needed becomes an 8 MB quota.
				quotaUpdater.updateQuota(spaceNeeded * 2);
			}
		});
		mWebView.setWebViewClient(webClient);
		mWebView.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				// Returning true consumes long presses, so the WebView's own long-press handling
				// does not run.
				return true;
			}
		});
	}

	private class CustomWebViewClient extends WebViewClient {
		public CustomWebViewClient() {
		}

		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads every link in this same WebView and returns true, so no other app is asked to
			// handle it.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onLoadResource(WebView view, String url) {
		}

		public void onPageFinished(WebView view, String url) {
			try {
				showRightImageAction();
				// removeCallbacks drops every pending post of closeRunnable, including those left
				// by several page starts.
				handler.removeCallbacks(closeRunnable);
			} catch (Exception e) {
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			try {
				// Each page start posts another timeout; only onPageFinished, the close action or
				// onDestroyView removes them.
				handler.postDelayed(closeRunnable, TIME_OUT);
			} catch (Exception e) {
			}
		}
	}
}
