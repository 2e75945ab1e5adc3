/*
 * Tests choosing and editing delivery addresses for user A against the server's addresses table,
 * which holds A1 and A2. checkOut puts one line in the cart if the user has none, then goes from
 * the cart to the order form, whose receiver fields start from the default address. The address
 * list reacts to a tap in one of two ways: opened from the order form, a tap picks that address;
 * opened from the profile with a title and the description hidden, a tap opens the edit screen.
 * Results are handed back with returnResult, from the innermost screen outwards.
 */
package com.valtario.product.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valtario.product.AppTestBase;
import com.valtario.product.R;
import com.valtario.product.activity.AddressActivty;
import com.valtario.product.activity.AddressModifyActivity;
import com.valtario.product.activity.OrderSubmitActivity;
import com.valtario.product.activity.ProductCarListActivity;

import org.junit.Test;

import java.math.BigDecimal;

public class AddressTest extends AppTestBase {

    /** A cart line of P2 for user A, checked out from the cart tab. */
    private OrderSubmitActivity checkOut() {
        // The line is added only when E1's cart is empty, so a second checkout in the same test
        // reuses it. The id comes from the store's own counter, and the ordered JSONObject keeps
        // the fields in insertion order.
        if (server.store.filter("cart", l -> "E1".equals(l.getString("empId"))).isEmpty()) {
            JSONObject l = new JSONObject(true);
            l.put("id", "K" + server.store.newId());
            l.put("empId", "E1");
            l.put("partRecordId", "P2");
            l.put("qty", BigDecimal.ONE);
            l.put("unitPrice", new BigDecimal("35.5"));
            server.store.table("cart").add(l);
        }
        ProductCarListActivity cart = launch(ProductCarListActivity.class,
                new Intent(app, ProductCarListActivity.class).putExtra("from", "main"));
        // Selecting all lines before buying sends the single line to the order form.
        click(cart, R.id.all_select_cb);
        click(cart, R.id.buyer_tv);
        return follow(OrderSubmitActivity.class);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aNewDefaultAddressIsUsedAndOfferedOnTheNextOrder() {
        login(USER_A, PASSWORD);
        OrderSubmitActivity submit = checkOut();
        assertEquals("张三", text(submit, R.id.receiverName_address_tv));

        click(submit, R.id.address_rl);
        Intent toList = started(AddressModifyActivity.class);
        AddressModifyActivity list = launch(AddressModifyActivity.class, toList);
        assertEquals(2, ((ListView) list.findViewById(R.id.address_lv)).getAdapter().getCount());
        click(list, R.id.add_address);
        Intent toAdd = started(AddressActivty.class);
        AddressActivty add = launch(AddressActivty.class, toAdd);
        type(add, R.id.receipt_contact_et, "王五");
        type(add, R.id.receipt_phone_et, "13900000003");
        // Each field opens a picker whose confirm button accepts its current choice. The district
        // picker gives the province, city and district text, and the street picker works the same
        // way.
        click(add, R.id.district_et);
        click(add, R.id.sure_btn);
        assertEquals("广东省广州市天河区", text(add, R.id.district_et));
        click(add, R.id.street_et);
        click(add, R.id.sure_btn);
        assertEquals("林和街道", text(add, R.id.street_et));
        type(add, R.id.receipt_address_et, "体育西路1号");
        // Ticking the default box makes the new address the default, which must clear the flag on
        // A1.
        click(add, R.id.defaultLink_cb);
        click(add, R.id.right);
        waitFor(add::isFinishing);

        JSONObject saved = server.store.find("addresses", "linkman", "王五");
        // The stored line joins district, street and house address with no separators.
        assertEquals("广东省广州市天河区林和街道体育西路1号", saved.getString("addrLine"));
        assertEquals("Y", saved.getString("defaultLink"));
        assertEquals("N", server.store.find("addresses", "id", "A1").getString("defaultLink"));
        // Results go back in order, from the add screen to the list and then from the list to the
        // order form, before the form shows the new receiver.
        returnResult(add, list);
        returnResult(list, submit);
        settle();
        assertEquals("王五", text(submit, R.id.receiverName_address_tv));
        assertEquals("广东省广州市天河区林和街道体育西路1号", text(submit, R.id.receiverAddress_tv));

        // A fresh checkout starts from the new default address.
        OrderSubmitActivity next = checkOut();
        assertEquals("王五", text(next, R.id.receiverName_address_tv));
    }

    @Test
    public void anotherAddressIsPickedForTheOrder() {
        login(USER_A, PASSWORD);
        OrderSubmitActivity submit = checkOut();
        click(submit, R.id.address_rl);
        Intent toList = started(AddressModifyActivity.class);
        AddressModifyActivity list = launch(AddressModifyActivity.class, toList);
        ListView rows = list.findViewById(R.id.address_lv);
        shadowOf(rows).populateItems();
        // Row 1 holds the second address. The tap returns it to the order form, which must then
        // show its receiver and phone.
        shadowOf(rows).performItemClick(1);
        returnResult(list, submit);
        settle();
        assertEquals("李四", text(submit, R.id.receiverName_address_tv));
        assertEquals("13800000002", text(submit, R.id.receiverPhone_tv));
    }

    @Test
    public void editedFromTheProfileTheAddressIsSavedAndTheListReloaded() {
        login(USER_A, PASSWORD);
        AddressModifyActivity list = launch(AddressModifyActivity.class, new Intent(app, AddressModifyActivity.class)
                .putExtra("title", "收货地址列表").putExtra("describeVisiable", false));
        ListView rows = list.findViewById(R.id.address_lv);
        shadowOf(rows).populateItems();
        shadowOf(rows).performItemClick(1);
        Intent toEdit = started(AddressActivty.class);
        AddressActivty edit = launch(AddressActivty.class, toEdit);
        assertEquals("南海大道8号仓库", text(edit, R.id.receipt_address_et));
        type(edit, R.id.receipt_address_et, "南海大道9号");
        click(edit, R.id.right);
        waitFor(edit::isFinishing);
        // Saving rebuilds A2's full line from its unchanged region and street plus the edited
        // house address.
        assertEquals("广东省佛山市南海区桂城街道南海大道9号", server.store.find("addresses", "id", "A2").getString("addrLine"));
        returnResult(edit, list);
        settle();
        // getView with no recycled view builds the row afresh from the adapter, so it reflects the
        // data reloaded after the edit.
        TextView line = rows.getAdapter().getView(1, null, rows).findViewById(R.id.receiverAddress_tv);
        assertEquals("广东省佛山市南海区桂城街道南海大道9号", line.getText().toString());
    }
}
