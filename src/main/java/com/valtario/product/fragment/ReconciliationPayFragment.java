/*
 * Shows the payment amount field and the receiving account for a reconciliation payment, and
 * reports both to the host activity through FragmentInteraction. When the view is created it
 * requests the sales channel's payment methods. The response fills the account list and picks the
 * account to display: the one stored locally from last time, or else the first account returned,
 * which is then stored. Tapping the account row or field opens PayAccountActivity with that list,
 * and an account chosen there replaces both the display and the single stored row. Typed amounts
 * are cut to two decimals and forwarded.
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
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.activity.PayAccountActivity;
import com.valtario.product.bean.CapitalAccount;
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

public class ReconciliationPayFragment extends Fragment implements View.OnClickListener, ApiAsyncTask.ApiRequestListener {

    private FragmentInteraction listterner;
    /**
     * Scale 2 with ROUND_DOWN truncates rather than rounds, so typed text "12.349" becomes 12.34;
     * until a valid amount is typed the value stays 0.00.
     */
    private BigDecimal payMoney = new BigDecimal("0.00").setScale(2,BigDecimal.ROUND_DOWN); //付款金额
    private TextView accountUser_tv, bankName_tv, bankAccount_tv;
    private EditText payMoney_tv;
    protected SharedPreferences sp; //默认文件（偏好）
    private LinearLayout accountName_ll; //点击弹出框
    /**
     * Request code checked in onActivityResult together with result code 102 before the returned
     * account is read.
     */
    private static final int ACCOUNT_REQUEST = 202;
    /**
     * Holds the account returned by PayAccountActivity; the branch of onSuccess with no stored
     * account also uses it as its loop variable.
     */
    private CapitalAccount capitalAccount;
    /**
     * Rebuilt on each successful payment-method response and handed to PayAccountActivity as a
     * Serializable extra; each entry's flag marks the account currently selected.
     */
    private List<CapitalAccount> capitalAccountList = new ArrayList<CapitalAccount>();



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_reconciliation_pay, null);
        // sp must be set before findPaymentType runs, because the request path is built from its
        // channelId entry.
        if(sp==null){
            sp = getActivity().getSharedPreferences("product_sp", Context.MODE_MULTI_PROCESS);
        }
        findPaymentType();
        initView(view);
        loadDatas();
        return view;
    }

    private void initView(View view) {
        payMoney_tv = (EditText) view.findViewById(R.id.payMoney_tv);
        accountUser_tv = (TextView) view.findViewById(R.id.accountUser_tv);
        view.findViewById(R.id.account_et).setOnClickListener(this);
        bankName_tv = (TextView) view.findViewById(R.id.bankName_tv);
        bankAccount_tv = (TextView) view.findViewById(R.id.bankAccount_tv);

        accountName_ll = (LinearLayout) view.findViewById(R.id.accountName_ll);
        accountName_ll.setOnClickListener(this);
    }





    private void loadDatas() {
        final DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int setWidth = dm.heightPixels;
        int setHeigth = dm.widthPixels;

        /**
         * 付款金额
         */
        payMoney_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // A leading dot is rejected with a toast and returns early, so payMoney keeps its
                // previous value and the host is not told.
                if(editable.toString().startsWith(".")){
                    Utils.makeEventToast(getActivity(), "请输入正确金额", false);
                    return;
                }
                // Non-empty text is parsed and forwarded, for example "12.345" reaches the host as
                // 12.34; empty text only shows a toast and leaves the last amount in place.
                if(!Utils.isEmpty(editable.toString())){
                    payMoney = new BigDecimal(editable.toString()).setScale(2,BigDecimal.ROUND_DOWN);
                    listterner.getFragmentDate(payMoney);
                }else{
                    Utils.makeEventToast(getActivity(), "请输入付款金额", false);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
                /**
                 * 点击收款账号
                 */
            case R.id.accountName_ll://点击账号弹出
                // Both the row and the field open the same chooser with the current list, which
                // stays empty until the payment-method response has arrived.
                Intent intent=new Intent(getActivity(),PayAccountActivity.class);
                intent.putExtra("capitalAccountList",(Serializable)capitalAccountList);
                startActivityForResult(intent,ACCOUNT_REQUEST);
                break;
            case R.id.account_et:
                Intent intent2=new Intent(getActivity(),PayAccountActivity.class);
                intent2.putExtra("capitalAccountList",(Serializable)capitalAccountList);
                startActivityForResult(intent2,ACCOUNT_REQUEST);
                break;
        }
    }


    //接收账号选择页面回传的账号，并保存为默认账号
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data==null){
            return;
        }
        // The chooser must return result code 102 with a "capitalAccount" extra; any other result
        // leaves the display and the stored account unchanged.
        if(requestCode==ACCOUNT_REQUEST&&resultCode==102) {

            capitalAccount = (CapitalAccount) data.getSerializableExtra("capitalAccount");
            accountUser_tv.setText(capitalAccount.getAccountUser());
            bankName_tv.setText(capitalAccount.getBankName());
            bankAccount_tv.setText(capitalAccount.getBankAccount());
            listterner.getFragmentDate(capitalAccount);

            // Deleting all rows before inserting keeps at most one stored account, the latest
            // choice, which onSuccess later reads back as the first row.
            if(DatabaseManager.getInstance().findPayAccount().size()>0){
                DatabaseManager.getInstance().deletePayAccountAll();
            }
            DatabaseManager.getInstance().findPayAccount();
            ContentValues values = new ContentValues();
            values.put("id", capitalAccount.getId());
            values.put("accountUser", capitalAccount.getAccountUser());
            values.put("bankName", capitalAccount.getBankName());
            values.put("bankAccount", capitalAccount.getBankAccount());
            DatabaseManager.getInstance().insertPayAccountTable(values);
        }

    }

    private void findPaymentType() {
        // The channel id from preferences is put into the path template; if none is stored it is
        // replaced by an empty string.
        MarketAPI.getRequest(getActivity(), this, "/eidpws/vip/salesChannel/{id}/paymethod".replace("{id}",sp.getString("channelId","")));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listterner = null;
    }

    /**
     * fragment与activity产生关联是 回调这个方法 参数就是依附的活动
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        /** 所依附的activity没有实现FragmentInteraction接口，就抛出异常 */
        if (!(activity instanceof FragmentInteraction)) {
            // Attaching fails at once unless the host implements FragmentInteraction. listterner is
            // null again after onDetach, so a response that arrives late checks it before calling.
            throw new IllegalArgumentException("activity must implements FragmentInteraction");
        }
        listterner = (FragmentInteraction) activity;
    }

    /**
     * fragment向Activity传递信息的监听器
     */
    public interface FragmentInteraction {
        /**
         * Called with the truncated amount each time a non-empty amount without a leading dot is
         * typed.
         */
        public void getFragmentDate(BigDecimal payMoney);

        /**
         * Called with the stored account, with the first returned account when none is stored, or
         * with the account picked in PayAccountActivity.
         */
        public void getFragmentDate(CapitalAccount capitalAccount);
    }

    @Override
    public void onSuccess(String url, Object result) throws Exception {
        // The response is matched by rebuilding the same path from the current channelId, so any
        // other URL handled by this listener is ignored.
        if(url.equals("/eidpws/vip/salesChannel/{id}/paymethod".replace("{id}",sp.getString("channelId","")))){
            List<CapitalAccount>capitalAccounts= FastJsonUtils.getBeanList(result.toString(),CapitalAccount.class);
            //上次选中保存的账户标记为选中
            ArrayList<HashMap<String, Object>> strings = DatabaseManager.getInstance().findPayAccount();
            // Clearing first keeps repeated responses from adding duplicate entries to the list.
            capitalAccountList.clear();
            if(strings.size()>0){
                // Only the first stored row is used, and the table never holds more than one after
                // a choice in onActivityResult.
                HashMap<String, Object> hashMap = strings.get(0);
                String id = (String)hashMap.get("id");
                String accountUser = (String)hashMap.get("accountUser");
                String bankName = (String)hashMap.get("bankName");
                String bankAccount = (String)hashMap.get("bankAccount");
                accountUser_tv.setText(accountUser);
                bankName_tv.setText(bankName);
                bankAccount_tv.setText(bankAccount);
                CapitalAccount capitalAccount = new CapitalAccount();
                capitalAccount.setId(id);
                capitalAccount.setAccountName(accountUser);
                capitalAccount.setBankName(bankName);
                capitalAccount.setBankAccount(bankAccount);
                if(listterner!=null){
                    listterner.getFragmentDate(capitalAccount);
                }

                // Each returned account whose id equals the stored id is flagged and all others
                // are unflagged; if none matches, none is flagged even though the stored account
                // is shown.
                for(CapitalAccount capitalAccount1:capitalAccounts){
                    if(capitalAccount1.getId().equals(id)){
                        capitalAccount1.setFlag(true);
                    }else{
                        capitalAccount1.setFlag(false);
                    }
                    capitalAccountList.add(capitalAccount1);
                }
            }else{
                // With no stored account, index 0 is flagged, shown, stored and reported, and the
                // rest are unflagged; an empty response shows and stores nothing.
                for(int i=0;capitalAccounts.size()>i;i++){
                    capitalAccount = capitalAccounts.get(i);
                    if(i==0){
                        capitalAccount.setFlag(true);
                        capitalAccount = capitalAccounts.get(0);
                        accountUser_tv.setText(capitalAccount.getAccountUser());
                        bankName_tv.setText(capitalAccount.getBankName());
                        bankAccount_tv.setText(capitalAccount.getBankAccount());
                        ContentValues values = new ContentValues();
                        values.put("id", capitalAccount.getId());
                        values.put("accountUser", capitalAccount.getAccountUser());
                        values.put("bankName", capitalAccount.getBankName());
                        values.put("bankAccount", capitalAccount.getBankAccount());
                        DatabaseManager.getInstance().insertPayAccountTable(values);
                        if(listterner!=null){
                            listterner.getFragmentDate(capitalAccount);
                        }
                    }else{
                        capitalAccount.setFlag(false);
                    }
                    capitalAccountList.add(capitalAccount);
                }
            }

        }
    }

    @Override
    public void onError(String url, int statusCode, String error) {

        // Failures only show the error text as a toast; the account list and display keep their
        // previous contents.
        Utils.makeEventToast(getActivity(), error, false);
    }
}
