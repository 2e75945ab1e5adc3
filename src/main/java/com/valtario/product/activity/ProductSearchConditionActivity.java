/*
 * Shows the product search filters and lets the user edit them before returning them to the
 * caller. Filters come from the launching intent, or are fetched from listFilters when none were
 * passed. Tapping a row opens ProductSearchValueActivity for that filter. Its 907 result carries
 * either an edited filtersList or a categoryId, which triggers a refetch with that category
 * preselected. Clear empties every filter's chosen value, and the confirm text returns the current
 * list with result code 907.
 */
package com.valtario.product.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.adapter.ProductFilterAdapter;
import com.valtario.product.bean.Filters;
import com.valtario.product.bean.FiltersSecond;
import com.valtario.product.net.ApiAsyncTask;
import com.valtario.product.net.MarketAPI;
import com.valtario.product.utils.FastJsonUtils;
import com.valtario.product.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 产品搜索的选择过滤条件页面
 */
public class ProductSearchConditionActivity extends BaseActivity implements View.OnClickListener, ApiAsyncTask.ApiRequestListener {
    private ProductFilterAdapter productFilterAdapter;
    private ArrayList<Filters> filtersList;
    /**
     * Category picked in the value screen; "-1" (the "all" row) is turned into "", and onSuccess
     * preselects it only when it is non-empty.
     */
    private String categoryId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accessory_list_activity);
        initView();
    }

    private void initView() {
        TextView titleTV = (TextView) findViewById(R.id.title);
        titleTV.setText(getString(R.string.select));
        Intent intent = getIntent();
        String category = intent.getStringExtra("categoryId");
        // Null or empty when the caller passed no filters, which triggers the fetch below.
        filtersList = (ArrayList<Filters>) intent.getSerializableExtra("filtersList");
        //返回
        findViewById(R.id.nav_btn_back).setOnClickListener(this);
        Button clearBTN = (Button) findViewById(R.id.clear_btn);
        clearBTN.setVisibility(View.VISIBLE);
        clearBTN.setOnClickListener(this);
        TextView rightTV = (TextView) findViewById(R.id.right_tv);
        rightTV.setOnClickListener(this);
        rightTV.setVisibility(View.VISIBLE);
        rightTV.setText("确定");

        ListView accessoryLV = (ListView) findViewById(R.id.accessory_LV);
        productFilterAdapter = new ProductFilterAdapter(this, filtersList);
        accessoryLV.setAdapter(productFilterAdapter);
        accessoryLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), ProductSearchValueActivity.class);
                // The whole list and the tapped position are passed; the value screen edits its
                // own copy and returns it.
                intent.putExtra("filtersList", filtersList);
                intent.putExtra("position", position);
                startActivityForResult(intent, 907);
                overridePendingTransition(R.anim.product_in_anim, R.anim.product_out_anim);
            }
        });

        if (filtersList == null || filtersList.size() == 0) {
            progressUtils = Utils.createLoadingDialog(this);
            progressUtils.show();
            MarketAPI.getRequest(getApplicationContext(), this, "/eidpws/vip/salesChannel/listFilters", "?category=" + category);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_btn_back:
                finish();
                break;
            case R.id.clear_btn:
                // For each filter the display text is cleared, along with only the first selected
                // value. Both the value screen and onSuccess mark at most one value per filter.
                for (Filters item : filtersList) {
                    item.setItemValue("");
                    List<FiltersSecond> list = item.getFilterValueItems();
                    if (list == null || list.size() == 0) {
                        continue;
                    }
                    for (FiltersSecond firstItem : list) {
                        if (firstItem.isSelect()) {
                            firstItem.setSelect(false);
                            break;
                        }
                    }
                }
                productFilterAdapter.refresh(filtersList);
                break;
            case R.id.right_tv:
                // The caller receives result code 907, the current filters and an "interface_op"
                // of "submit".
                Intent intent = new Intent();
                intent.putExtra("filtersList", filtersList);
                if(v.getId() == R.id.right_tv){
                    intent.putExtra("interface_op","submit");
                }
                setResult(907, intent);
                finish();
                overridePendingTransition(R.anim.close_in_anim, R.anim.close_out_anim);
                break;

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 0 is RESULT_CANCELED, as when the value screen is closed with back; the current
        // filters are kept.
        if(resultCode == 0){
            return;
        }
        if(data == null){
            return;
        }
        // A non-empty categoryId means the category filter changed, so all filters are fetched
        // again for it, with "-1" sent as an empty value.
        if (resultCode == 907) {
            categoryId = data.getStringExtra("categoryId");
            if (!TextUtils.isEmpty(categoryId)) {
                if (categoryId.equals("-1")) {
                    categoryId = "";
                }
                MarketAPI.getRequest(getApplicationContext(), this, "/eidpws/vip/salesChannel/listFilters", "?categoryId=" + categoryId);
            } else {
                // Any other filter: the edited copy from the value screen replaces the current
                // list.
                filtersList = (ArrayList<Filters>) data.getSerializableExtra("filtersList");
                productFilterAdapter.refresh(filtersList);
            }
        }
    }

    @Override
    public void onSuccess(String url, Object response) throws JSONException, Exception {
        if ("/eidpws/vip/salesChannel/listFilters".equals(url)) {
            // The new list replaces the old one. When a category was chosen, the filter whose name
            // equals the category label gets the value with a matching itemValue selected, and
            // that value's text is shown as its selection.
            filtersList = (ArrayList<Filters>) FastJsonUtils.getBeanList(response.toString(), Filters.class);
            if (filtersList.size() == 0) {
                findViewById(R.id.info).setVisibility(View.VISIBLE);
            } else {
                if (!TextUtils.isEmpty(categoryId)) {
                    for (Filters item : filtersList) {
                        if (item.getFilterName().equals(getString(R.string.category))) {
                            List<FiltersSecond> secondList = item.getFilterValueItems();
                            for (FiltersSecond second : secondList) {
                                if (second.getItemValue().equals(categoryId)) {
                                    second.setSelect(true);
                                    item.setItemValue(second.getItemText());
                                    break;
                                }
                            }
                            break;
                        }
                    }
                }
                productFilterAdapter.refresh(filtersList);
            }
        }
        // The dialog is closed here for the first fetch; a refetch from onActivityResult shows no
        // dialog.
        if (progressUtils != null) {
            progressUtils.cancel();
        }
    }

    @Override
    public void onError(String url, int code, String error) {
        // Shows the server error text and closes the loading dialog if one is open.
        Utils.makeEventToast(getApplicationContext(), error, false);
        if (progressUtils != null) {
            progressUtils.cancel();
        }
    }
}
