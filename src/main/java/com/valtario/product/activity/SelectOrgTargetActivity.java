/*
 * Picker for OrgTarget objects. It shows the "list" extra through SelectOrgTargetAdapter in the
 * shared select_activity layout and returns the tapped OrgTarget whole under "orgTarget" with
 * RESULT_OK. It has no multi-select mode and no confirm button.
 */
package com.valtario.product.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.adapter.SelectOrgTargetAdapter;
import com.valtario.product.bean.OrgTarget;

import java.util.ArrayList;

/**
 * 选择配额纬度（组织目标），返回 orgTarget
 */
public class SelectOrgTargetActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ArrayList<OrgTarget> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_activity);
        // A missing extra becomes an empty list, so the ListView simply shows no rows.
        list = (ArrayList<OrgTarget>) getIntent().getSerializableExtra("list");
        if (list == null) {
            list = new ArrayList<OrgTarget>();
        }
        ((TextView) findViewById(R.id.title)).setText("请选择");
        findViewById(R.id.nav_btn_back).setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(new SelectOrgTargetAdapter(this, list));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.putExtra("orgTarget", list.get(position));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.nav_btn_back) {
            // Finishing without setResult leaves the caller with RESULT_CANCELED and null data.
            finish();
        }
    }
}
