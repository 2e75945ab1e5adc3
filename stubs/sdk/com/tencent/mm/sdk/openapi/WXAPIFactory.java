// Stand-in for the WeChat SDK's WXAPIFactory. There is no WeChat app here: a payment request comes
// back at once, the way WeChat returns to the app, as a "user cancelled" (-2) answer.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

    /**
     * Only a test may set this: the errCode that a payment answer carries (0 = paid).
     * Null (the default) means the user cancelled (-2).
     */
    public static Integer testErrCode = null;

    /** Extras of the intent that carries an answer back to the app's wxapi.WXPayEntryActivity. */
    static final String EXTRA_RESP_TYPE = "standin_wxapi_resp_type";
    static final String EXTRA_RESP_ERRCODE = "standin_wxapi_resp_errcode";
    static final String EXTRA_RESP_EXTDATA = "standin_wxapi_resp_extdata";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new LocalWXAPI(context, appId);
    }

    private static class LocalWXAPI implements IWXAPI {

        private final Context context;
        private String appId;

        LocalWXAPI(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        /**
         * A PayReq opens the app's "<package>.wxapi.WXPayEntryActivity" with the answer, as WeChat
         * does when it returns from its payment screen.
         */
        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof PayReq)) {
                return false;
            }
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
            intent.putExtra(EXTRA_RESP_TYPE, req.getType());
            intent.putExtra(EXTRA_RESP_ERRCODE, testErrCode != null ? testErrCode : -2);
            intent.putExtra(EXTRA_RESP_EXTDATA, ((PayReq) req).extData);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                return false;
            }
            return true;
        }

        /** Hands an answer carried by the intent to the handler; an intent without one is ignored. */
        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || !intent.hasExtra(EXTRA_RESP_TYPE)) {
                return false;
            }
            if (intent.getIntExtra(EXTRA_RESP_TYPE, 0) != 5) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = intent.getIntExtra(EXTRA_RESP_ERRCODE, -1);
            resp.errStr = resp.errCode == -2 ? "用户取消" : null;
            resp.extData = intent.getStringExtra(EXTRA_RESP_EXTDATA);
            handler.onResp(resp);
            return true;
        }
    }
}
