package com.evrelia.library.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.evrelia.library.R;

/**
 * Container screen: a title bar (back, title, right text or image action) above one fragment,
 * named with its arguments and title in the starting intent. Back asks the fragment's
 * BaseFragment.onBackPressed() first.
 */
public class SimpleBackActivity extends BaseActivity {

    public static final String EXTRA_FRAGMENT = "fragment";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_ARGS = "args";

    /**
     * Opens fragmentClass (a support Fragment) with args under the given title.
     */
    public static void show(Context context, Class<?> fragmentClass, String title, Bundle args) {
        Intent intent = new Intent(context, SimpleBackActivity.class);
        // A class name, since the intent carries text. Fragment.instantiate loads it by
        // reflection, so the fragment needs a public no-argument constructor.
        intent.putExtra(EXTRA_FRAGMENT, fragmentClass.getName());
        intent.putExtra(EXTRA_TITLE, title);
        // args may be null; the fragment then gets no arguments.
        intent.putExtra(EXTRA_ARGS, args);
        if (!(context instanceof Activity)) {
            // Started from a context that is not an activity, the launch needs a new task or it
            // throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tiza_activity_simple_back;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Set before the fragment's views exist, so a title the fragment sets itself wins.
        ((TextView) findViewById(R.id.title_text)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed so the fragment can handle the title's back too.
                onBackPressed();
            }
        });
        // After a recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            Fragment fragment = Fragment.instantiate(this, getIntent().getStringExtra(EXTRA_FRAGMENT),
                    getIntent().getBundleExtra(EXTRA_ARGS));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment instanceof BaseFragment && ((BaseFragment) fragment).onBackPressed()) {
            return;
        }
        // finish, not super.onBackPressed(), so the whole screen closes even with fragments on the
        // back stack.
        finish();
    }
}
