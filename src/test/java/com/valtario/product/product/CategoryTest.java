/*
 * Exercises the category tab: a left list of top categories drives a right grid of their children.
 * A tap on a child opens `ProductListActivity` for that category id. Scanning a barcode and typing
 * a search word also both open a product list. `waitForList` waits until a list has either
 * products or its visible info view, and `names` joins the product names so a whole result
 * compares as one string.
 */
package com.valtario.product.product;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.valtario.product.R;
import com.valtario.product.activity.MainActivity;
import com.valtario.product.activity.ProductCategoryListActivity;
import com.valtario.product.activity.ProductListActivity;
import com.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class CategoryTest extends ProductTestBase {

    /**
     * Also accepts a visible info view, so a search with no results ends the wait instead of
     * waiting for products that never come.
     */
    private void waitForList(ProductListActivity list) {
        waitFor(() -> list.findViewById(R.id.info).getVisibility() == View.VISIBLE
                || ((GridView) list.findViewById(R.id.product_gv)).getAdapter().getCount() > 0);
    }

    /**
     * Builds each grid row through the adapter and joins the names with commas and no leading
     * comma. Rows "A" and "B" give "A,B", and no rows give "".
     */
    private String names(ProductListActivity list) {
        GridView grid = (GridView) list.findViewById(R.id.product_gv);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            sb.append(sb.length() == 0 ? "" : ",").append(text(row(grid, i), R.id.productName_tv));
        }
        return sb.toString();
    }

    @Test
    public void twoCategoryLevelsOpenTheProductsOfACategory() {
        MainActivity main = loginToMain();
        ProductCategoryListActivity categories = tab(main, R.id.category_rb);
        ListView left = (ListView) categories.findViewById(R.id.category_lv);
        GridView right = (GridView) categories.findViewById(R.id.category_gv);
        // At start the left list has two top categories, and the right grid shows the two children
        // of the first one.
        assertEquals(2, left.getAdapter().getCount());
        assertEquals(2, right.getAdapter().getCount());

        // Selecting the second top category narrows the grid to its single child. Going back to
        // the first and tapping its second child starts the list for GT12.
        left.performItemClick(row(left, 1), 1, 1);
        assertEquals(1, right.getAdapter().getCount());
        left.performItemClick(row(left, 0), 0, 0);
        right.performItemClick(row(right, 1), 1, 1);
        Intent intent = started(ProductListActivity.class);
        assertEquals("GT12", intent.getStringExtra("categoryId"));
        ProductListActivity list = launch(ProductListActivity.class, intent);
        waitForList(list);
        assertEquals("锂电充电手电钻,角磨机", names(list));
    }

    @Test
    public void aWordOrAScannedBarcodeSearchesTheProducts() {
        MainActivity main = loginToMain();
        ProductCategoryListActivity categories = tab(main, R.id.category_rb);
        click(categories, R.id.scan_btn);
        started(CaptureActivity.class);
        // Calls the protected `onActivityResult` by reflection with request code 210, result code
        // -2 and the barcode in the "result" extra. This delivers a scan result without running
        // `CaptureActivity`.
        ReflectionHelpers.callInstanceMethod(categories, "onActivityResult",
                ClassParameter.from(int.class, 210), ClassParameter.from(int.class, -2),
                ClassParameter.from(Intent.class, new Intent().putExtra("result", "6901000000042")));
        ProductListActivity scanned = follow(ProductListActivity.class);
        waitForList(scanned);
        assertEquals("角磨机", names(scanned));

        // The word matches two products. The next word matches none, which leaves an empty grid
        // and shows the info view.
        type(categories, R.id.filter_edit, "防");
        click(categories, R.id.search_btn);
        ProductListActivity found = follow(ProductListActivity.class);
        waitForList(found);
        assertEquals("丁腈防滑手套,防割手套", names(found));

        type(categories, R.id.filter_edit, "不存在的商品");
        click(categories, R.id.search_btn);
        ProductListActivity none = follow(ProductListActivity.class);
        waitForList(none);
        assertEquals(View.VISIBLE, none.findViewById(R.id.info).getVisibility());
        assertEquals("", names(none));
    }
}
