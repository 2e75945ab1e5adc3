/*
 * One line of a goods pack: the part as a Goods object and as partRecId, its quantity, a
 * replaceable flag and a link back to the owning GoodsPack.
 */
package com.valtario.product.bean;

import java.io.Serializable;

/**
 * 服务标准子表
 */
public class GoodsPackDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	// 明细ID
	private String id;
	// 配件
	private Goods goods;

	/**
	 * setParentObj only stores this reference and does not change the pack itself.
	 */
	private GoodsPack parentObj;
	
	private String partRecId;

	

	// 可替换商品
	private String canReplace;
	// 数量
	private Integer partQty;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPartRecId() {
		return partRecId;
	}

	public void setPartRecId(String partRecId) {
		this.partRecId = partRecId;
	}

	public Goods getGoods() {
		return goods;
	}

	public void setGoods(Goods goods) {
		this.goods = goods;
	}

	public String getCanReplace() {
		return canReplace;
	}

	/**
	 * This is an Integer, so it is null when unset, and unboxing that null to int throws.
	 */
	public Integer getPartQty() {
		return partQty;
	}

	public void setPartQty(Integer partQty) {
		this.partQty = partQty;
	}

	public void setCanReplace(String canReplace) {
		this.canReplace = canReplace;
	}

	public GoodsPack getParentObj() {
		return parentObj;
	}

	public void setParentObj(GoodsPack parentObj) {
		this.parentObj = parentObj;
	}
	
}
