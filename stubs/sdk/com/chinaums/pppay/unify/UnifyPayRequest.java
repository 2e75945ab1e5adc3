// Stand-in for the Chinaums unified-pay SDK's UnifyPayRequest (payChannel "01" WeChat, "02" Alipay, "03" UMS).
package com.chinaums.pppay.unify;

public class UnifyPayRequest {

    public String payChannel;

    public String payData;
}
