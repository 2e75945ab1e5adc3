/*
 * Lists the values of one filter, picked by the position extra, with an extra "all" row at index
 * 0, and returns the choice with result code 907. For the category filter it returns only a
 * categoryId ("-1" for "all"), so the caller fetches filters again. For any other filter it
 * updates the selection and display text in its copy of filtersList and returns the whole list.
 * Back closes the screen without a result.
 */
package com.valtario.product.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.bean.Filters;
import com.valtario.product.bean.FiltersSecond;

import java.util.ArrayList;
import java.util.List;

/**
 * 精确搜索菜单的内容菜单
 */
public class ProductSearchValueActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accessory_list_activity);

        Intent intent = getIntent();
        final int mPosition = intent.getIntExtra("position", 0);
        final ArrayList<Filters> filtersList = (ArrayList<Filters>) intent.getSerializableExtra("filtersList");
        ListView accessoryLV = (ListView) findViewById(R.id.accessory_LV);
        // Values of the chosen filter; each row after the first maps to one of them.
        final List<FiltersSecond> filtersSecondList = filtersList.get(mPosition).getFilterValueItems();


        TextView titleTV = (TextView) findViewById(R.id.title);
        titleTV.setText(filtersList.get(mPosition).getFilterName());

        // One more row than there are values: with 3 values, rows 1–3 show values 0–2 and row 0 is
        // "all".
        String[] data = new String[filtersSecondList.size() + 1];
        data[0] = getString(R.string.all_search);
        for (int i = 0, j = filtersSecondList.size(); i < j; i++) {
            data[i + 1] = filtersSecondList.get(i).getItemText();
        }

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.product_filter_activity, data);
        accessoryLV.setAdapter(arrayAdapter);
        accessoryLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The category filter is recognised by its display name matching the category
                // string.
                if (filtersList.get(mPosition).getFilterName().equals(getString(R.string.category))) {
                    if (position == 0) {
                        intent.putExtra("categoryId", "-1");
                    } else {
                        intent.putExtra("categoryId", filtersSecondList.get(position - 1).getItemValue());
                    }
                } else {
                    // Every value is deselected first, so at most one stays selected per filter.
                    int mLength = filtersSecondList.size();
                    for (int i = 0; i < mLength; i++) {
                        filtersSecondList.get(i).setSelect(false);
                    }
                    if (position == 0) {
                        // "All" clears the display text and leaves no value selected.
                        filtersList.get(mPosition).setItemValue("");
                    } else {
                        filtersSecondList.get(position - 1).setSelect(true);
                        filtersList.get(mPosition).setItemValue(filtersSecondList.get(position - 1).getItemText());
                    }
                    intent.putExtra("filtersList", filtersList);
                }
                setResult(907, intent);
                finish();
                overridePendingTransition(R.anim.close_in_anim, R.anim.close_out_anim);
            }
        });
        // Finishing without setResult gives the caller result code 0, which
        // ProductSearchConditionActivity ignores.
        findViewById(R.id.nav_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.close_in_anim, R.anim.close_out_anim);
            }
        });
    }
}
