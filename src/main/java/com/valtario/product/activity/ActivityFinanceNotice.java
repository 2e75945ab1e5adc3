/*
 * Lists the payment records of one order, whose number arrives as the intent extra "id". initView
 * shows a loading dialog, and getItem issues a GET with that number placed into the findByOrder
 * path. onSuccess matches the reply by rebuilding the same path, closes the dialog, and either
 * shows the info view for a null or empty list or binds the list to FinanceNoticeAdapter. A failed
 * request only closes the dialog.
 */
package com.valtario.product.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.bean.FinanceNotice;
import com.valtario.product.net.ApiAsyncTask;
import com.valtario.product.net.MarketAPI;
import com.valtario.product.utils.FastJsonUtils;
import com.valtario.product.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 付款记录
 */
public class ActivityFinanceNotice extends BaseActivity implements View.OnClickListener, ApiAsyncTask.ApiRequestListener {
    /**
     * Order number from the intent; it must be non-null, because it is substituted into the
     * request path here and in onSuccess.
     */
    private String id;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_timeline_activity);
        initView();
    }

    private void initView(){
        findViewById(R.id.nav_btn_back).setOnClickListener(this);
        ((TextView)findViewById(R.id.title)).setText("付款记录");
        listView = (ListView) findViewById(R.id.listview);
        id = getIntent().getStringExtra("id");
        // progressUtils is inherited; both onSuccess and onError cancel it, so the dialog closes
        // whatever the outcome.
        progressUtils = Utils.createLoadingDialog(ActivityFinanceNotice.this);
        progressUtils.show();
        getItem();
    }

    private void getItem(){
        MarketAPI.getRequest(getApplicationContext(), this, "/eidpws/vip/finance/financeNotice/{orderNo}/findByOrder".replace("{orderNo}", id));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.nav_btn_back:
                finish();
                break;
        }
    }

    @Override
    public void onSuccess(String url, Object object) throws JSONException, Exception {
        if(progressUtils!=null){
            progressUtils.cancel();
        }
        // The path is rebuilt with the same id so that only this request's reply is handled;
        // replies for other urls still close the dialog but change nothing else.
        if(url.equals("/eidpws/vip/finance/financeNotice/{orderNo}/findByOrder".replace("{orderNo}", id))){
            ArrayList<FinanceNotice> list = (ArrayList<FinanceNotice>) FastJsonUtils.getBeanList(object.toString(), FinanceNotice.class);
            // Null and empty both show the info view in place of the list.
            if(list==null||list.size()==0){
                findViewById(R.id.info).setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }else{
                findViewById(R.id.info).setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                FinanceNoticeAdapter adapter = new FinanceNoticeAdapter(this,list);
                listView.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onError(String url, int statusCode, String error) {
        if(progressUtils!=null){
            progressUtils.cancel();
        }
    }

    class FinanceNoticeAdapter extends BaseAdapter {
        private List<FinanceNotice> statusList;
        private LayoutInflater inflater;

        public FinanceNoticeAdapter(Context context, List<FinanceNotice> statusList) {
            this.statusList = statusList;
        }

        @Override
        public int getCount() {
            // The count follows the list passed in, and onSuccess builds the adapter only with a
            // non-empty list.
            return statusList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the FinanceNotice; getView reads the list directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            FinanceNoticeAdapter.ViewHolder viewHolder;
            if (convertView == null) {
                // 获得ViewHolder对象
                viewHolder = new FinanceNoticeAdapter.ViewHolder();
                // 导入布局并赋值给convertView
                inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.financenotice_item, null);
                viewHolder.statusTV = (TextView)convertView.findViewById(R.id.status);
                viewHolder.id_tv = (TextView) convertView.findViewById(R.id.id_tv);//付款
                viewHolder.account_tv = (TextView) convertView.findViewById(R.id.account_tv);//付款
                viewHolder.type_tv = (TextView) convertView.findViewById(R.id.type_tv);
                viewHolder.price_tv = (TextView) convertView.findViewById(R.id.price_tv);
                // 为view设置标签
                convertView.setTag(viewHolder);
            } else {
                // 取出ViewHolder对象
                viewHolder = (FinanceNoticeAdapter.ViewHolder) convertView.getTag();
            }

            FinanceNotice  finance = statusList.get(position);
            // Rows are recycled, so visibility must be set in both branches; otherwise a status
            // hidden for one row would carry over to another.
            if(TextUtils.isEmpty(finance.getStatusName())){
                viewHolder.statusTV.setVisibility(View.GONE);
            }else{
                viewHolder.statusTV.setVisibility(View.VISIBLE);
                viewHolder.statusTV.setText(finance.getStatusName());
            }

            viewHolder.id_tv.setText(finance.getId());
            viewHolder.account_tv.setText(finance.getAccountName());
            viewHolder.type_tv.setText(finance.getReceiveTypeName());
            // The amount is formatted by getBigDecimalToString2, and the empty-string prefix makes
            // the argument a String whatever that method returns.
            viewHolder.price_tv.setText(""+Utils.getBigDecimalToString2(finance.getAmount()));
            return convertView;
        }

        class ViewHolder {
            public TextView statusTV;//状态
            public TextView id_tv;//id号
            public TextView account_tv;
            public TextView type_tv;//支付类型
            public TextView price_tv;//金额
        }
    }
}
