/*
 * Shows a web page whose url and title come from the fragment arguments. It toasts and calls
 * finish when the arguments or the url are missing, and calls finish when a gas-refresh event
 * arrives.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.os.Bundle;

import com.evrelia.intercity.driver.R;
import com.evrelia.library.base.BaseWebViewFragment;

import org.simple.eventbus.Subscriber;

public class WebViewFragment extends BaseWebViewFragment{
    private String title;
    private String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle _arg=getArguments();
        if(_arg==null){
            toast("网址有误");
            finish();
        }else {
            url=_arg.getString("url");
            title=_arg.getString("title");
            if(url==null){
                toast("网址有误");
                finish();
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        if(title==null){
            // A missing title falls back to the app name.
            title=getString(R.string.app_name);
        }
        setCustomTitle(title);
        mWebView.loadUrl(url);
    }

    @Subscriber(tag = "TAG_GAS_REFRESH_SUCCESS")
    private void eventRefresh(boolean b){
        finish();
    }
}
