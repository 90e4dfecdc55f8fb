package com.evrelia.intercity.driver;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.orhanobut.hawk.Hawk;
import com.evrelia.intercity.driver.entity.OrderInfo;
import com.evrelia.intercity.driver.service.LocationService;
import com.evrelia.intercity.driver.service.PushService;
import com.evrelia.intercity.driver.ui.fragment.MeFragment;
import com.evrelia.intercity.driver.ui.fragment.RunFragment;
import com.evrelia.intercity.driver.ui.fragment.ServiceFragment;
import com.evrelia.library.base.BaseActivity;
import com.evrelia.library.utils.DateUtils;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 主界面: the run, service and me tabs, and the on duty (出车) / off duty (收车) switch. Starts the
 * location and push services and shows again the order or line that was running.
 */
public class MainActivity extends BaseActivity {
    /**
     * Hawk key of today's accepted orders, "MM-dd_order_count"; the text before '_' is shown as the
     * date.
     */
    public static String keyOrderCount = DateUtils.getNow("MM-dd") + "_order_count";

    /**
     * The order must match the indexes the tab listener passes to showTab: 0 run, 1 service, 2 me.
     * Each fragment is tagged with its class name so it can be found again.
     */
    private static final Class<?>[] TABS = {RunFragment.class, ServiceFragment.class, MeFragment.class};

    private RadioButton radioButtonOn;
    private RadioButton radioButtonOff;
    private Fragment[] fragments = new Fragment[TABS.length];

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Recomputed on every init so the key follows today's date. The static initialiser runs
        // only once per process.
        keyOrderCount = DateUtils.getNow("MM-dd") + "_order_count";
        EventBus.getDefault().register(this);

        // All tabs stay added (hidden when not selected), so RunFragment gets pushes on any tab
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < TABS.length; i++) {
            // After a restart or a configuration change the fragment manager brings back the old
            // fragments. Reusing them by tag keeps a second copy from being added on top.
            fragments[i] = fm.findFragmentByTag(TABS[i].getName());
            if (fragments[i] == null) {
                fragments[i] = Fragment.instantiate(this, TABS[i].getName());
                ft.add(R.id.container, fragments[i], TABS[i].getName());
            }
        }
        ft.commit();
        // This is committed after the add transaction and runs after it, so the hide and show
        // apply to the fragments just added.
        showTab(0);
        ((RadioGroup) findViewById(R.id.radioGroupTab)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioButtonRun:
                        showTab(0);
                        break;
                    case R.id.radioButtonService:
                        showTab(1);
                        break;
                    case R.id.radioButtonMe:
                        showTab(2);
                        break;
                }
            }
        });

        // The switch starts in the stored state; only a change writes it and tells the others
        radioButtonOn = (RadioButton) findViewById(R.id.radioButtonOn);
        radioButtonOff = (RadioButton) findViewById(R.id.radioButtonOff);
        // key_state 1 means on duty and any other value means off duty. check() uses the opposite
        // numbering, where 1 means off duty.
        int state = Hawk.get("key_state", 0);
        (state == 1 ? radioButtonOn : radioButtonOff).setChecked(true);
        PushService.rest = state != 1;
        ((RadioGroup) findViewById(R.id.radioGroupState)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                boolean onDuty = checkedId == R.id.radioButtonOn;
                Hawk.put("key_state", onDuty ? 1 : 0);
                PushService.rest = !onDuty;
                if (!onDuty) {
                    EventBus.getDefault().post(true, "TAG_CHECK_OUT");
                } else {
                    // Going on duty starts the count of unanswered offers again from zero.
                    PushService.sUnResponseTimes = 0;
                }
            }
        });

        LocationService.actionStart(this);
        startService(new Intent(this, PushService.class));

        // Runs once the window is attached, when the fragments have their views and listen
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                OrderInfo order = Hawk.get("KEY_ORDER_INFO", null);
                if (order != null) {
                    EventBus.getDefault().post(order, "TAG_SHOW_ORDER");
                } else if (Hawk.contains("KEY_LINE_INFO")) {
                    // false: RunFragment also loads the stored passenger list
                    EventBus.getDefault().post(false, "TAG_RENT_SUCCESS");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The services stop only when the activity is really closing. A destroy for a
        // configuration change leaves them running.
        if (isFinishing()) {
            LocationService.actionStop();
            stopService(new Intent(this, PushService.class));
        }
        super.onDestroy();
    }

    /**
     * Selects the switch: 1 = off duty (收车), 0 = on duty (出车).
     */
    public void check(int state) {
        (state == 1 ? radioButtonOff : radioButtonOn).setChecked(true);
    }

    private void showTab(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                ft.show(fragments[i]);
            } else {
                ft.hide(fragments[i]);
            }
        }
        ft.commit();
    }

    /**
     * Too many offers left unanswered: go off duty.
     */
    @Subscriber(tag = "TAG_AUTO_CHECK")
    private void autoCheck(boolean flag) {
        check(1);
    }
}
