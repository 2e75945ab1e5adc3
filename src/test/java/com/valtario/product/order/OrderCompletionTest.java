/*
 * Robolectric test of the screen shown after an order is placed. It buys one P6 straight from the
 * product detail page and reads the order number off the completion screen. It then checks that
 * number, the freight and the amounts against the order the fake server stored, and finally
 * follows the screen's pay and done buttons.
 */
package com.valtario.product.order;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valtario.product.AppTestBase;
import com.valtario.product.R;
import com.valtario.product.activity.OrderCompletionActivity;
import com.valtario.product.activity.OrderSubmitActivity;
import com.valtario.product.activity.PartnerOrderListActivity;
import com.valtario.product.activity.PayActivity;
import com.valtario.product.activity.ProductDetailActivity;
import com.valtario.product.bean.PartnerOrder;

import org.junit.Test;

import java.math.BigDecimal;

public class OrderCompletionTest extends AppTestBase {

    /**
     * Parses the widget's text as a BigDecimal. The callers compare it with compareTo, which
     * ignores scale, so "8.0" on screen matches 8.
     */
    private static BigDecimal number(OrderCompletionActivity a, int id) {
        return new BigDecimal(((TextView) a.findViewById(id)).getText().toString());
    }

    @Test
    public void anOrderBoughtFromTheDetailIsConfirmedAndGoesOnToPay() {
        login(USER_A, PASSWORD);
        ProductDetailActivity detail = launch(ProductDetailActivity.class,
                new Intent(app, ProductDetailActivity.class).putExtra("id", "P6"));
        click(detail, R.id.buyer_tv);
        // Declining the related goods offer keeps the order to P6 alone.
        clickDialog(R.id.cancel_btn);
        OrderSubmitActivity submit = follow(OrderSubmitActivity.class);
        click(submit, R.id.buyer_tv);
        waitFor(submit::isFinishing);
        Intent toDone = started(OrderCompletionActivity.class);

        OrderCompletionActivity done = launch(OrderCompletionActivity.class, toDone);
        String orderNo = ((TextView) done.findViewById(R.id.payment_order)).getText().toString();
        JSONObject order = server.store.find("orders", "id", orderNo);
        assertEquals("P6", order.getJSONArray("partnerOrderParts").getJSONObject(0).getString("partRecId"));
        assertEquals(0, number(done, R.id.freight_tv).compareTo(new BigDecimal("8")));
        assertEquals(0, number(done, R.id.goods_money_tv).compareTo(new BigDecimal("18")));
        // 8 freight plus 18 for the goods gives 26 payable.
        assertEquals(0, number(done, R.id.amount_payable_tv).compareTo(new BigDecimal("26")));

        click(done, R.id.pay_tv);
        assertEquals(orderNo, ((PartnerOrder) started(PayActivity.class).getSerializableExtra("partnerOrder")).getId());

        // A second screen is launched from the same intent to test the done button, because the
        // first one has already gone on to pay.
        OrderCompletionActivity again = launch(OrderCompletionActivity.class, toDone);
        click(again, R.id.completion_tv);
        started(PartnerOrderListActivity.class);
    }
}
