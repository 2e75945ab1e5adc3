/*
 * Runs one signed HTTP request off the main thread and hands the outcome to an ApiRequestListener
 * on the main thread. The constructor stores the request parts. doInBackground prefixes the stored
 * base address and builds a GET, POST, PUT or multipart request. It adds token, sign, timestamp,
 * appKey and info headers, then returns either the response text or an Integer code (590, 600, 610
 * or 620). onPostExecute turns those codes, bodies containing "errorMsg" and bodies whose "status"
 * is "false" into onError calls, and passes everything else to onSuccess.
 */
package com.valtario.product.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.valtario.product.R;
import com.valtario.product.activity.LoginActivity;
import com.valtario.product.bean.ErrorMsg;
import com.valtario.product.bean.StatusModel;
import com.valtario.product.utils.FastJsonUtils;
import com.valtario.product.utils.Utils;
import com.valtario.product.utils.encrypt.Base64Coder;
import com.valtario.product.utils.encrypt.MD5Coder;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;

/**
 * Http请求动作及结果处理
 * 
 */
public class ApiAsyncTask extends AsyncTask<Void, Void, Object> {
    /** 请求结果默认的key值 */
    public static final String ERROR_MSG = "errorMsg";

    /** 请求头名称 */
    private String Header_timestamp = "timestamp";
    /**
     * The appKey value is sent as a header and is also the first part of the sign string, so both
     * must agree with what the server checks.
     */
    private String Header_appKey = "appKey";
    private String appKey = "YOUR_APP_KEY";
    private String Header_token = "token";

    private String Header_info = "info";
    private String Header_sign = "sign";

    private Context mContext;
    /**
     * The action path decides whether the stored token is sent, and it is echoed back to every
     * listener call.
     */
    private String mReuqestAction;
    private ApiRequestListener mApiListener;
    private String mHeaderKey;
    private HttpClient mClient;
    private String mUrl;
    /**
     * Used as the POST body through toString, or as the file description for FILE and ATTACH
     * requests.
     */
    private Object mObj;
    /**
     * Compared case-sensitively against "GET", "POST", "PUT", "FILE" and "ATTACH".
     */
    private String httpMethod;
    /**
     * Read on every request for the base address, the token and the info header. Multi-process
     * mode lets values written elsewhere be read here.
     */
    private SharedPreferences sp;

    public ApiAsyncTask(Context c, String requestAction, ApiRequestListener listener,
                        String headerKey, String url, Object obj, String method) {
        super();
        mContext = c;
        mReuqestAction = requestAction;
        mApiListener = listener;
        mHeaderKey = headerKey;
        // The HttpClient comes from HttpClientFactory rather than being created here.
        mClient = HttpClientFactory.get().getHttpClient();
        this.mUrl = url;
        this.mObj = obj;
        this.httpMethod = method;
        sp = mContext.getApplicationContext().getSharedPreferences("product_sp", Context.MODE_MULTI_PROCESS);
        // Removes an explicit port 80, e.g. "/x:80/api" becomes "/x/api". Other ports are kept
        // unchanged.
        if (mUrl.contains(":80/")) {
            mUrl = mUrl.replace(":80/", "/");
        } else {
            this.mUrl = url;
        }
    }

    @Override
    protected Object doInBackground(Void... params) {
        // Falls back to MarketAPI.API_BASE_URL when no "address" is stored. mUrl is appended as
        // is, so it must supply any separating slash itself.
        String url = sp.getString("address", MarketAPI.API_BASE_URL) + mUrl;

        /**
         * 1.检测网络是否通畅, 未通畅,返回590网络错误标识
         */
        if (!Utils.isNetworkAvailable(mContext)) {
            // onPostExecute reports 590 with the network_error string.
            return 590;
        }

        /**
         * 2.网络通畅，进行网络请求,处理请求结果 判断http请求状态值
         */

        HttpResponse response = null;
        // Stays null for any method outside the five handled. The first addHeader then throws, and
        // the generic catch returns 610.
        HttpUriRequest request = null;
        try {
            if ("GET".equals(httpMethod)) {
                request = new HttpGet(url);
                Log.i("Get请求", url);
            } else if ("POST".equals(httpMethod)) {
                StringEntity entity = null;
                try {
                    if (mObj != null) {
                        // With a null mObj the entity stays null, and the POST is sent without a
                        // body.
                        entity = new StringEntity(mObj.toString(), "UTF-8");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                request = new HttpPost(url);
                // The content type is fixed to JSON, so mObj.toString() has to produce JSON text.
                request.setHeader("Content-Type", "application/json");
                ((HttpPost) request).setEntity(entity);
                Log.i("Post请求", url);
                Log.i("Post入参", String.valueOf(mObj));
            } else if ("PUT".equals(httpMethod)) {
                // PUT sends no body; mObj is ignored.
                request = new HttpPut(url);
                Log.i("PUT请求", url);
            } else if ("FILE".equals(httpMethod)) {
                // getImageInputStream returns null for a missing single file or an unsupported
                // mObj type. The POST then has no entity.
                request = new HttpPost(url);
                ((HttpPost) request).setEntity(ApiRequestFactory
                        .getImageInputStream(mObj));
                Log.i("文件请求", url);
                Log.i("入参", mObj.toString());
            } else if ("ATTACH".equals(httpMethod)) {
                //附件上传
                request = new HttpPost(url);
                ((HttpPost) request).setEntity(ApiRequestFactory
                        .getFileInputStream(mObj));
                Log.i("附件请求", url);
                Log.i("入参", mObj.toString());
            }
            // The same timestamp goes into the sign and into the timestamp header, so the receiver
            // can recompute the sign.
            long timestamp = System.currentTimeMillis();
            // Matched against the action, not the URL. Both of these actions send and sign with an
            // empty token; every other action uses the stored "token", itself empty if none is
            // stored.
            if (mReuqestAction.equals("/eidpws/vip/user/login") || mReuqestAction.equals("/eidpws/core/common/upgrade/")) {
                request.addHeader(Header_token, "");
                request.addHeader(Header_sign, getSign(timestamp, ""));
            } else {
                String token = sp.getString("token", "");
                request.addHeader(Header_token, token);
                request.addHeader(Header_sign, getSign(timestamp, token));
            }
            request.addHeader(Header_timestamp, String.valueOf(timestamp));
            request.addHeader(Header_appKey, appKey);
            // Base64 of the stored "headparam_login" string, or of an empty string when none is
            // stored.
            request.addHeader(Header_info, Base64Coder.encodeBase64(sp.getString("headparam_login", "")));
            response = mClient.execute(request);
            int statusCode = response.getStatusLine().getStatusCode();
            String output = "";
            // PUT请求不读取结果，直接返回空串
            if (!("PUT".equals(httpMethod))) {
                output = Utils.getStringResponse(response);
                Log.i("接口出参(" + statusCode + ")", mReuqestAction + "\n" + output);

                /* 204 返回空串，404 返回610错误码 */
                if (statusCode == 204) {
                    output = "";
                } else if (statusCode == 404) {
                    return 610;
                }
            }
            return output;
        } catch (ConnectTimeoutException e) {
            return 590;
        } catch (HttpHostConnectException e) {
            e.printStackTrace();
            return 610;
        } catch (SocketTimeoutException e) {
            return 600;
        } catch (ClientProtocolException e) {
            // Protocol errors and illegal arguments, such as a malformed URL, both map to 620.
            return 620;
        } catch (IllegalArgumentException e) {
            return 620;
        } catch (IOException e) {
            // 请求抛异常，标识系统出错
            e.printStackTrace();
            return 610;
        } catch (Exception e) {
            e.printStackTrace();
            return 610;
        } finally {
            // Runs after the return value is fixed. The body has already been read into output, so
            // aborting and consuming it only frees the connection of the shared client.
            if (request != null) {
                request.abort();
            }
            if (response != null) {
                try {
                    HttpEntity entity = response.getEntity();
                    if (entity != null) {
                        entity.consumeContent();
                    }
                } catch (IOException e) {
                    Log.d("release", "release low-level resource error");
                }
            }
        }
    }

    /**
     * 根据 appKey、时间戳和 token 获取sign
     * @param timestamp 时间戳
     * @param token 登录token
     * @return 大写的MD5签名
     */
    private String getSign(long timestamp, String token) {
        // The sign is the uppercase MD5 of appKey, appSecret, timestamp and token joined with no
        // separators. With timestamp 1000 and token "t", the hashed text ends in "1000t".
        String appSecret = "YOUR_APP_SECRET";
        String str = appKey + appSecret + timestamp + token;
        return MD5Coder.toMD5String(str).toUpperCase();
    }

    @Override
    protected void onPostExecute(Object result) {
        // Without a listener the result is dropped.
        if (mApiListener == null) {
            return;
        } else if (mContext instanceof Activity) {
            Activity ac = (Activity) mContext;
            // A finishing Activity gets 590 with an empty message, whatever the result was.
            if (ac.isFinishing()) {
                mApiListener.onError(mReuqestAction, 590, "");
                return;
            }
        }
        // 异常类型
        if (result == null) {
            mApiListener.onError(mReuqestAction, 610, mContext.getString(R.string.sys_exception));
            return;
        }
        // 远程服务操作失败信息
        if (result instanceof StatusModel) {
            // Only a StatusModel whose status is false is reported. Otherwise it falls through to
            // the text checks below.
            StatusModel sm = (StatusModel) result;
            if (!sm.isStatus()) {
                mApiListener.onError(mReuqestAction, 620, sm.getMsg());
                return;
            }
        }
        // 参数异常
        if (result instanceof Integer && (Integer) result == 620) {
            mApiListener.onError(mReuqestAction, 620, mContext.getString(R.string.argument_exception));
            return;
        }
        // 系统异常
        if (result instanceof Integer && (Integer) result == 610) {
            mApiListener.onError(mReuqestAction, 610, mContext.getString(R.string.sys_exception));
            return;
        }
        // 590 and 600 share the network_error string but keep their own codes.
        if (result instanceof Integer && (Integer) result == 590) {
            mApiListener.onError(mReuqestAction, 590, mContext.getString(R.string.network_error));
            return;
        }
        if (result instanceof Integer && (Integer) result == 600) {
            mApiListener.onError(mReuqestAction, 600, mContext.getString(R.string.network_error));
            return;
        }
        // Any text containing "errorMsg" is treated as an ErrorMsg. If parsing it fails, the
        // listener gets 610 as a system error, once.
        if (result.toString().contains("errorMsg")) {
            ErrorMsg msg = null;
            try {
                msg = (ErrorMsg) FastJsonUtils.getSingleBean(result.toString(), ErrorMsg.class);
                mApiListener.onError(mReuqestAction, msg.getErrorCode(), msg.getErrorMsg());
            } catch (Exception e) {
                e.printStackTrace();
                if (msg == null) {
                    mApiListener.onError(mReuqestAction, 610, mContext.getString(R.string.sys_exception));
                }
            }
        } else {
            try {
                // Text without "errorMsg" is parsed as a JSON object. getString makes both a
                // boolean false and the text "false" match.
                com.alibaba.fastjson.JSONObject me = com.alibaba.fastjson.JSONObject.parseObject(result.toString());
                if (me.containsKey("status") && "false".equals(me.getString("status"))) {
                    ErrorMsg besf = new ErrorMsg();
                    // The "code" and "msg" fields of the body become the error code and message.
                    besf.setErrorCode(me.getInteger("code"));
                    besf.setErrorMsg(me.getString("msg"));
                    mApiListener.onError(mReuqestAction, besf.getErrorCode(), besf.getErrorMsg());
                    // After onError, code 1078 makes the activity from ShowErrorMsg.getDeActivity,
                    // if there is one, open LoginActivity and finish itself.
                    if (besf.getErrorCode() == 1078) {
                        Activity ac = ShowErrorMsg.getDeActivity();
                        Intent intent = new Intent();
                        if (ac != null) {
                            intent.setClass(ac, LoginActivity.class);
                            ac.startActivity(intent);
                            ac.finish();
                        }


                    }

                    return;
                }
            } catch (Exception e) {
                // Parsing failures, e.g. for non-JSON text or the empty result of a 204 or PUT,
                // are swallowed, and the result still reaches onSuccess.
                e.printStackTrace();
            }

            try {
                // onSuccess receives the raw result. Exceptions it throws are only logged, never
                // turned into onError.
                this.mApiListener.onSuccess(this.mReuqestAction, result);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Http动作处理监听接口
     * 
     */

    public interface ApiRequestListener {
        /**
         * 成功
         * 
         * @param action 请求动作
         * @param obj 请求结果
         */
        public abstract void onSuccess(String action, Object obj)
                throws Exception;

        /**
         * 失败
         * 
         * @param action 请求动作
         * @param code 错误码
         * @param msg 错误信息
         */
        public abstract void onError(String action, int code, String msg);

    }

}
