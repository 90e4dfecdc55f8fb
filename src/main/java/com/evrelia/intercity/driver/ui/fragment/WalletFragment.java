/*
 * Shows the driver's bank card number in masked form, taken from user info stored in Hawk. The
 * number is refreshed when an edit event for the bank card arrives on the event bus. Of the four
 * clickable views, only the bank entry has an action: it opens the card number screen.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.UIHelper;
import com.evrelia.intercity.driver.entity.EditInfo;
import com.evrelia.intercity.driver.entity.UserInfo;
import com.evrelia.library.base.BaseFragment;

import org.simple.eventbus.Subscriber;

public class WalletFragment extends BaseFragment {
    @BindView(R.id.textViewCardNo)
    TextView textViewCardNo;
    private String bankCardNo;
    private String accountId;
    /**
     * Read from Hawk when the fragment object is constructed; initView calls getAccountid on it,
     * so it must be non-null by then.
     */
    private UserInfo userInfo = Hawk.get("KEY_USER_INFO", null);

    @OnClick({R.id.viewBalance, R.id.buttonDeposit, R.id.textViewRule, R.id.viewBank})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.viewBank:
                UIHelper.showCardNo(getActivity());
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wallet;
    }

    @Subscriber(tag = "TAG_UPDATE_USERINFO")
    private void onEdit(EditInfo editInfo) {
        switch (editInfo.getType()) {
            // bank card number edited
            case 5:
                String cardNo = editInfo.getValue();
                // Keeps the first and last four characters, so "1234567890123456" becomes
                // "1234****3456"; the value needs at least four characters.
                accountId = cardNo.substring(0, 4) + "****" +cardNo.substring(cardNo.length()-4,cardNo.length());
                textViewCardNo.setText(accountId);
                break;
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        bankCardNo = userInfo.getAccountid();
        // An empty account id shows a bind-card prompt instead of a masked number.
        if (bankCardNo.isEmpty()) {
            textViewCardNo.setText("请绑定");
        } else {
            // Same masking as onEdit: the first four characters, four asterisks, then the last
            // four.
            accountId = bankCardNo.substring(0, 4) + "****" +bankCardNo.substring(bankCardNo.length()-4,bankCardNo.length());
            textViewCardNo.setText(accountId);
        }
    }
}
