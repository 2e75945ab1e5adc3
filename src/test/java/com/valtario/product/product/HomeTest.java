/*
 * Checks the home tab: the new, gold-medal and good-market slots, the values stored on load, the
 * hot-product pager, and the banners. `banner` finds a banner view by the key in its link tag, and
 * each banner key opens a different target: a product detail, a promotion or a web page. A second
 * scenario removes one banner and checks the pager's layout, and a third covers the "more" grid's
 * long-press actions.
 */
package com.valtario.product.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.valtario.product.R;
import com.valtario.product.activity.MainActivity;
import com.valtario.product.activity.ProductDetailActivity;
import com.valtario.product.activity.ProductIndexActivity;
import com.valtario.product.activity.ProductListDialogActivity;
import com.valtario.product.activity.ProductMoreActivity;
import com.valtario.product.activity.PromotionPolicyDetailsActivity;
import com.valtario.product.bean.PromotionPolicy;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends ProductTestBase {

    /** A banner of the pager whose link tag holds the key. */
    private static View banner(ViewPager pager, String key) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            Object tag = pager.getChildAt(i).getTag();
            if (tag != null && tag.toString().contains("\"" + key + "\"")) return pager.getChildAt(i);
        }
        return null;
    }

    @Test
    public void homeShowsTheIndexAndBannersOpenTheirTargets() {
        MainActivity main = loginToMain();
        ProductIndexActivity home = current(main);
        // the newest new product fills the first slot; without noShowDiscount its normal price shows
        assertEquals("防割手套", text(home, R.id.tv_name));
        assertEquals("22", text(home, R.id.tv_currentprice));
        assertEquals("角磨机", text(home, R.id.tv_goldmedal_name));
        assertEquals("锂电充电手电钻", text(home, R.id.tv_goodmarket_name));
        // Loading the home tab stores a `maxStockQty` of 50 and sets `allowReturn`.
        assertEquals(50, sp.getInt("maxStockQty", 0));
        assertTrue(sp.getBoolean("allowReturn", false));
        // six hot products in pages of three
        ViewPager hot = (ViewPager) home.findViewById(R.id.vp_hot_head);
        assertEquals(2, hot.getAdapter().getCount());

        ViewPager pager = home.viewPager;
        // Moves to page 2 and lets layout finish, so the pages holding the three banners are
        // attached before the search.
        pager.setCurrentItem(2);
        settle();
        // Banner 10 opens the detail for P3, and banner 30 opens the promotion PP1, passed as a
        // serializable extra.
        banner(pager, "10").performClick();
        assertEquals("P3", started(ProductDetailActivity.class).getStringExtra("id"));
        banner(pager, "30").performClick();
        Intent promotion = started(PromotionPolicyDetailsActivity.class);
        assertEquals("PP1", ((PromotionPolicy) promotion.getSerializableExtra("promotionPolicy")).getId());
        banner(pager, "20").performClick();
        // Banner 20 starts an implicit ACTION_VIEW intent with no target class, so it is read as
        // the next started activity.
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.example.com", web.getDataString());
    }

    @Test
    public void withTwoBannersEachPageBesideTheShownOneHasItsBanner() {
        // Removing the third banner leaves two, and item 1 is made current.
        server.store.table("banners").remove(2);
        ViewPager pager = ((ProductIndexActivity) current(loginToMain())).viewPager;
        pager.setCurrentItem(1);
        settle();
        // For each page from 0 to 2 that the adapter has, some child must start at the left edge
        // of `page * width`. With a width W, page 2 needs a child at 2W.
        for (int page = 0; page <= 2 && page < pager.getAdapter().getCount(); page++) {
            boolean laidOut = false;
            for (int i = 0; i < pager.getChildCount(); i++) {
                // `|=` keeps the result true once any child matches.
                laidOut |= pager.getChildAt(i).getLeft() == page * pager.getWidth();
            }
            assertTrue("page " + page, laidOut);
        }
    }

    @Test
    public void moreListsTheNewProductsAndALongPressFavoursOrAddsToCart() {
        MainActivity main = loginToMain();
        click(current(main), R.id.more_tv);
        ProductMoreActivity more = follow(ProductMoreActivity.class);
        GridView grid = (GridView) more.findViewById(R.id.product_gv);
        // The "more" screen lists three new products, with 防割手套 first.
        assertEquals(3, grid.getAdapter().getCount());
        View first = row(grid, 0);
        assertEquals("防割手套", text(first, R.id.productName_tv));

        // A long press opens the action dialog. Favouring from it stores a favourite for P6, and
        // the next row's dialog adds P4 to E1's cart.
        first.findViewById(R.id.item_rl).performLongClick();
        ProductListDialogActivity dialog = follow(ProductListDialogActivity.class);
        click(dialog, R.id.collection_btn);
        waitFor(dialog::isFinishing);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(server.store.find("favorites", "partRecordId", "P6"));

        row(grid, 1).findViewById(R.id.item_rl).performLongClick();
        ProductListDialogActivity cart = follow(ProductListDialogActivity.class);
        click(cart, R.id.add_car_btn);
        waitFor(cart::isFinishing);
        assertEquals("P4", server.store.find("cart", "empId", "E1").getString("partRecordId"));
    }
}
