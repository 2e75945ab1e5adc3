package com.valtario.product.product;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valtario.product.AppTestBase;
import com.valtario.product.R;
import com.valtario.product.activity.MainActivity;
import com.valtario.product.activity.ProductDetailActivity;
import com.valtario.product.activity.ProductIndexActivity;
import com.valtario.product.activity.ProductListActivity;

import java.util.List;

/** Helpers of the product tests: tabs, rows of the product adapters, rows the server keeps. */
abstract class ProductTestBase extends AppTestBase {

    /** Checks a tab's radio button on the main screen and returns the embedded tab activity. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T tab(MainActivity main, int radioId) {
        ((RadioButton) main.findViewById(radioId)).setChecked(true);
        settle();
        return (T) main.getLocalActivityManager().getCurrentActivity();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T current(MainActivity main) {
        return (T) main.getLocalActivityManager().getCurrentActivity();
    }

    /** Builds row pos of an adapter view as the list would show it. */
    protected static View row(AdapterView<?> list, int pos) {
        return list.getAdapter().getView(pos, null, list);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected List<JSONObject> rows(String table, String key, String value) {
        return server.store.filter(table, x -> value.equals(x.getString(key)));
    }

    /** Logs in, searches the word from the home tab and waits for the product list. */
    protected ProductListActivity searchFromHome(String word) {
        MainActivity main = loginToMain();
        ProductIndexActivity home = current(main);
        type(home, R.id.et_home_product_search, word);
        click(home, R.id.iv_home_product_search);
        ProductListActivity list = follow(ProductListActivity.class);
        waitFor(() -> list.findViewById(R.id.info).getVisibility() == View.VISIBLE
                || ((GridView) list.findViewById(R.id.product_gv)).getAdapter().getCount() > 0);
        return list;
    }

    /** Taps a product of the list and waits for its detail. */
    protected ProductDetailActivity openDetail(ProductListActivity list, int pos) {
        row((GridView) list.findViewById(R.id.product_gv), pos).findViewById(R.id.item_rl).performClick();
        ProductDetailActivity detail = follow(ProductDetailActivity.class);
        waitFor(() -> !text(detail, R.id.product_name_tv).isEmpty());
        settle();
        return detail;
    }

    protected ProductDetailActivity openFromHomeSearch(String word) {
        return openDetail(searchFromHome(word), 0);
    }
}
