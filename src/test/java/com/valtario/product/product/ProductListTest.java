/*
 * Drives the product list reached by an empty home search, which shows all six products. The
 * menu's position 1 sorts by price, and a second click reverses the order. Position 2 opens a
 * filter chain of a condition screen and a value screen. That chain is launched by hand and passes
 * its results back step by step to narrow the list. Paging loads 10 products first, and a footer
 * refresh adds the rest.
 */
package com.valtario.product.product;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.valtario.product.R;
import com.valtario.product.activity.ProductListActivity;
import com.valtario.product.activity.ProductSearchConditionActivity;
import com.valtario.product.activity.ProductSearchValueActivity;
import com.valtario.product.view.PullToRefreshView;

import org.junit.Test;

public class ProductListTest extends ProductTestBase {

    /**
     * Small lookups shared by the scenarios: the product grid of a list, and the name in its first
     * row.
     */
    private static GridView grid(ProductListActivity list) {
        return (GridView) list.findViewById(R.id.product_gv);
    }

    private static String first(ProductListActivity list) {
        return text(row(grid(list), 0), R.id.productName_tv);
    }

    @Test
    public void sortsByPriceBothWaysAndSwitchesToTheList() {
        ProductListActivity list = searchFromHome("");
        assertEquals(6, grid(list).getAdapter().getCount());
        GridView menu = (GridView) list.findViewById(R.id.menu_gv);
        // Each click on the price entry flips the order. Each direction is checked by which
        // product comes first.
        menu.performItemClick(row(menu, 1), 1, 1);
        waitFor(() -> first(list).equals("丁腈防滑手套"));
        menu.performItemClick(row(menu, 1), 1, 1);
        waitFor(() -> first(list).equals("锂电充电手电钻"));

        click(list, R.id.gv_list_iv);
        // The toggle shows the list view and hides the grid's pull-refresh container.
        assertEquals(View.VISIBLE, list.findViewById(R.id.product_lv).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.main_pull_refresh_view).getVisibility());
    }

    @Test
    public void aBrandFilterNarrowsTheList() {
        ProductListActivity list = searchFromHome("");
        GridView menu = (GridView) list.findViewById(R.id.menu_gv);
        // Each screen of the filter chain is launched from the intent its parent started, because
        // nothing starts it automatically.
        menu.performItemClick(row(menu, 2), 2, 2);
        Intent conditionIntent = started(ProductSearchConditionActivity.class);
        ProductSearchConditionActivity condition = launch(ProductSearchConditionActivity.class, conditionIntent);
        ListView filters = (ListView) condition.findViewById(R.id.accessory_LV);
        filters.performItemClick(row(filters, 1), 1, 1); // 品牌
        Intent valueIntent = started(ProductSearchValueActivity.class);
        ProductSearchValueActivity value = launch(ProductSearchValueActivity.class, valueIntent);
        ListView values = (ListView) value.findViewById(R.id.accessory_LV);
        values.performItemClick(row(values, 2), 2, 2); // 全部, 工匠, 力拓
        // Results are handed back by hand with `receiveResult`, passing the intent that started
        // the child and the child's result code and data.
        shadowOf(condition).receiveResult(valueIntent, shadowOf(value).getResultCode(), shadowOf(value).getResultIntent());
        // `right_tv` confirms the chosen condition and sets the condition screen's result, which
        // is then passed to the list.
        click(condition, R.id.right_tv);
        shadowOf(list).receiveResult(conditionIntent, shadowOf(condition).getResultCode(), shadowOf(condition).getResultIntent());
        // The brand filter leaves two products.
        waitFor(() -> grid(list).getAdapter().getCount() == 2);
        assertEquals("锂电充电手电钻", first(list));
        assertEquals("角磨机", text(row(grid(list), 1), R.id.productName_tv));
    }

    @Test
    public void pullingUpLoadsTheNextPage() {
        // Adds six copies of P5 with ids PX0 to PX5, making 12 products. The first page shows 10,
        // a footer refresh reaches 12, and a header refresh reloads back to 10.
        JSONObject p5 = server.store.find("products", "id", "P5");
        for (int i = 0; i < 6; i++) {
            JSONObject copy = (JSONObject) p5.clone();
            copy.put("id", "PX" + i);
            server.store.table("products").add(copy);
        }
        ProductListActivity list = searchFromHome("");
        assertEquals(10, grid(list).getAdapter().getCount());
        PullToRefreshView pull = (PullToRefreshView) list.findViewById(R.id.main_pull_refresh_view);
        list.onFooterRefresh(pull);
        waitFor(() -> grid(list).getAdapter().getCount() == 12);
        list.onHeaderRefresh(pull);
        waitFor(() -> grid(list).getAdapter().getCount() == 10);
    }
}
