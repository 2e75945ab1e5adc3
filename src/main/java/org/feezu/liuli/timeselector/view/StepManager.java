/*
 * Shows a guide overlay once per StepManager: the first initActivity call measures the highlighted
 * view from StepViewInterface, builds a StepView that dims everything else, and stacks it and a
 * caller-supplied touch view in a full-screen FrameLayout on the decor view.
 */
package org.feezu.liuli.timeselector.view;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class StepManager {
    /**
     * Cleared after the first call even when addView returns early on a null view, so a later call
     * never retries.
     */
    private boolean tag = true;
    public  void initActivity(StepViewInterface svi){
        if (tag){
            addView(svi);
            tag = false;
        }
    }

    private void addView(StepViewInterface svi) {
        View decorView = (ViewGroup) svi.getStepActivity().getWindow().getDecorView();
        View v = svi.getStepView();
        if (v == null){
            return;
        }
        Rect rect = new Rect();
        // Bounds are in root-view coordinates, which match the overlay filling the decor view;
        // they are passed in StepView's left, top, bottom, right order.
        v.getGlobalVisibleRect(rect);
        StepView stepView = new StepView(svi.getStepActivity(),rect.left,rect.top,rect.bottom,rect.right);
        FrameLayout frameLayout = new FrameLayout(svi.getStepActivity());
        // consume clicks so the views below the overlay cannot be touched
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        ((ViewGroup)decorView).addView(frameLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frameLayout.addView(stepView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added last so it sits above the dimmed layer.
        frameLayout.addView(svi.getTouchView(frameLayout));

    }
    public interface StepViewInterface{
        Activity getStepActivity();
        View getStepView();
        View getTouchView(FrameLayout view);
    }
}
