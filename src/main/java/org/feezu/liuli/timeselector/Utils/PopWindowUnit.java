/*
 * Builds a PopupWindow from settings gathered by the nested Builder and shows it either as a
 * drop-down under an anchor view or at a gravity position, optionally dimming the activity. The
 * window is created lazily on the first show and reused afterwards, so content, size and animation
 * style are read from the builder only at that first creation. Offsets and gravity are read again
 * on every show. Both show methods record the anchor for getRootview, and hidePop dismisses only
 * once a window exists.
 */
package org.feezu.liuli.timeselector.Utils;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class PopWindowUnit{
    Builder mBuilder;
    private PopupWindow window;

    public PopWindowUnit(Builder mBuilder) {
        this.mBuilder = mBuilder;
    }
    public Builder getmBuilder(){
        return this.mBuilder;
    }
    public void showPopwindow(View rootview){
        this.rootview = rootview;
        // On the reuse path only the offsets come from the builder again; the existing window
        // keeps its original content, size and animation.
        if (window != null) {
            window.showAsDropDown(rootview, mBuilder.xoff, mBuilder.yoff);
        } else {
            window = new PopupWindow(mBuilder.contentview, mBuilder.wight, mBuilder.hight);
            //设置弹窗可获得焦点
            window.setFocusable(true);
            // Giving the popup a background lets outside touches and the back key dismiss it on
            // older platform versions.
            window.setBackgroundDrawable(new BitmapDrawable());
            // -1 is the builder default meaning no custom animation, so the platform default
            // stays.
            if (mBuilder.AnimationStyle != -1) {
                window.setAnimationStyle(mBuilder.AnimationStyle);
            }
            window.showAsDropDown(rootview, mBuilder.xoff, mBuilder.yoff);
        }
    }

    private View rootview;
    public void showPopwindowWithBg(final View rootview, final Activity mContext){
        this.rootview = rootview;
        if (window != null) {
            // Dimming runs before showing, so the activity is already faded when the popup
            // appears.
            dimUntilDismissed(mContext);
            // -5 is the builder's default gravity and maps to Gravity.TOP; offsets are not used in
            // this method, which always passes 0 and 0.
            if(mBuilder.gravity==-5){
                window.showAtLocation(rootview, Gravity.TOP, 0, 0);
            }else {
                window.showAtLocation(rootview, this.mBuilder.gravity, 0, 0);
            }
        } else {
            window = new PopupWindow(mBuilder.contentview, mBuilder.wight, mBuilder.hight);
            //设置弹窗可获得焦点
            window.setFocusable(true);
            window.setBackgroundDrawable(new BitmapDrawable());
            if (mBuilder.AnimationStyle != -1) {
                window.setAnimationStyle(mBuilder.AnimationStyle);
            }

            dimUntilDismissed(mContext);

            if(mBuilder.gravity==-5){
                window.showAtLocation(rootview, Gravity.TOP, 0, 0);
            }else{
                window.showAtLocation(rootview, mBuilder.gravity, 0, 0);
            }
        }
    }
    /**
     * The dismiss listener is registered whenever the background is dimmed, and it restores full
     * opacity however the popup is dismissed.
     */
    private void dimUntilDismissed(final Activity mContext){
        if(mBuilder.isBackgroundAlpha){
            setBackgroundAlpha(0.5f, mContext);
            window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setBackgroundAlpha(1.0f,mContext);
                }
            });
        }
    }
    /**
     * Alpha applies to the whole activity window, so 0.5f makes everything behind the popup half
     * transparent.
     */
    private void setBackgroundAlpha(float bgAlpha, Activity mContext) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0 - 1.0
        mContext.getWindow().setAttributes(lp);
    }

    public View getRootview() {
        return rootview;
    }

    public void hidePop(){
        if(window!=null){
            window.dismiss();
        }
    }

    public static class Builder {
        View contentview;
        /**
         * Passed unchanged to the PopupWindow constructor as width; hight is likewise used as
         * height.
         */
        int wight;
        int hight;

        public Builder setBackgroundAlpha(boolean backgroundAlpha) {
            isBackgroundAlpha = backgroundAlpha;
            return this;
        }

        /**
         * Dimming is on unless the caller turns it off.
         */
        boolean isBackgroundAlpha = true;

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * -5 is a marker for "no gravity chosen", replaced by Gravity.TOP when shown.
         */
        int gravity = -5;
        int AnimationStyle = -1;
        int xoff = 0;
        int yoff = 0;

        public Builder setXoff(int xoff) {
            this.xoff = xoff;
            return this;
        }

        public View getContentview() {
            return contentview;
        }

        public Builder setYoff(int yoff) {
            this.yoff = yoff;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            AnimationStyle = animationStyle;
            return this;
        }

        public Builder setHight(int hight) {
            this.hight = hight;
            return this;
        }

        public Builder setWight(int wight) {
            this.wight = wight;
            return this;
        }

        public Builder setContentview(View contentview) {
            this.contentview = contentview;
            return this;
        }

        public PopWindowUnit build() {
            return new PopWindowUnit(this);
        }
    }
}
