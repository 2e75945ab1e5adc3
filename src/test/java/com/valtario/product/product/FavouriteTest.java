/*
 * Covers favouring products. A product can be favoured and unfavoured from the detail checkbox,
 * and it can be removed on the favourites screen in edit mode. That screen also pages through a
 * long list. Each step is checked against the `favorites` table that `server.store` holds, where
 * rows are keyed by `empId` and `partRecordId`.
 */
package com.valtario.product.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.valtario.product.R;
import com.valtario.product.activity.ProductCollectActivity;
import com.valtario.product.activity.ProductDetailActivity;
import com.valtario.product.activity.ProductListActivity;
import com.valtario.product.view.PullToRefreshView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FavouriteTest extends ProductTestBase {

    @Test
    public void aFavouriteComesBackFromTheServerAndCanBeRemoved() {
        ProductListActivity list = searchFromHome("HT-1001");
        ProductDetailActivity detail = openDetail(list, 0);
        CheckBox collect = (CheckBox) detail.findViewById(R.id.collect_cb);
        assertFalse(collect.isChecked());
        // Checking the box writes a favourite for employee E1 on product P1, and a toast confirms
        // it.
        collect.performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("E1", server.store.find("favorites", "partRecordId", "P1").getString("empId"));

        // the next visit of the detail shows it favoured
        assertTrue(((CheckBox) openDetail(list, 0).findViewById(R.id.collect_cb)).isChecked());

        // `filter_iv` on the product list opens the favourites screen.
        click(list, R.id.filter_iv);
        ProductCollectActivity favourites = follow(ProductCollectActivity.class);
        GridView grid = (GridView) favourites.findViewById(R.id.product_gv);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("铬钒钢扳手套装", text(row(grid, 0), R.id.productName_tv));
        click(favourites, R.id.right_tv); // edit mode
        // Deleting the only favourite closes the screen and empties the table.
        row(grid, 0).findViewById(R.id.del_collect_iv).performClick();
        waitFor(favourites::isFinishing);
        assertTrue(server.store.table("favorites").isEmpty());
    }

    @Test
    public void unfavouringOnTheDetailDeletesTheFavourite() {
        ProductListActivity list = searchFromHome("HT-1002");
        ProductDetailActivity detail = openDetail(list, 0);
        CheckBox collect = (CheckBox) detail.findViewById(R.id.collect_cb);
        // The first tap adds the favourite, and the wait makes sure the row exists before the
        // second tap removes it.
        collect.performClick();
        waitFor(() -> server.store.find("favorites", "partRecordId", "P2") != null);
        collect.performClick();
        waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.store.table("favorites").isEmpty());
    }

    @Test
    public void pullingUpLoadsTheNextPageOfFavourites() {
        // Seeds 12 favourites for E1, alternating P1 and P2, before logging in. The first page
        // shows 10 of them, and a footer refresh brings the other 2, giving 12.
        for (int i = 0; i < 12; i++) {
            JSONObject f = new JSONObject();
            f.put("id", "FV" + i);
            f.put("empId", "E1");
            f.put("partRecordId", i % 2 == 0 ? "P1" : "P2");
            server.store.table("favorites").add(f);
        }
        login(USER_A, PASSWORD);
        ProductCollectActivity favourites = launch(ProductCollectActivity.class, new Intent());
        GridView grid = (GridView) favourites.findViewById(R.id.product_gv);
        waitFor(() -> grid.getAdapter().getCount() == 10);
        // Calls the footer-refresh handler directly in place of a pull-up gesture.
        favourites.onFooterRefresh((PullToRefreshView) favourites.findViewById(R.id.main_pull_refresh_view));
        waitFor(() -> grid.getAdapter().getCount() == 12);
    }
}
