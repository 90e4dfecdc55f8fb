/*
 * Shows the logged-in driver's profile and routes the profile menu to the other screens. The user
 * record is read from Hawk storage when the fragment object is created; initView then fills in the
 * name, vehicle, rating and head image and shows the wallet entry only in builds with IS_ANYI set.
 * onClick opens the matching screen for each menu entry. Logout is refused while an order is
 * stored, and while key_state is 1 it offers to switch the activity instead. The two Subscriber
 * methods update the head image and the name when the event bus delivers login or profile-edit
 * events.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;
import com.squareup.picasso.Picasso;
import com.evrelia.intercity.driver.BuildConfig;
import com.evrelia.intercity.driver.MainActivity;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.UIHelper;
import com.evrelia.intercity.driver.entity.EditInfo;
import com.evrelia.intercity.driver.entity.UserInfo;
import com.evrelia.intercity.driver.tts.BaiduTTS;
import com.evrelia.library.base.BaseFragment;
import com.evrelia.library.view.SimpleDialog;

import org.simple.eventbus.Subscriber;

public class MeFragment extends BaseFragment {

    @BindView(R.id.viewInfo)
    RelativeLayout viewInfo;
    @BindView(R.id.imageViewHead)
    ImageView imageViewHead;
    @BindView(R.id.textViewDriverName)
    TextView textViewDriverName;
    @BindView(R.id.ratingBarSmall)
    RatingBar ratingBarSmall;
    @BindView(R.id.textViewAssess)
    TextView textViewAssess;
    @BindView(R.id.viewCar)
    RelativeLayout viewCar;
    @BindView(R.id.viewSet)
    RelativeLayout viewSet;
    @BindView(R.id.viewWallet)
    View viewWallet;
    /**
     * Read once, when the fragment object is created, so this is the record that the last login
     * stored under this key.
     */
    private UserInfo userInfo = Hawk.get("KEY_USER_INFO", null);
    private String ratAssess;
    private float assess;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // GONE also removes the wallet row from the layout, instead of just hiding it.
        viewWallet.setVisibility(BuildConfig.IS_ANYI ? View.VISIBLE : View.GONE);
        ratAssess = userInfo.getPoints();
        // The points string feeds both the rating bar and the text next to it; for example, "4.5"
        // shows four and a half stars.
        assess = Float.parseFloat(ratAssess);
        textViewDriverName.setText(userInfo.getName() + "  ●  " + userInfo.getvName());
        textViewAssess.setText(userInfo.getPoints());
        ratingBarSmall.setRating(assess);
        Picasso.with(getActivity())
                .load(userInfo.getHeadUrl())
                .placeholder(R.drawable.driver_head_circle)
                .error(R.drawable.driver_head_circle)
                .into(imageViewHead);
    }

    @OnClick({R.id.viewInfo, R.id.viewTrp, R.id.viewCar, R.id.viewWallet, R.id.viewSet, R.id.viewLogout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.viewInfo:
                UIHelper.showUserCenter(getActivity());
                break;
            case R.id.viewTrp:
                UIHelper.showOrderList(getActivity());
                break;
            case R.id.viewCar:
                UIHelper.showCar(getActivity());
                break;
            case R.id.viewWallet:
                UIHelper.showWallet(getActivity());
                break;
            case R.id.viewSet:
                UIHelper.showSet(getActivity());
                break;
            case R.id.viewLogout:
                // While an order is stored, the prompt is spoken and no dialog is shown.
                if (Hawk.get("KEY_ORDER_INFO") != null) {
                    BaiduTTS.speak("请完成当前订单后退出");
                    return;
                }
                // Hawk returns 0 when key_state was never stored, so only the stored value 1 leads
                // to this prompt.
                int type = Hawk.get("key_state", 0);
                if (type == 1) {
                    showConfirmDialog("收车后才可退出,立即收车?", new SimpleDialog.OnSimpleClickListener() {
                        @Override
                        public void onClick(SimpleDialog simpleDialog) {
                            simpleDialog.dismiss();
                            ((MainActivity) mActivity).check(1);
                        }
                    });
                    return;
                }
                showConfirmDialog("确定退出?", new SimpleDialog.OnSimpleClickListener() {
                    @Override
                    public void onClick(SimpleDialog simpleDialog) {
                        // Only the password is removed. On the next start LoginFragment still
                        // fills in the phone number, but it skips the automatic login because the
                        // password is empty.
                        Hawk.delete("KEY_USER_PASSWD");
                        UIHelper.showLogin(mActivity);
                        getActivity().finish();
                        simpleDialog.dismiss();
                    }
                });

                break;
        }
    }

    /**
     * 登录成功，初始化个人中心数据
     */
    @Subscriber(tag = "TAG_LOGIN_SUCCESS")
    private void loginSuccess(boolean isLogin) {
        // The record is read again here, not taken from the userInfo field, so the image matches
        // the login that posted the event.
        UserInfo user = Hawk.get("KEY_USER_INFO", null);
        Picasso.with(mActivity)
                .load(user.getHeadUrl())
                .placeholder(R.drawable.driver_head_circle)
                .error(R.drawable.driver_head_circle)
                .into(imageViewHead);
    }

    @Subscriber(tag = "TAG_UPDATE_USERINFO")
    private void onEdit(EditInfo info) {
        // Only type 1 is handled here, and other types are ignored. The new name is combined with
        // the vehicle name from the record loaded when the fragment was created.
        switch (info.getType()) {
            case 1:
                String name = info.getValue();
                textViewDriverName.setText(name + "  ●  " + userInfo.getvName());
                break;
        }
    }
}
