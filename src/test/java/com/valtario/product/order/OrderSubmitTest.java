/*
 * Robolectric tests of the order submit screen for user A. Goods go into the cart through the
 * detail page, the cart is checked out, and the order the screen posts is read back from the fake
 * server's tables. The tests cover the address, delivery type, installation flag, remark and an
 * attached photo, the stock shortage prompt and the second send, the refusal without an address,
 * and quantities set by serial numbers. Screens opened from the submit screen are launched from
 * the intent it started, and their results are handed back with returnResult or receiveResult.
 */
package com.valtario.product.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valtario.product.AppTestBase;
import com.valtario.product.R;
import com.valtario.product.activity.OrderChangeNumActivity;
import com.valtario.product.activity.OrderCompletionActivity;
import com.valtario.product.activity.OrderSubmitActivity;
import com.valtario.product.activity.PartnerOrderPartSNActivity;
import com.valtario.product.activity.ProductCarListActivity;
import com.valtario.product.activity.ProductDetailActivity;
import com.valtario.product.activity.SelectActivity;
import com.valtario.product.bean.Goods;
import com.valtario.product.bean.PartnerOrder;
import com.valtario.product.bean.PartnerOrderPart;
import com.valtario.product.imageUtils.SelectPhotoItemActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class OrderSubmitTest extends AppTestBase {
    /** A 1x1 PNG. */
    static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    @Before
    public void mountStorage() {
        // photos are copied under the external storage, as on a device
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private List<String> cart() {
        List<String> out = new ArrayList<>();
        // Collects only user A's lines, by product id alone, since these tests don't look at
        // quantities.
        for (JSONObject l : server.store.filter("cart", l -> "E1".equals(l.getString("empId")))) {
            out.add(l.getString("partRecordId"));
        }
        return out;
    }

    /** Adds a product from its detail page without the related goods. */
    private void addToCart(String productId) {
        ProductDetailActivity detail = launch(ProductDetailActivity.class,
                new Intent(app, ProductDetailActivity.class).putExtra("id", productId));
        // The count is taken before the click, so the wait also holds when the cart already has
        // lines.
        int before = cart().size();
        click(detail, R.id.car_tv);
        // Cancel declines the related goods, so only one line is added and the wait expects
        // exactly one more.
        clickDialog(R.id.cancel_btn);
        waitFor(() -> cart().size() == before + 1);
    }

    /** Opens the cart tab, selects all and checks out. */
    private OrderSubmitActivity checkOut() {
        ProductCarListActivity cartScreen = launch(ProductCarListActivity.class,
                new Intent(app, ProductCarListActivity.class).putExtra("from", "main"));
        // Every line is ticked first, because unticked lines are not counted.
        click(cartScreen, R.id.all_select_cb);
        click(cartScreen, R.id.buyer_tv);
        return follow(OrderSubmitActivity.class);
    }

    /** A view of the screen itself, not of a list row with the same id. */
    static TextView footer(Activity a, int id) {
        // Footer views are siblings of the list under its parent. Rows with the same id sit inside
        // the list and are never looked at. Returns null when no sibling has the id.
        ViewGroup root = (ViewGroup) a.findViewById(R.id.listview).getParent();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getId() == id) return (TextView) root.getChildAt(i);
        }
        return null;
    }

    private static String lineSubtotal(OrderSubmitActivity submit) {
        ListView list = submit.findViewById(R.id.commodity_lv);
        // Binds a fresh view of the first order line and reads its subtotal text.
        return ((TextView) CartTest.adapter(list).getView(0, null, list).findViewById(R.id.subtotalPrice_tv)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void orderFromTheCartIsStoredWithAddressFreightAndPhoto() throws Exception {
        login(USER_A, PASSWORD);
        addToCart("P2");
        addToCart("P6");
        ProductCarListActivity cartScreen = launch(ProductCarListActivity.class,
                new Intent(app, ProductCarListActivity.class).putExtra("from", "main"));
        assertEquals(2, CartTest.adapter((ListView) cartScreen.findViewById(R.id.listview)).getCount());
        click(cartScreen, R.id.all_select_cb);
        // 35.50 for P2 plus 18.00 for P6.
        assertEquals("53.50", footer(cartScreen, R.id.sum_tv).getText().toString());
        click(cartScreen, R.id.buyer_tv);
        OrderSubmitActivity submit = follow(OrderSubmitActivity.class);

        assertEquals("张三", text(submit, R.id.receiverName_address_tv));
        // Freight for these two lines; the one-line checkout in the next test expects 8.0.
        assertEquals("16.0", text(submit, R.id.calcFreight_text));

        click(submit, R.id.ed_distribution_mode);
        Intent toSelect = started(SelectActivity.class);
        SelectActivity select = launch(SelectActivity.class, toSelect);
        ListView types = select.findViewById(R.id.listview);
        // populateItems lays out the list's rows so one can be clicked; the third item is picked.
        shadowOf(types).populateItems();
        shadowOf(types).performItemClick(2);
        returnResult(select, submit);
        // The chosen type is shown by name and stored as code K, which is checked below.
        assertEquals("快递", text(submit, R.id.ed_distribution_mode));

        // Switches installation on; it is stored as Y.
        click(submit, R.id.needInstall_swit);
        type(submit, R.id.result_et, "请送到后门");
        File photo = new File(app.getFilesDir(), "shelf.png");
        Files.write(photo.toPath(), PNG);
        GridView grid = submit.findViewById(R.id.allPic);
        // Tapping the picture in the grid's first cell starts the photo picker.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.picture_iv).performClick();
        Intent toPhoto = started(SelectPhotoItemActivity.class);
        ArrayList<String> files = new ArrayList<>(List.of(photo.getPath()));
        // The picker's reply is faked: the file path goes in the tempFiles extra with RESULT_OK.
        shadowOf(submit).receiveResult(toPhoto, Activity.RESULT_OK, new Intent().putStringArrayListExtra("tempFiles", files));
        settle();

        click(submit, R.id.buyer_tv);
        // Once the order is saved, the cart is empty and the screen is finishing.
        waitFor(() -> cart().isEmpty() && submit.isFinishing());
        String orderNo = ((PartnerOrder) started(OrderCompletionActivity.class).getSerializableExtra("partnerOrder")).getId();
        // The photo is linked to the order through relNo. It is waited for separately because it
        // can land after the order and the cart change.
        waitFor(() -> !server.store.filter("attachments", a -> orderNo.equals(a.getString("relNo"))).isEmpty());

        JSONObject order = server.store.find("orders", "id", orderNo);
        JSONArray lines = order.getJSONArray("partnerOrderParts");
        // The lines keep the cart's order: P2, then P6.
        assertEquals("P2", lines.getJSONObject(0).getString("partRecId"));
        assertEquals("P6", lines.getJSONObject(1).getString("partRecId"));
        assertEquals("广东省广州市天河区林和街道天河北路100号", order.getString("receiverAddress"));
        assertEquals("K", order.getString("deliveryType"));
        assertEquals("Y", order.getString("needInstall"));
        assertEquals("请送到后门", order.getString("remark"));
        assertEquals(0, order.getBigDecimal("freight").compareTo(new java.math.BigDecimal("16")));
        JSONObject att = server.store.filter("attachments", a -> order.getString("id").equals(a.getString("relNo"))).get(0);
        // The attachment's url must be a key among the stored files, which shows the image bytes
        // reached the server.
        assertTrue(server.store.files.containsKey(att.getString("url")));
        assertTrue(cart().isEmpty());
    }

    @Test
    public void stockShortageAsksAndResendsWithIsCheck() {
        login(USER_A, PASSWORD);
        addToCart("P2");
        OrderSubmitActivity submit = checkOut();
        // A single line carries 8.0 freight.
        assertEquals("8.0", text(submit, R.id.calcFreight_text));
        assertEquals("小计：35.50", lineSubtotal(submit));   // below P2's tier of 20
        // Called directly with position 0, as a tap on the line's quantity field would be.
        submit.onClick(submit.findViewById(R.id.product_num_ed), 0);
        Intent toNum = started(OrderChangeNumActivity.class);
        OrderChangeNumActivity num = launch(OrderChangeNumActivity.class, toNum);
        type(num, R.id.num_ed, "301");
        click(num, R.id.submit_btn);
        returnResult(num, submit);
        assertEquals("301", text(submit, R.id.buynum_tv));
        // At 301 the tier price applies: 301 × 33.00 = 9933.00, against 35.50 each below the tier.
        assertEquals("小计：9933.00", lineSubtotal(submit));
        settle();
        assertEquals("0.0", text(submit, R.id.calcFreight_text));   // goods worth 2000 or more ship free

        // Orders are counted before sending, to show the first send stores nothing.
        int orders = server.store.table("orders").size();
        click(submit, R.id.buyer_tv);
        // The wait also checks for the message view and isShowing, so an older dialog without that
        // view does not end it early.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) != null
                && ShadowDialog.getLatestDialog().isShowing());
        String ask = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString();
        assertTrue(ask, ask.contains("库存不足"));
        // The shortage answer leaves no order behind.
        assertEquals(orders, server.store.table("orders").size());
        // Confirming sends the order once more, and this time it is stored.
        clickDialog(R.id.sure_btn);
        waitFor(() -> cart().isEmpty());
        // The order is picked by user and by a first line of 301, so other stored orders of E1
        // don't get in the way.
        JSONObject order = server.store.filter("orders", o -> "E1".equals(o.getString("createEmpId"))).stream()
                .filter(o -> o.getJSONArray("partnerOrderParts").getJSONObject(0).getIntValue("qtyPlan") == 301).findFirst().get();
        assertEquals("P2", order.getJSONArray("partnerOrderParts").getJSONObject(0).getString("partRecId"));
    }

    @Test
    public void withoutAnAddressTheOrderIsNotSent() {
        login(USER_A, PASSWORD);
        addToCart("P2");
        // With no address on the server, the screen has nothing to fill in.
        server.store.table("addresses").clear();
        int orders = server.store.table("orders").size();
        OrderSubmitActivity submit = checkOut();
        // No address means no freight is shown.
        assertEquals("", text(submit, R.id.calcFreight_text));
        click(submit, R.id.buyer_tv);
        settle();
        assertEquals("请完善收货信息", ShadowToast.getTextOfLatestToast());
        // No order is stored and the cart keeps its line.
        assertEquals(orders, server.store.table("orders").size());
        assertEquals(List.of("P2"), cart());
    }

    @Test
    public void fromTheStockListTheSerialNumbersSetTheQuantity() {
        login(USER_A, PASSWORD);
        // the order lines as the stock list hands them on
        JSONObject p4 = server.store.find("products", "id", "P4");
        Goods goods = new Goods();
        goods.setId("P4");
        goods.setPartName(p4.getString("productName"));
        goods.setEnableSn("Y");
        PartnerOrderPart part = new PartnerOrderPart();
        part.setGoods(goods);
        part.setQtyPlan(java.math.BigDecimal.ONE);
        part.setPartRecId("P4");
        part.setUnitId(p4.getString("unitId"));
        part.setUnitName(p4.getString("unitName"));
        part.setUnitPrice(p4.getBigDecimal("normalPrice"));
        // Launched directly with the list of lines, not through the cart.
        OrderSubmitActivity submit = launch(OrderSubmitActivity.class, new Intent(app, OrderSubmitActivity.class)
                .putExtra("partnerOrderParts", new ArrayList<>(List.of(part))).putExtra("TAG", "ProductCarListActivity")
                .putExtra("flag", true));
        // The count shows 0 even though qtyPlan is 1: with serial numbers on, only entered numbers
        // count.
        assertEquals("0", text(submit, R.id.buynum_tv));

        // The scan icon starts the serial number screen.
        submit.onClick(submit.findViewById(R.id.scan_iv), 0);
        Intent toSn = started(PartnerOrderPartSNActivity.class);
        PartnerOrderPartSNActivity sn = launch(PartnerOrderPartSNActivity.class, toSn);
        type(sn, R.id.sn_et, "SN-001");
        click(sn, R.id.add_btn);
        type(sn, R.id.sn_et, "SN-002");
        click(sn, R.id.add_btn);
        // right_tv closes the number screen and sets the result that returnResult passes back.
        click(sn, R.id.right_tv);
        returnResult(sn, submit);
        // Two entered numbers give a quantity of 2.
        assertEquals("2", text(submit, R.id.buynum_tv));

        click(submit, R.id.buyer_tv);
        waitFor(submit::isFinishing);
        String orderNo = ((PartnerOrder) started(OrderCompletionActivity.class).getSerializableExtra("partnerOrder")).getId();
        JSONObject line = server.store.find("orders", "id", orderNo).getJSONArray("partnerOrderParts").getJSONObject(0);
        assertEquals(2, line.getIntValue("qtyPlan"));
        // The numbers keep their entry order, so SN-002 sits at index 1.
        assertEquals("SN-002", line.getJSONArray("partnerOrderSns").getJSONObject(1).getString("sn"));
    }
}
