/*
 * Collects an amount and a bank account for paying a partner order and reports both to the host.
 * onCreateView takes the PartnerOrder from the host PayActivity, requests the channel's pay
 * methods, fills the receive type and account fields from the order and prefills the amount.
 * onSuccess either restores the account remembered through DatabaseManager and flags the matching
 * entry in capitalAccountList, or picks, shows and stores the first entry. Tapping the account row
 * or field opens PayAccountActivity with that list. A result with code 102 replaces both the shown
 * account and the remembered one. The host must be a PayActivity that implements
 * FragmentInteraction.
 */
package com.valtario.product.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.activity.PayAccountActivity;
import com.valtario.product.activity.PayActivity;
import com.valtario.product.bean.CapitalAccount;
import com.valtario.product.bean.PartnerOrder;
import com.valtario.product.db.DatabaseManager;
import com.valtario.product.net.ApiAsyncTask;
import com.valtario.product.net.MarketAPI;
import com.valtario.product.utils.FastJsonUtils;
import com.valtario.product.utils.Utils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PayFragment extends Fragment implements View.OnClickListener, ApiAsyncTask.ApiRequestListener {

    private static final int RECEIVE_TYPE_REQUEST =201;
    /**
     * Request code for PayAccountActivity; onActivityResult acts on it only together with result
     * code 102.
     */
    private static final int ACCOUNT_REQUEST = 202;
    private static final int REQUESTCODE =103 ;

    private PartnerOrder partnerOrder;
    private String debtPrice;
    /**
     * Truncated to two decimals on each edit, so "99.999" is held as 99.99.
     */
    private BigDecimal payMoney = new BigDecimal("0.00").setScale(2, BigDecimal.ROUND_DOWN);
    private BigDecimal bigDecimal = new BigDecimal("0.00").setScale(2, BigDecimal.ROUND_DOWN);
    private ArrayList<HashMap<String, String>> accountList;
    private ArrayList<HashMap<String, String>> receiveTypeList;
    private String paymentType;                    //回款类型
    private String paymentTypeName;                   //回款类型名称
    private EditText payMoney_tv;                    //支付金额
    private RelativeLayout paymentType_rl;           //支付方式选择
    private LinearLayout accountName_ll;             //账户名称选择
    private TextView accountUser_tv;
    private TextView bankName_tv;
    private TextView bankAccount_tv;
    private TextView receiveTypeET;
    private TextView receiveAccountET;
    private FragmentInteraction listterner;
    private String accountId;
    private String accountName;
    /**
     * Holds the current account. When no account is remembered, onSuccess reuses this field as its
     * loop variable and then sets it back to the first entry.
     */
    private CapitalAccount capitalAccount;
    protected SharedPreferences sp;

    /**
     * Must be called before onCreateView, since loadDatas copies it into the amount field once;
     * null becomes empty text.
     */
    public void setDebtPrice(String debtPrice) {
        this.debtPrice = debtPrice;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay, null);
        // Casts the host to PayActivity, so any other host fails here. The returned order must be
        // non-null, because initView and loadDatas read its fields.
        partnerOrder=((PayActivity) getActivity()).getPartnerOrder();
        // Created before findPaymentType, which reads channelId from these preferences.
        if(sp==null)
            sp=getActivity().getSharedPreferences("product_sp", Context.MODE_MULTI_PROCESS);
        // onSuccess writes to the text views found in initView, so the response has to arrive
        // after initView has run.
        findPaymentType();
        initView(view);
        loadDatas();
        return view;
    }


    private void initView(View view) {
        payMoney_tv = (EditText) view.findViewById(R.id.payMoney_tv);
        receiveAccountET= (EditText) view.findViewById(R.id.account_et);
        receiveAccountET.setOnClickListener(this);
        receiveTypeET= (EditText) view.findViewById(R.id.receive_type_et);
        accountUser_tv= (TextView) view.findViewById(R.id.accountUser_tv);
        bankName_tv= (TextView) view.findViewById(R.id.bankName_tv);
        bankAccount_tv= (TextView) view.findViewById(R.id.bankAccount_tv);
        paymentType_rl= (RelativeLayout) view.findViewById(R.id.paymentType_rl);
        paymentType_rl.setOnClickListener(this);
        accountName_ll= (LinearLayout) view.findViewById(R.id.accountName_ll);
        accountName_ll.setOnClickListener(this);
        // Copies the order's payment type and account into fields; loadDatas sets the displayed
        // texts from the order again.
        paymentType=partnerOrder.getPaymentType();
        paymentTypeName=partnerOrder.getPaymentTypeName();
        accountName=partnerOrder.getAccountName();
        accountId=partnerOrder.getAccountId();
    }

    private void loadDatas() {
        receiveTypeET.setText(partnerOrder.getPaymentTypeName());
        receiveAccountET.setText(partnerOrder.getAccountName());
        DisplayMetrics metrics=new DisplayMetrics();
        getActivity() .getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        payMoney_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A leading dot shows a toast asking for a correct amount and skips the update;
                // empty text is skipped without a toast.
                if (s.toString().startsWith(".")) {
                    Utils.makeEventToast(getActivity(), "请输入正确金额", false);
                    return;
                }
                if(!Utils.isEmpty(s.toString())){
                    payMoney = new BigDecimal(s.toString()).setScale(2, BigDecimal.ROUND_DOWN);
                    // Only the amount is sent here; the account reaches the host separately
                    // through the other overload.
                    listterner.getFragmentDate(payMoney);
                }
            }
        });
        // Set after the watcher is added, so a non-empty debtPrice is reported to the host at
        // once.
        payMoney_tv.setText(debtPrice==null?"":debtPrice);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.accountName_ll:                   //银行账户
            // Both the account row and the account field open the picker.
            case R.id.account_et :
                Intent it = new Intent(getActivity(), PayAccountActivity.class);
                // The cast to Serializable holds because capitalAccountList is an ArrayList; each
                // entry carries the flag set in onSuccess.
                it.putExtra("capitalAccountList",(Serializable) capitalAccountList);
                startActivityForResult(it, ACCOUNT_REQUEST);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without a result Intent delivers null data, which is ignored here.
        if(data==null){
            return;
        }
        // On result code 102 the new account is shown, reported to the host and then remembered.
        if (requestCode == ACCOUNT_REQUEST && resultCode == 102) {                     //银行账户选择
            capitalAccount=(CapitalAccount) data.getSerializableExtra("capitalAccount");
            accountUser_tv.setText(capitalAccount.getAccountUser());
            bankName_tv.setText(capitalAccount.getBankName());
            bankAccount_tv.setText(capitalAccount.getBankAccount());
            listterner.getFragmentDate(capitalAccount);
            ArrayList<HashMap<String, Object>> payAccount=DatabaseManager.getInstance().findPayAccount();
            if (payAccount.size() > 0) {
                // Stored rows are removed before the insert, so the table keeps only the latest
                // choice, which the next onSuccess reads as payAccount.get(0).
                DatabaseManager.getInstance().deletePayAccountAll();
            }
            payAccount=DatabaseManager.getInstance().findPayAccount();
            ContentValues cv=new ContentValues();
            // Stores id, account user, bank name and bank account, the four values onSuccess reads
            // back.
            cv.put("id",capitalAccount.getId());
            cv.put("accountUser",capitalAccount.getAccountUser());
            cv.put("bankName",capitalAccount.getBankName());
            cv.put("bankAccount",capitalAccount.getBankAccount());
            DatabaseManager.getInstance().insertPayAccountTable(cv);
        }
    }

    /**
     * 查询账户名称
     *
     */
    private void findPaymentType() {
        // Same path as the online fragment but without the online=true query; onSuccess matches
        // the response by rebuilding this path.
        String url="/eidpws/vip/salesChannel/{id}/paymethod".replace("{id}",sp.getString("channelId",""));
        MarketAPI.getRequest(getActivity(),PayFragment.this,url);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        listterner = null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof FragmentInteraction) {
            listterner = (FragmentInteraction) activity;
        } else {
            throw new IllegalArgumentException(
                    "activity must implements FragmentInteraction");
        }
    }

    /**
     * 功能：Fragment与Activity交互类
     */
    public interface FragmentInteraction {
        public void getFragmentDate(BigDecimal bigDecimal);
        public void getFragmentDate(CapitalAccount accountId);
    }

    /**
     * Rebuilt on each pay-method response; the flag on each entry marks the one treated as
     * current.
     */
    private List<CapitalAccount> capitalAccountList=new ArrayList<>();

    @Override
    public void onSuccess(String url, Object result) throws Exception {
        String receiveAccount= "/eidpws/vip/salesChannel/{id}/paymethod".replace("{id}",sp.getString("channelId",""));
        if(url.equals(receiveAccount)){
            List<CapitalAccount> list = FastJsonUtils.getBeanList(result.toString(), CapitalAccount.class);
            // Index 0, the first entry, is the default when nothing is remembered.
            int index=0;
            ArrayList<HashMap<String, Object>> payAccount=DatabaseManager.getInstance().findPayAccount();

            capitalAccountList.clear();
            // With a remembered account, the views and the host get the stored values. Each server
            // entry is flagged by comparing its id with the stored id, so no entry is flagged if
            // the stored id is not in the response.
            if (payAccount.size() > 0) {
                HashMap<String, Object> map=payAccount.get(0);
                String id=(String) map.get("id");
                String accountUser=(String) map.get("accountUser");
                String bankName=(String) map.get("bankName");
                String bankAccount=(String) map.get("bankAccount");
                accountUser_tv.setText(accountUser);
                bankName_tv.setText(bankName);
                bankAccount_tv.setText(bankAccount);
                CapitalAccount capitalAccount=new CapitalAccount();
                capitalAccount.setId(id);
                // The rebuilt account carries the stored account user as its account name;
                // setAccountUser is not called on it.
                capitalAccount.setAccountName(accountUser);
                capitalAccount.setBankName(bankName);
                capitalAccount.setBankAccount(bankAccount);
                if (listterner != null) {
                    listterner.getFragmentDate(capitalAccount);
                }
                for(CapitalAccount tradeCustomer : list){
                    if(tradeCustomer.getId().equals(id)){
                        tradeCustomer.setFlag(true);
                    }else{
                        tradeCustomer.setFlag(false);
                    }
                    capitalAccountList.add(tradeCustomer);
                }
            } else {
                // Without a remembered account, the entry at index 0 is flagged, shown and written
                // to the table, and the others are unflagged.
                for (int i=0;i<list.size();i++) {
                    capitalAccount=list.get(i);
                    if (i == index) {
                        capitalAccount.setFlag(true);
                        capitalAccount = list.get(index);
                        accountUser_tv.setText(capitalAccount.getAccountUser());
                        bankName_tv.setText(capitalAccount.getBankName());
                        bankAccount_tv.setText(capitalAccount.getBankAccount());
                        ContentValues cv=new ContentValues();
                        cv.put("id",capitalAccount.getId());
                        cv.put("accountUser",capitalAccount.getAccountUser());
                        cv.put("bankName",capitalAccount.getBankName());
                        cv.put("bankAccount",capitalAccount.getBankAccount());
                        DatabaseManager.getInstance().insertPayAccountTable(cv);
                    } else {
                        capitalAccount.setFlag(false);
                    }
                    capitalAccountList.add(capitalAccount);
                }
                // 回传默认选中的第一个账户
                if (list.size() > 0) {
                    // The loop leaves the field on the last entry, so it is reset to the first
                    // before reporting. For an empty list the field keeps whatever it held before,
                    // possibly null, and that is what the host receives.
                    capitalAccount = list.get(index);
                }
                if (listterner != null) {
                    listterner.getFragmentDate(capitalAccount);
                }
            }
        }
    }

    @Override
    public void onError(String url, int responseCode, String data) {
        // Shows the error text from the response as a toast.
        Utils.makeEventToast(getActivity(),data,false);
    }

}
