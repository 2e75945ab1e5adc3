package com.valtario.product.report;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valtario.product.AppTestBase;
import com.valtario.product.R;
import com.valtario.product.activity.MainActivity;
import com.valtario.product.activity.MyActivity;
import com.valtario.product.net.ApiAsyncTask;
import com.valtario.product.net.MarketAPI;

import java.util.ArrayList;
import java.util.List;

/** The report jobs start on the my tab; orders are placed as the order screen posts them. */
abstract class ReportTestBase extends AppTestBase {

    /** Logs in, switches to the my tab and returns its page once its permissions have come in. */
    protected MyActivity openMy(String user) {
        if (USER_B.equals(user)) {
            // B's server asks a device check for unknown devices: this device is known to it.
            shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000002");
            server.store.find("users", "mobilePhone", USER_B).getJSONArray("devices").add("860000000000002");
        }
        login(user, PASSWORD);
        MainActivity main = follow(MainActivity.class);
        click(main, R.id.my_rb);
        settle();
        return (MyActivity) main.getLocalActivityManager().getCurrentActivity();
    }

    /** Posts saveOrder for user A's customer as OrderSubmitActivity does (pick-up, confirmed); returns the stored order. */
    protected JSONObject placeOrder(String partId, int qty) {
        final int before = server.store.table("orders").size();
        JSONObject line = new JSONObject();
        line.put("partRecId", partId);
        line.put("qtyPlan", qty);
        JSONArray lines = new JSONArray();
        lines.add(line);
        JSONObject order = new JSONObject();
        order.put("deliveryType", "N");
        order.put("partnerOrderParts", lines);
        final String[] error = {null};
        MarketAPI.postRequest(app, new ApiAsyncTask.ApiRequestListener() {
            @Override
            public void onSuccess(String url, Object result) {
            }

            @Override
            public void onError(String url, int code, String msg) {
                error[0] = msg;
            }
        }, order.toJSONString(), "/eidpws/vip/partnerOrder/saveOrder", "?isCheck=1");
        waitFor(() -> error[0] != null || server.store.table("orders").size() > before);
        if (error[0] != null) throw new AssertionError(error[0]);
        return (JSONObject) server.store.table("orders").get(before);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text of the view with that id in a row the adapter draws. */
    protected static String cell(Adapter adapter, int position, ViewGroup parent, int id) {
        return ((TextView) adapter.getView(position, null, parent).findViewById(id)).getText().toString();
    }

    /** The adapter under a list's header and footer views. */
    protected static Adapter inner(android.widget.ListView list) {
        Adapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** The texts of each row the adapter draws, row by row. */
    protected static List<List<String>> rows(Adapter adapter, ViewGroup parent) {
        List<List<String>> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.add(texts(adapter.getView(i, null, parent)));
        }
        return out;
    }

    /** The texts of the visible text views in the view, in order. */
    protected static List<String> texts(View v) {
        List<String> texts = new ArrayList<>();
        collect(v, texts);
        return texts;
    }

    private static void collect(View v, List<String> texts) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) texts.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }
}
