// Stand-in for the WeChat SDK's BaseResp (answer delivered back to the app): errCode 0 ok, -1 error, -2 user cancelled.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public int errCode;

    public String errStr;

    public abstract int getType();
}
