/*
 * Generic picker that shows the rows of the "list" extra through SelectAdapter; each row is a map
 * with "id" and "name". In single mode a tap returns that row's id and name at once. In multi mode
 * taps toggle entries in selectHp, which maps id to name, and the confirm button returns the
 * checked rows joined by commas together with the map. A caller can pass that map back in as
 * "selectHp" to restore the checks.
 */
package com.valtario.product.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.adapter.SelectAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 通用选择列表。入参 list（每行 "id"、"name"），可选 landscape、multiSelect、selectHp；
 * 返回 "id"、"name"，多选时 id/name 以逗号连接并返回 selectHp。
 */
public class SelectActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ArrayList<HashMap<String, String>> list;
    /**
     * Read once in initView. It chooses the adapter constructor and whether the confirm button is
     * shown, and onItemClick branches on it.
     */
    private boolean multiSelect = false;
    /**
     * Created only in multi mode and null otherwise; the confirm button that iterates over it is
     * wired up only in that mode.
     */
    private HashMap<String, String> selectHp;
    private SelectAdapter selectAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("landscape", false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.select_activity);
        initView();
    }

    private void initView() {
        // A missing extra becomes an empty list, so the adapter and the click handlers work on
        // zero rows.
        list = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("list");
        if (list == null) {
            list = new ArrayList<HashMap<String, String>>();
        }
        multiSelect = getIntent().getBooleanExtra("multiSelect", false);
        ((TextView) findViewById(R.id.title)).setText("请选择");
        findViewById(R.id.nav_btn_back).setOnClickListener(this);
        if (multiSelect) {
            // The earlier selection, keyed by id. Ids that no longer appear in list stay in the
            // map but never reach the joined strings.
            selectHp = (HashMap<String, String>) getIntent().getSerializableExtra("selectHp");
            if (selectHp == null) {
                selectHp = new HashMap<String, String>();
            }
            selectAdapter = new SelectAdapter(this, list, selectHp);
            TextView right_tv = (TextView) findViewById(R.id.right_tv);
            right_tv.setText("确定");
            right_tv.setVisibility(View.VISIBLE);
            right_tv.setOnClickListener(this);
        } else {
            selectAdapter = new SelectAdapter(this, list);
        }
        ListView listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(selectAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HashMap<String, String> item = list.get(position);
        if (multiSelect) {
            // 多选：点击切换选中状态
            if (selectHp.containsKey(item.get("id"))) {
                selectHp.remove(item.get("id"));
            } else {
                selectHp.put(item.get("id"), item.get("name"));
            }
            // The adapter was built with this same map instance. notifyDataSetChanged makes the
            // list redraw after the map changes.
            selectAdapter.notifyDataSetChanged();
        } else {
            Intent intent = new Intent();
            intent.putExtra("id", item.get("id"));
            intent.putExtra("name", item.get("name"));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_btn_back:
                finish();
                break;
            case R.id.right_tv: //多选确定
                StringBuilder ids = new StringBuilder();
                StringBuilder names = new StringBuilder();
                // The loop walks list, not the map, so the output follows list order. With rows
                // A(1), B(2), C(3) and {3, 1} checked, this gives ids "1,3" and names "A,C". With
                // nothing checked, both strings are empty and RESULT_OK is still sent.
                for (HashMap<String, String> item : list) {
                    if (selectHp.containsKey(item.get("id"))) {
                        // A comma goes before every match except the first, so the strings have no
                        // leading or trailing comma.
                        if (ids.length() > 0) {
                            ids.append(",");
                            names.append(",");
                        }
                        ids.append(item.get("id"));
                        names.append(item.get("name"));
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("id", ids.toString());
                intent.putExtra("name", names.toString());
                intent.putExtra("selectHp", selectHp);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
