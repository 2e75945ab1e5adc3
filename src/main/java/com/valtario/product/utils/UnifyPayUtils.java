/*
 * Sends a payment either as a UnifyPayPlugin request or through UPPayAssistEx.startPay, chosen by
 * a pay-type key. init must run first, because it stores the context in a static field that every
 * toast, dialog and request uses. showSingDialog lets the user pick one of three keys and hands
 * the key and its label to a ReturnData callback; that key is the one choicePay expects.
 */
package com.valtario.product.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.unionpay.UPPayAssistEx;

import org.json.JSONException;
import org.json.JSONObject;

public class UnifyPayUtils {
	private static Context mContext;
	int choice;

	public static UnifyPayPlugin init(Context context) {
		mContext = context;
		return UnifyPayPlugin.getInstance(context);
	}

	/**
	 *
	 * @param type 支付类型
	 * @param data 预支付订单
	 */
	public static void choicePay(String type, String data) {
		// An empty key and an unknown key both show the same toast and send nothing.
		if (TextUtils.isEmpty(type)) {
			Toast.makeText(mContext, "请选择支付方式", Toast.LENGTH_LONG).show();
			return;
		}

		switch (type) {
			case "WX_PRE_ORDER":
				payWX(data);
				break;
			case "ALI_PRE_ORDER":
				payAliPay(data);
				break;
			case "UAC_PRE_ORDER":
				payCloudQuickPay(data);
				break;
			default:
				Toast.makeText(mContext, "请选择支付方式", Toast.LENGTH_LONG).show();
				break;
		}
	}
	/**
	 * 微信支付
	 *
	 * @param data 预支付订单
	 */
	private static void payWX(String data) {
		/**
		 * 构造支付请求对象
		 */
		UnifyPayRequest msg = new UnifyPayRequest();
		/**
		 * 支付渠道
		 */
		msg.payChannel = "01";
		// data is passed through unchanged as the request payload.
		msg.payData = data;
		UnifyPayPlugin.getInstance(mContext).sendPayRequest(msg);
	}

	/**
	 * 支付宝支付
	 *
	 * @param data 支付订单
	 */
	private static void payAliPay(String data) {
		/**
		 * 构造支付请求对象
		 */
		UnifyPayRequest msg = new UnifyPayRequest();
		/**
		 * 支付渠道
		 */
		msg.payChannel = "02";
		msg.payData = data;
		UnifyPayPlugin.getInstance(mContext).sendPayRequest(msg);

	}

	/**
	 * 银联支付
	 * @param data 支付订单
	 */
	private static void payUMSPay(String data) {
		/**
		 * 构造支付请求对象
		 */
		UnifyPayRequest msg = new UnifyPayRequest();
		/**
		 * 支付渠道
		 */
		msg.payChannel = "03";
		msg.payData = data;
		UnifyPayPlugin.getInstance(mContext).sendPayRequest(msg);

	}
	/**
	 * 云闪付支付
	 *
	 * @param data 支付订单
	 */
	private static void payCloudQuickPay(String data) {
		/**
		 * 从支付订单中取出tn
		 */
		String tn="空";
		try {
			// data must be JSON with a string "tn". If parsing fails or "tn" is missing, the error
			// is printed and the fallback tn set above is still passed to startPay.
			JSONObject object = new JSONObject(data);
			tn = object.getString("tn");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		UPPayAssistEx.startPay(mContext,null, null, tn, "00");

		Log.d("test","云闪付支付 tn = "+tn);
	}
	public static void  showSingDialog(final ReturnData returnData){
		final String[] items = {"微信", "支付宝", "银联云闪付"};
		// Parallel to items, so the same index gives both the key and its display label.
		final String[] itemName = {"WX_PRE_ORDER","ALI_PRE_ORDER","UAC_PRE_ORDER"};
		AlertDialog.Builder listDialog =
				new AlertDialog.Builder(mContext);
		listDialog.setTitle("请选择银联支付方式");
		listDialog.setCancelable(false);
		listDialog.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// which 下标从0开始
				if (which == -1)return;
				// The chosen key and its label go to the callback; the dialog cannot be cancelled,
				// so the user must pick one.
				returnData.retrunData(itemName[which],items[which]);
			}
		});
		listDialog.show();
	}
	public interface ReturnData{
		public void retrunData(String Key,String value);
	}
}
