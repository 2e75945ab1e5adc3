/*
 * Describes one goods item: its code, name, model, unit, type, serial-number rule, gift flag,
 * normal price and last change. The fields have plain getters and setters. The exceptions are
 * getId, getEnableSn, getSerialRuleId and getPnModel, which turn a missing value into an empty
 * string; getPnModel also trims.
 */
package com.valtario.product.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 商品管理
 */
public class Goods implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private String id;
	private String partRef;// 编码
	private String partName;// 名称

	private String unitName;//单位名称

	private String pnModel;//型号


	private String goodsTypeName;//商品类型

	private String goodsTypeId;// 商品类型ID

	private String unitId;// 单位ID
	
	private String enableSn;
	
	private String udf6;
	
	private String serialRuleId;
	
	private String modifyEmpName;//最后修改人名称
	
	private Date modifyTime;//最后修改时间
	
	private String giftFlag;//是否赠品
	/**
	 * BigDecimal keeps the exact price, and no rounding is applied here.
	 */
	private BigDecimal normalPrice;

	public BigDecimal getNormalPrice() {
		return normalPrice;
	}

	public void setNormalPrice(BigDecimal normalPrice) {
		this.normalPrice = normalPrice;
	}

	public String getGoodsTypeId() {
		return goodsTypeId;
	}

	public void setGoodsTypeId(String goodsTypeId) {
		this.goodsTypeId = goodsTypeId;
	}

	public String getPartRef() {
		return partRef;
	}

	public void setPartRef(String partRef) {
		this.partRef = partRef;
	}

	/**
	 * Only null becomes "", while an empty string passes through as it is.
	 */
	public String getSerialRuleId() {
		return serialRuleId==null?"":serialRuleId;
	}

	public void setSerialRuleId(String serialRuleId) {
		this.serialRuleId = serialRuleId;
	}

	public String getModifyEmpName() {
		return modifyEmpName;
	}

	public void setModifyEmpName(String modifyEmpName) {
		this.modifyEmpName = modifyEmpName;
	}

	public Date getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(Date modifyTime) {
		this.modifyTime = modifyTime;
	}

	public String getUnitId() {
		return unitId;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	/**
	 * TextUtils.isEmpty is true for both null and "", so either one comes back as "" and callers
	 * never see null.
	 */
	public String getEnableSn() {
		return TextUtils.isEmpty(enableSn)?"":enableSn;
	}

	public void setEnableSn(String enableSn) {
		this.enableSn = enableSn;
	}

	public String getUdf6() {
		return udf6;
	}

	public void setUdf6(String udf6) {
		this.udf6 = udf6;
	}

	/**
	 * Uses the same null-to-empty rule as getEnableSn.
	 */
	public String getId() {
		return TextUtils.isEmpty(id)?"":id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPartName() {
		return partName;
	}

	public void setPartName(String partName) {
		this.partName = partName;
	}

	/**
	 * Trims the field itself on each call, so reading changes the stored value. E.g. " X1 " is
	 * stored back and returned as "X1", and "   " becomes "".
	 */
	public String getPnModel() {
		if(TextUtils.isEmpty(pnModel)==false)
			pnModel =pnModel.trim();

		return TextUtils.isEmpty(pnModel)?"":pnModel;
	}

	public void setPnModel(String pnModel) {
		this.pnModel = pnModel;
	}

	public String getGoodsTypeName() {
		return goodsTypeName;
	}

	public void setGoodsTypeName(String goodsTypeName) {
		this.goodsTypeName = goodsTypeName;
	}

	public String getGiftFlag() {
		return giftFlag;
	}

	public void setGiftFlag(String giftFlag) {
		this.giftFlag = giftFlag;
	}
}
