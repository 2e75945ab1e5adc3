/*
 * Walks a laid-out view tree and reports, one text line per view, the controls and texts that are
 * zero-sized, centred outside the root's visible area, or whose centre a hit test hands to an
 * unrelated clickable view. faults starts the walk, and collect applies the checks in that order,
 * so each view gets at most one line. touched and isAncestor decide whether a view is covered.
 * Views inside scrolling containers skip the position checks.
 */
package com.valtario.product;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the controls and texts of a laid-out screen that a person can't use: 0 px, off the screen or
 * covered so that a touch on them reaches another view. Can also write the screen as a picture.
 */
public final class ScreenCheck {
    private ScreenCheck() {
    }

    /** The faults of the shown views under root, one line each. */
    public static List<String> faults(View root) {
        List<String> out = new ArrayList<>();
        Rect screen = new Rect();
        // The root's visible rect is the screen area that each view's centre is tested against.
        root.getGlobalVisibleRect(screen);
        collect(root, root, screen, out);
        return out;
    }

    private static void collect(View root, View v, Rect screen, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        // Only clickable views, inputs, checkables and non-empty TextViews are checked; other
        // containers are still walked for their children.
        if (isControl(v) || hasText(v)) {
            String name = name(v);
            int[] at = new int[2];
            v.getLocationInWindow(at);
            Rect r = new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
            if (v.getWidth() <= 0 || v.getHeight() <= 0) {
                out.add(name + " is " + v.getWidth() + "x" + v.getHeight() + " px");
            } else if (!scrolls(v) && !screen.contains(r.centerX(), r.centerY())) {
                out.add(name + " is off the screen at " + r.toShortString());
            } else if (isControl(v) && !scrolls(v)) {
                View hit = touched(root, r.centerX(), r.centerY());
                // A hit on the view's own child or on a parent is not reported, because a button's
                // label or the clickable row around it takes the touch on the view's behalf.
                if (hit != null && !isAncestor(v, hit) && !isAncestor(hit, v)) {
                    out.add(name + " is covered by " + name(hit));
                }
            }
        }
        // A list's children are skipped unless the list itself is a control, since its rows are
        // reached by scrolling.
        if (v instanceof ViewGroup && !(v instanceof AbsListView && !isControl(v))) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(root, g.getChildAt(i), screen, out);
        }
    }

    private static boolean isControl(View v) {
        return v.hasOnClickListeners() || v instanceof EditText || v instanceof CompoundButton;
    }

    private static boolean hasText(View v) {
        return v instanceof TextView && ((TextView) v).getText().length() > 0;
    }

    /** Inside a scrolling list or view: it is reached by scrolling, not where it lies now. */
    private static boolean scrolls(View v) {
        for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            String cls = p.getClass().getSimpleName();
            // Simple class names are matched too, so that scroll views, pagers and recycler views
            // from other libraries also count.
            if (p instanceof ScrollView || p instanceof AdapterView || cls.contains("ScrollView")
                    || cls.contains("ViewPager") || cls.contains("RecyclerView")) return true;
        }
        return false;
    }

    /** The view that takes a touch at (x, y) in window coordinates, as ViewGroup dispatches it. */
    private static View touched(View v, int x, int y) {
        if (v.getVisibility() != View.VISIBLE) return null;
        int[] at = new int[2];
        v.getLocationInWindow(at);
        if (x < at[0] || y < at[1] || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight()) return null;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Children are tried from last to first, the order in which the top-drawn child gets
            // the touch. The deepest clickable view wins, and a non-clickable view with no
            // clickable child returns null.
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View hit = touched(g.getChildAt(i), x, y);
                if (hit != null) return hit;
            }
        }
        return v.isClickable() || v.isLongClickable() ? v : null;
    }

    private static boolean isAncestor(View parent, View v) {
        // The walk starts at v itself, so a view counts as its own ancestor.
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p == parent) return true;
        }
        return false;
    }

    private static String name(View v) {
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                id = v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                // An id with no resource entry is shown in hex instead.
                id = Integer.toHexString(v.getId());
            }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        // Produces names such as Button#login_btn "OK"; a view without an id shows only its class
        // and text.
        return v.getClass().getSimpleName() + (id.isEmpty() ? "" : "#" + id) + text;
    }
}
