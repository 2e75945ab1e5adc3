/*
 * Shows the sales channel's product categories. initView requests the flat category list for the
 * stored channelId, and onSuccess splits it into first-level entries (goodsLevel "1") in the left
 * list and their descendants in the right grid. Picking a left entry rebuilds the grid through
 * getRightList, which numbers sections by parent name. Grid taps, search text and scan results all
 * open ProductListActivity, and a 908 result from it closes this screen too, passing 908 on. Back
 * asks for confirmation and then finishes every activity through MyApplication.
 */
package com.valtario.product.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.valtario.product.MyApplication;
import com.valtario.product.R;
import com.valtario.product.adapter.CategoryLvAdapter;
import com.valtario.product.adapter.ProductGategoryAdapter;
import com.valtario.product.bean.Category;
import com.valtario.product.net.ApiAsyncTask;
import com.valtario.product.net.MarketAPI;
import com.valtario.product.utils.FastJsonUtils;
import com.valtario.product.utils.PromptDialog;
import com.valtario.product.utils.Utils;
import com.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 类描述：产品分类列表
 */
public class ProductCategoryListActivity extends BaseActivity implements ApiAsyncTask.ApiRequestListener, View.OnClickListener {
    private GridView categoryGV;
    /**
     * The flat list from the server; every lookup by parent id scans all of it.
     */
    private List<Category> categoryList;
    private ListView categoryLV;
    private ProductGategoryAdapter productGategoryAdapter;
    private CategoryLvAdapter categoryLvAdapter;
    /**
     * First-level categories shown on the left, indexed the same as categoryLV positions.
     */
    private List<Category> goodsTypeList;
    /**
     * Grid items for the current left selection; it stays null until getRightList runs, and grid
     * taps then index categoryList.
     */
    private List<Category> rightList;
    private EditText filterET;
    /**
     * Index of the selected left entry; 0 matches the first entry that onSuccess marks selected.
     */
    private int currentPositin = 0;
    /**
     * Next section number to hand out; getRightList resets it to 1 on every call.
     */
    private static int section = 1;
    /**
     * Maps a parent name to its section number so items with the same parent share one section.
     */
    private Map<String, Integer> sectionMap = new HashMap<String, Integer>();
    /**
     * Set once any first-level category has children; it picks the two-pane layout over the
     * grid-only one.
     */
    private boolean hasChildren = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_activity);
        initView();
        setClickListener();
    }


    /**
     * 方法描述：初始控件
     */
    private void initView() {
        findViewById(R.id.search_btn).setOnClickListener(this);
        findViewById(R.id.scan_btn).setOnClickListener(this);
        findViewById(R.id.nav_back_iv).setOnClickListener(this);
        filterET = (EditText) this.findViewById(R.id.filter_edit);
        categoryLV = (ListView) findViewById(R.id.category_lv);
        categoryGV = (GridView) findViewById(R.id.category_gv);
        progressUtils = Utils.createLoadingDialog(this);
        progressUtils.show();
        // The path is built from the stored channelId, with "" as default, and onSuccess rebuilds
        // the same string to match the reply.
        MarketAPI.getRequest(getApplicationContext(), this, "/eidpws/vip/salesChannel/" + sp.getString("channelId", "") + "/category");
        // An empty list gives the grid adapter data to hold before the reply arrives.
        categoryList = new ArrayList<>();
        productGategoryAdapter = new ProductGategoryAdapter(this, categoryList);
        categoryGV.setAdapter(productGategoryAdapter);
    }


    /**
     * 方法描述：控件事件
     */
    private void setClickListener() {
        categoryGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Category mGoodsType;
                // In two-pane mode the grid position indexes rightList, otherwise the flat
                // categoryList.
                if (rightList != null)
                    mGoodsType = rightList.get(position);
                else
                    mGoodsType = categoryList.get(position);
                Intent mIntent = new Intent(getApplicationContext(), ProductListActivity.class);
                mIntent.putExtra("categoryId", mGoodsType.getId());
                mIntent.putExtra("categoryName", mGoodsType.getCategoryName());
                // Request code 908; onActivityResult reacts to a result code of 908 from this
                // screen.
                startActivityForResult(mIntent, 908);
                overridePendingTransition(R.anim.product_in_anim, R.anim.product_out_anim);
            }
        });
        categoryLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the entry that is already selected does nothing.
                if (currentPositin == position)
                    return;
                // The selected flag moves from the old entry to the new one before the grid is
                // rebuilt for it.
                goodsTypeList.get(position).setSelected(true);
                goodsTypeList.get(currentPositin).setSelected(false);
                currentPositin = position;
                categoryLvAdapter.notifyDataSetChanged();
                getRightList(goodsTypeList.get(position), position);
            }
        });
        filterET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done or Search with non-empty text opens the product list by code and consumes
                // the action; empty text returns false.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(filterET.getText().toString())) {
                        Intent mIntent = new Intent(getApplicationContext(), ProductListActivity.class);
                        mIntent.putExtra("code", filterET.getText().toString());
                        startActivity(mIntent);
                        return true;
                    }
                }
                return false;
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Same lookup as the keyboard action, and an empty field is ignored.
            case R.id.search_btn: //搜索
                if (TextUtils.isEmpty(filterET.getText().toString()))
                    return;
                Intent mIntent = new Intent(getApplicationContext(), ProductListActivity.class);
                mIntent.putExtra("code", filterET.getText().toString());
                startActivity(mIntent);
                break;
            case R.id.scan_btn:
                Intent intent = new Intent(this, CaptureActivity.class);//扫一扫
                // Request code 210 for the scanner.
                startActivityForResult(intent, 210);
                break;
            case R.id.nav_back_iv:
                finish();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CANCELED)
            return;
        // The switch is on resultCode, not requestCode.
        switch (resultCode) {
            case 908:
                // Passes 908 to this screen's caller and closes, so a chain of screens that all
                // handle 908 this way unwinds.
                setResult(908);
                finish();
                break;
            // A result code of -2 with data reads the "result" extra and searches for it as a
            // product code.
            case -2:
                if (data == null)
                    return;
                String result = data.getStringExtra("result");
                Intent mIntent = new Intent(getApplicationContext(), ProductListActivity.class);
                mIntent.putExtra("code", result);
                startActivity(mIntent);
                break;
        }
    }

    @Override
    public void onSuccess(String url, Object result) throws JSONException, Exception {
        if (progressUtils != null)
            progressUtils.cancel();
        if (url.equals("/eidpws/vip/salesChannel/" + sp.getString("channelId", "") + "/category")) {
            // A null or empty parse returns here, leaving the grid empty with the dialog already
            // closed.
            categoryList = FastJsonUtils.getBeanList(result.toString(), Category.class);
            if (categoryList == null || categoryList.size() == 0)
                return;
            goodsTypeList = new ArrayList<>();
            //获取所有一级分类
            for (Category category : categoryList) {
                // Only categories with goodsLevel "1" become left entries.
                if ("1".equals(category.getGoodsLevel())) {
                    goodsTypeList.add(category);
                }
            }
            // The first entry is marked selected to match currentPositin of 0.
            if (!goodsTypeList.isEmpty())
                goodsTypeList.get(0).setSelected(true);
            categoryLvAdapter = new CategoryLvAdapter(goodsTypeList, getApplicationContext());
            categoryLV.setAdapter(categoryLvAdapter);
            // The search stops at the first first-level category with children.
            for (Category category : goodsTypeList) {
                if (category.isHasChildren()) {
                    hasChildren = true;
                    break;
                }
            }
            if (hasChildren) {
                // Two-pane mode starts by showing the first entry's descendants.
                getRightList(goodsTypeList.get(0), 0);
            } else {
                // Grid-only mode: the left list is hidden and every category goes into section 1
                // with no parent name and no headers.
                categoryLV.setVisibility(View.GONE);
                for (Category category : categoryList) {
                    category.setParentName("");
                    category.setSection(1);
                }
                productGategoryAdapter.setIsShowHeader(false);
                productGategoryAdapter.refresh(categoryList);
            }
        }
    }


    /**
     * 方法描述：获取右侧分类列表数据
     */
    private void getRightList(Category parentCategory, int position) {
        // A new list on each call, so the grid only ever shows the current selection.
        rightList = new ArrayList<>();
        section = 1;
        sectionMap.clear();
        // A parent without children leaves rightList empty, which shows the info view.
        if (parentCategory.isHasChildren()) {
            for (Category category : categoryList) {
                // A direct child that has children is replaced by its own children, each tagged
                // with the child's name; a leaf child is added as is. For example, parent A with
                // child B (children B1, B2) and leaf C gives B1, B2, C.
                if (parentCategory.getId().equals(category.getParentId())) {
                    if (category.isHasChildren()) {
                        for (Category category1 : categoryList) {
                            if (category.getId().equals(category1.getParentId())) {
                                category1.setParentName(category.getCategoryName());
                                rightList.add(category1);
                            }
                        }
                    } else {
                        rightList.add(category);
                    }
                }
            }
        }
        if (rightList == null || rightList.size() <= 0) {
            categoryGV.setVisibility(View.GONE); //无数据时隐藏grid,显示无数据布局
            findViewById(R.id.info).setVisibility(View.VISIBLE);
        } else {
            // Sections are numbered in order of first appearance, so parent names B, B, X give
            // sections 1, 1, 2.
            for (Category category : rightList) {
                if (!sectionMap.containsKey(category.getParentName())) {
                    category.setSection(section);
                    sectionMap.put(category.getParentName(), section);
                    section++;
                } else { //已包含
                    category.setSection(sectionMap.get(category.getParentName()));
                }
            }
            categoryGV.setVisibility(View.VISIBLE);
            findViewById(R.id.info).setVisibility(View.GONE);
        }
        // The adapter is refreshed even when the list is empty, so the old grid contents are
        // cleared.
        productGategoryAdapter.refresh(rightList); //刷新数据
    }

    @Override
    public void onError(String url, int errCode, String errMsg) {
        if (progressUtils != null)
            progressUtils.cancel();
        Utils.makeEventToast(getApplicationContext(), errMsg, false);
    }

    @Override
    public void onBackPressed() {
        // Back shows an exit confirmation instead of just closing this screen.
        PromptDialog.Builder builder = new PromptDialog.Builder(this);
        builder.setMessage(getString(R.string.exit));
        builder.setTitle(getString(R.string.prompt));
        builder.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Confirming closes every activity that MyApplication tracks, not only this one.
                MyApplication.myApp.finishAll();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
