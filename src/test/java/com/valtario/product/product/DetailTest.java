/*
 * Checks the product detail screen reached through a home search. The checks cover the rendered
 * fields and the pack list, saving an album image to storage, the description WebView's image
 * hook, and the stock rule for buying. The stock scenario opens the same product twice, changing a
 * server setting in between, so the second detail screen loads under the new setting.
 */
package com.valtario.product.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valtario.product.R;
import com.valtario.product.activity.MainActivity;
import com.valtario.product.activity.PackListActivity;
import com.valtario.product.activity.ProductAlbumActivity;
import com.valtario.product.activity.ProductDetailActivity;
import com.valtario.product.activity.ProductIndexActivity;
import com.valtario.product.activity.ProductListActivity;
import com.valtario.product.activity.ShowWebImageActivity;
import com.valtario.product.utils.FileManager;
import com.valtario.product.utils.JavascriptInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class DetailTest extends ProductTestBase {

    @Test
    public void detailShowsPricesStockParametersRelatedGoodsAndPacks() {
        ProductDetailActivity detail = openFromHomeSearch("HT-1001");
        assertEquals("铬钒钢扳手套装", text(detail, R.id.product_name_tv));
        assertEquals("有货", text(detail, R.id.product_model_tv)); // 120 in stock, above maxStockQty 50
        // The product price view is hidden, and the quantity price tiers are joined with ";".
        assertEquals("建议零售价：108.00", text(detail, R.id.product_normalPrice_tv));
        assertEquals(View.GONE, detail.findViewById(R.id.product_price_tv).getVisibility());
        assertEquals("满10件84.00元;满50件80.00元", text(detail, R.id.quantityPriceStrategy_tv));
        assertEquals("产品条码：6901000000011", text(detail, R.id.productCode_tv));
        assertEquals("手动工具", text(detail, R.id.product_type_tv));
        // Expects two parameter rows, two related goods, and one page of hot goods.
        assertEquals(2, ((LinearLayout) detail.findViewById(R.id.productParam_parts_ll)).getChildCount());
        assertEquals(2, ((GridView) detail.findViewById(R.id.relationGoods_gv)).getAdapter().getCount());
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.vp_hot_head)).getAdapter().getCount());

        // `more_tv` opens the pack list, whose first row carries the pack's name.
        click(detail, R.id.more_tv);
        PackListActivity packs = follow(PackListActivity.class);
        View pack = row((ListView) packs.findViewById(R.id.listview), 0);
        assertEquals("工具入门套装", text(pack, R.id.packName));
    }

    @Test
    public void albumSavesTheShownImage() throws Exception {
        ProductDetailActivity detail = openFromHomeSearch("HT-1001");
        ViewPager album = (ViewPager) detail.findViewById(R.id.album_vp);
        // The album pager holds two images. Tapping the first opens the album screen, whose count
        // label reads "/2".
        assertEquals(2, album.getAdapter().getCount());
        album.getChildAt(0).findViewById(R.id.gallery_image).performClick();
        ProductAlbumActivity pictures = follow(ProductAlbumActivity.class);
        assertEquals("/2", text(pictures, R.id.sum_tv));
        // the device has room on its storage
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 1000 blocks in total, 1000 free and 1000 available for the storage directory,
        // so any free-space check on it sees room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        click(pictures, R.id.load_img_tv);
        // The saved image is expected under the product resource directory for "album" with the
        // name P1-1_p1.png.
        File saved = new File(FileManager.getProductResourceDir("album"), "P1-1_p1.png");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Waits for whatever toast the save shows, then uses that toast as the failure message, so
        // a failed save reports its reason.
        assertTrue(ShadowToast.getTextOfLatestToast(), saved.exists());
    }

    @Test
    public void descriptionImagesOpenTheImageViewer() {
        ProductDetailActivity detail = openFromHomeSearch("HT-1001");
        WebView web = (WebView) detail.findViewById(R.id.webview);
        // The description HTML handed to the WebView must have its relative image path prefixed
        // with the value stored under "address".
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("src=\"" + sp.getString("address", "") + "/upload/product/p1-2.png\""));
        // The page-finished callback is invoked by hand because no page is really loaded. The
        // client then loads a JavaScript URL that wires the images to `imagelistner.openImage`.
        shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("imagelistner.openImage"));

        String image = sp.getString("address", "") + "/upload/product/p1-2.png";
        ((JavascriptInterface) shadowOf(web).getJavascriptInterface("imagelistner")).openImage(image);
        assertEquals(image, started(ShowWebImageActivity.class).getStringExtra("picpath"));
    }

    @Test
    public void zeroStockBlocksBuyingUnlessNegativeStockIsAllowed() {
        MainActivity main = loginToMain();
        ProductIndexActivity home = current(main);
        click(home, R.id.rl_3); // the third new product, P3, has no stock
        ProductDetailActivity detail = follow(ProductDetailActivity.class);
        waitFor(() -> !text(detail, R.id.product_name_tv).isEmpty());
        settle();
        assertEquals("锂电充电手电钻", text(detail, R.id.product_name_tv));
        assertEquals("库存：0", text(detail, R.id.product_model_tv));
        // With zero stock the cart button only shows a toast, the buy button starts nothing, and
        // no cart row is written.
        click(detail, R.id.car_tv);
        assertEquals("暂无库存", ShadowToast.getTextOfLatestToast());
        click(detail, R.id.buyer_tv);
        assertNull(shadowOf(app).getNextStartedActivity());
        settle();
        assertTrue(server.store.table("cart").isEmpty());

        // Setting the tenant T1 setting to "Y" allows buying without stock. A fresh detail screen
        // is opened so that it reads the new value.
        server.store.find("settings", "tenant", "T1").put("setValue", "Y");
        click(home, R.id.rl_3);
        ProductDetailActivity allowed = follow(ProductDetailActivity.class);
        waitFor(() -> !text(allowed, R.id.product_name_tv).isEmpty());
        settle();
        click(allowed, R.id.car_tv);
        clickDialog(R.id.cancel_btn); // add without the related 角磨机
        // Waits for the cart badge to show, then expects one item and a cart row for P3.
        waitFor(() -> allowed.findViewById(R.id.cartNum_tv).getVisibility() == View.VISIBLE);
        assertEquals("1", text(allowed, R.id.cartNum_tv));
        assertEquals("P3", server.store.table("cart").getJSONObject(0).getString("partRecordId"));
    }
}
