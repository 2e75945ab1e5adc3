/*
 * Links a goods item, by partRecId, to a related item kept two ways: as its number in relPart and
 * as a Goods object in relGoods. The setters do not keep these in step.
 */
package com.valtario.product.bean;

import java.io.Serializable;

/**
 * 商品关联关系
 */
public class GoodsRelation implements Serializable{
	private String partRecId;//商品ID
	private String relPart;//商品编号
	private Goods relGoods;//关联商品
	public String getPartRecId() {
		return partRecId;
	}
	public void setPartRecId(String partRecId) {
		this.partRecId = partRecId;
	}
	public String getRelPart() {
		return relPart;
	}
	public void setRelPart(String relPart) {
		this.relPart = relPart;
	}
	public Goods getRelGoods() {
		return relGoods;
	}
	public void setRelGoods(Goods relGoods) {
		this.relGoods = relGoods;
	}
	
	
}
