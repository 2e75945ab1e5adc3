/*
 * Builds three prompt dialogs on the PromptDialog builder, each with fixed Chinese text on its
 * buttons. The discard prompt and the message-then-leave prompt finish the calling screen when OK
 * is pressed. The plain message prompt only closes itself. Every method returns the dialog from
 * create() and does not call show() itself.
 */
package com.valtario.product.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 常用提示对话框
 */
public class DialogFactory {

    /**
     * 放弃当前填写并返回的确认框：确定关闭当前界面，取消留在本页
     */
    public static Dialog newPromptDailog(final Context context) {
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        builder.setMessage("确定放弃当前填写的信息并返回吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The screen is finished only when the context is an Activity; with any other
                // context, OK just closes the dialog.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only dismisses, leaving the current screen open.
                dialog.dismiss();
            }
        });
        return builder.create();
    }

    /**
     * 只显示消息的提示框，确定后关闭对话框
     */
    public static Dialog newDailogObject(Context context, String msg) {
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        builder.setMessage(msg);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // OK only dismisses; no screen is finished.
                dialog.dismiss();
            }
        });
        return builder.create();
    }

    /**
     * 提示框，确定后关闭对话框并返回上一页
     */
    public static Dialog newDailogUppage(final Context context, String msg) {
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        builder.setMessage(msg);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        Dialog dialog = builder.create();
        // With cancelability off, the back key cannot close this dialog, so OK, which also
        // finishes the Activity, is the only way out.
        dialog.setCancelable(false);
        return dialog;
    }
}
