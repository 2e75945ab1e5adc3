/*
 * Holds the five string fields of an order message attachment and turns itself into JSON with
 * fastjson whenever toJson is called. fastjson reads the public getters, so type, typeName, code,
 * remark and businessType become the JSON keys.
 */
package com.netease.nim.demo.session.extension;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 订单消息附件（自定义消息），如 ("SO", "销售订单", 编号, 备注, "SALESORDER")
 */
public class OrderAttachment implements MsgAttachment {

    private String type;
    private String typeName;
    private String code;
    private String remark;
    private String businessType;

    public OrderAttachment(String type, String typeName, String code, String remark, String businessType) {
        this.type = type;
        this.typeName = typeName;
        this.code = code;
        this.remark = remark;
        this.businessType = businessType;
    }

    public String getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getCode() {
        return code;
    }

    public String getRemark() {
        return remark;
    }

    public String getBusinessType() {
        return businessType;
    }

    @Override
    public String toJson(boolean send) {
        // The send flag is ignored, so the same JSON is produced whatever its value.
        return JSON.toJSONString(this);
    }
}
