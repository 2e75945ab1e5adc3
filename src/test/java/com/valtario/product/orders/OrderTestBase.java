package com.valtario.product.orders;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valtario.product.AppTestBase;
import com.valtario.product.R;
import com.valtario.product.activity.MyActivity;
import com.valtario.product.activity.PartnerOrderListActivity;
import com.valtario.product.net.ApiAsyncTask;
import com.valtario.product.net.MarketAPI;

import java.util.ArrayList;
import java.util.List;

/** Logs in, opens the "my" tab and reads the order screens. */
abstract class OrderTestBase extends AppTestBase {
    /** Taps an order row of the "my" tab and follows it to the order list. */
    protected PartnerOrderListActivity orders(MyActivity my, int rowId) {
        click(my, rowId);
        return follow(PartnerOrderListActivity.class);
    }

    /** The order numbers the list shows, top down. */
    protected static List<String> shown(PartnerOrderListActivity list) {
        ListView lv = (ListView) list.findViewById(R.id.listview);
        shadowOf(lv).populateItems();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++) {
            ids.add(((TextView) lv.getChildAt(i).findViewById(R.id.id_tv)).getText().toString());
        }
        return ids;
    }

    /** The row of the list that shows this order. */
    protected static View row(PartnerOrderListActivity list, String orderNo) {
        ListView lv = (ListView) list.findViewById(R.id.listview);
        shadowOf(lv).populateItems();
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (orderNo.equals(((TextView) lv.getChildAt(i).findViewById(R.id.id_tv)).getText().toString())) {
                return lv.getChildAt(i);
            }
        }
        throw new AssertionError(orderNo + " not shown");
    }

    protected JSONObject stored(String orderNo) {
        JSONObject o = server.store.find("orders", "id", orderNo);
        assertNotNull(o);
        return o;
    }

    protected static boolean visible(android.app.Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Posts a request as the app does and waits for the answer; returns the reply text. */
    protected String post(String url, String query, String body) {
        final String[] out = new String[1];
        MarketAPI.postRequest(app, new ApiAsyncTask.ApiRequestListener() {
            @Override
            public void onSuccess(String u, Object o) {
                out[0] = String.valueOf(o);
            }

            @Override
            public void onError(String u, int code, String msg) {
                out[0] = "error " + code + " " + msg;
            }
        }, body, url, query);
        waitFor(() -> out[0] != null);
        return out[0];
    }
}
