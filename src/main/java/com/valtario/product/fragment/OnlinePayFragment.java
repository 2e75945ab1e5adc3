/*
 * Shows the sales channel's online payment accounts as a single-choice list next to an editable
 * amount, and reports both to the host activity. onCreateView loads the channel id from shared
 * preferences, builds the list adapter and requests the channel's online pay methods; onSuccess
 * replaces the account list and selects the first entry. Selecting a row marks it in the adapter
 * and hands the position, the whole list and a number to the host. For a CHINAUMS row, a dialog
 * first supplies that number and a label. Editing the amount truncates it to two decimals and
 * sends it to the host with the selected account. onAttach requires the host to implement
 * FragmentInteraction.
 */
package com.valtario.product.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valtario.product.MyApplication;
import com.valtario.product.R;
import com.valtario.product.bean.CapitalAccount;
import com.valtario.product.net.ApiAsyncTask;
import com.valtario.product.net.MarketAPI;
import com.valtario.product.utils.FastJsonUtils;
import com.valtario.product.utils.UnifyPayUtils;
import com.valtario.product.utils.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OnlinePayFragment extends Fragment implements View.OnClickListener, ApiAsyncTask.ApiRequestListener {


    /**
     * Scale 2 with ROUND_DOWN truncates instead of rounding, so typed text like "12.349" is held
     * as 12.34.
     */
    private BigDecimal payMoney = new BigDecimal("0.00").setScale(2, BigDecimal.ROUND_DOWN);

    private LayoutInflater mInflater;
    private ListView payment_lv;                   //账户列表
    private EditText payMoney_tv;                  //支付金额
    /**
     * The adapter keeps this same list object, so the clear and addAll in onSuccess reach the rows
     * once notifyDataSetChanged runs.
     */
    private List<CapitalAccount> onlineAccountList = new ArrayList<>();
    private OnlinePayAdapter adapter;
    private String debtPrice;                      //剩余金额
    /**
     * Must be called before onCreateView, because initView copies debtPrice into the amount field
     * only once; null becomes empty text.
     */
    public void setData(String debtPrice) {
        this.debtPrice = debtPrice;
    }
    /**
     * Returns the account at the adapter's selected index, or null before the view exists or while
     * nothing is selected (index -1).
     */
    public CapitalAccount getData() {
        if(adapter!=null&&adapter.getPosition()!=-1) {
            return onlineAccountList.get(adapter.getPosition());
        } else return null;
    }

    private FragmentInteraction listterner;
    protected SharedPreferences sp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The preferences must be in place before initView, since paymentMethod builds the request
        // path from the stored channelId.
        if(sp==null)
            sp=getActivity().getSharedPreferences("product_sp", Context.MODE_MULTI_PROCESS);
        View view = inflater.inflate(R.layout.fragment_online,null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        payMoney_tv= (EditText) view.findViewById(R.id.payMoney_tv);
        payment_lv= (ListView) view.findViewById(R.id.payment_lv);
        // The adapter is created before the request is sent, so onSuccess has an adapter to
        // refresh.
        adapter = new OnlinePayAdapter(getActivity(), onlineAccountList);
        payment_lv.setAdapter(adapter);
        paymentMethod();
        // The watcher is registered before the amount is prefilled, so the setText on the next
        // line runs afterTextChanged and a non-empty debtPrice is sent to the host right away.
        setListener();
        payMoney_tv.setText(debtPrice==null?"":debtPrice);
    }

    private void setListener() {
        payMoney_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text that starts with a dot is ignored, as is empty text, so payMoney and the
                // host keep the last parsed amount.
                if (s.toString().startsWith(".")) {
                    return;
                }
                if(!Utils.isEmpty(s.toString())){
                    // For example "100.456" becomes 100.45; getData() may still return null here
                    // if no account is selected yet.
                    payMoney = new BigDecimal(s.toString()).setScale(2, BigDecimal.ROUND_DOWN);
                    listterner.getFragmentDate(getData(),payMoney);
                }
            }
        });
        payment_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                setSelectPosition(position);
            }
        });
    }
    /**
     * Also called from onSuccess with position 0, so the position must lie inside
     * onlineAccountList. The row is marked at once. For a CHINAUMS account the host is told only
     * when the dialog returns, with the dialog's number; every other type notifies it immediately
     * with an empty number.
     */
    public void setSelectPosition(final int position) {
        adapter.setPosition(position);
        adapter.notifyDataSetChanged();
        if(onlineAccountList.get(position).getAccountType().equals("CHINAUMS")) {
            UnifyPayUtils.showSingDialog(new UnifyPayUtils.ReturnData() {
                @Override
                public void retrunData(String number, String name) {
                    // setType redraws the list, so the CHINAUMS row shows the account name
                    // followed by this label in brackets.
                    adapter.setType(name);
                    if (listterner != null) {
                        listterner.getFragmentDate(position, onlineAccountList, number);
                    }
                }
            });
        } else if (listterner != null) {
            listterner.getFragmentDate(position, onlineAccountList, "");
        }
    }


    /**
     * 支付方式
     */
    private void paymentMethod() {
        // The "{id}" placeholder is replaced by the stored channelId, or by an empty string if
        // none is stored; online=true travels in the separate params string.
        String url= "/eidpws/vip/salesChannel/{id}/paymethod".replace("{id}",sp.getString("channelId",""));
        String params="?online=true";
        MarketAPI.getRequest(getActivity(),OnlinePayFragment.this,url,params);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener here is what the null checks in setSelectPosition guard against.
        listterner = null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof FragmentInteraction) {
            listterner = (FragmentInteraction) activity;
        } else {
            throw new IllegalArgumentException("activity must implements FragmentInteraction");
        }
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onSuccess(String url, Object result) throws Exception {
        // The response is matched by rebuilding the same path from the current channelId, so a
        // different channelId at response time makes the response fall through without effect.
        String onlinePayUrl="/eidpws/vip/salesChannel/{id}/paymethod".replace("{id}",sp.getString("channelId",""));
        if(url.equals(onlinePayUrl)){
            List<CapitalAccount> list = FastJsonUtils.getBeanList(result.toString(), CapitalAccount.class);
            onlineAccountList.clear();
            onlineAccountList.addAll(list);
            adapter.notifyDataSetChanged();
            // Selecting the first account gives the host a default choice; if that account is
            // CHINAUMS, the dialog opens as soon as the list arrives.
            if(onlineAccountList.size()>0) {
                setSelectPosition(0);
            }
        }
    }

    @Override
    public void onError(String url, int responseCode, String data) {
        // Uses the application context, so the toast does not need the fragment's activity.
        Utils.makeEventToast(MyApplication.myApp,data, false);
    }
    /**
     * 功能：账户列表项视图
     */
    public static class ViewHolder {
        public ImageView account_iv;
        public View rootView;
        public TextView accountName_tv;
        public RadioButton auto_rb;
        /**
         * Looks up the row's child views once per inflated row; getView stores the holder as the
         * row's tag and reuses it when the row is recycled.
         */
        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.account_iv = (ImageView) rootView.findViewById(R.id.account_iv);
            this.accountName_tv = (TextView) rootView.findViewById(R.id.accountName_tv);
            this.auto_rb = (RadioButton) rootView.findViewById(R.id.auto_rb);
        }
    }
    /**
     * 功能：在线支付账户适配器
     */
    class OnlinePayAdapter extends BaseAdapter {
        private List<CapitalAccount> paymentList;
        private Context mContext;
        /**
         * -1 means no row is selected; getData checks for it.
         */
        private int selectPosition=-1;
        /**
         * Label appended to CHINAUMS rows; when empty, the plain account name is shown.
         */
        private String type = "";

        public OnlinePayAdapter(Context mContext, List<CapitalAccount> paymentList) {
            // Sets the enclosing fragment's mInflater, which getView uses to inflate rows.
            mInflater = LayoutInflater.from(mContext);
            this.mContext = mContext;
            this.paymentList = paymentList;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
            notifyDataSetChanged();
        }

        public int getPosition() {
            return selectPosition;
        }
        public void setPosition(int selectPosition) {
            this.selectPosition = selectPosition;
        }

        @Override
        public int getCount() {
            return paymentList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the index rather than the account; accounts are read from onlineAccountList.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Reads the fragment's onlineAccountList, the same object that was passed in as
            // paymentList.
            final CapitalAccount capitalAccount = onlineAccountList.get(position);
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.pay_account_list_item , null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            } if("WEPAY".equals(capitalAccount.getAccountType())){
                holder.accountName_tv.setText(capitalAccount.getAccountName());
                holder.account_iv.setImageResource(R.drawable.wxpay);
            } else if("ALIPAY".equals(capitalAccount.getAccountType())){
                holder.accountName_tv.setText(capitalAccount.getAccountName());
                holder.account_iv.setImageResource(R.drawable.alipay);
            } else if("CHINAUMS".equals(capitalAccount.getAccountType())){
                if(!TextUtils.isEmpty(type)) {
                    // With account name "Card" and type "A", the label reads "Card(A)".
                    holder.accountName_tv.setText(capitalAccount.getAccountName()+"("+type+")");
                }else {
                    holder.accountName_tv.setText(capitalAccount.getAccountName());
                }
                holder.account_iv.setImageResource(R.drawable.unifypay);
            } if (selectPosition == position){
                holder.auto_rb.setChecked(true);
            } else {
                holder.auto_rb.setChecked(false);
            }
            return convertView;
        }
    }

    /**
     * 功能：Fragment与Activity交互类
     */
    public interface FragmentInteraction {
        /**
         * Receives the selected account, which can be null, and the truncated amount.
         */
        public void getFragmentDate(CapitalAccount s, BigDecimal bigDecimal);
        /**
         * Receives the selected index, the full account list and the dialog's number, which is
         * empty for types other than CHINAUMS.
         */
        public void getFragmentDate(final int position, List<CapitalAccount> onlineAccountList, String number);
    }
}
