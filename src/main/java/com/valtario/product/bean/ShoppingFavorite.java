/*
 * One favorited product: its goods id, name and picture reference, stored as strings with plain
 * accessors and no checks.
 */
package com.valtario.product.bean;

import java.io.Serializable;

/**
 * 收藏
 */
public class ShoppingFavorite implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Named partRecordId here, while PartnerStock and PostGoodsBean call their goods id partRecId,
     * so mapping between them must use each class's own name.
     */
    private String partRecordId; //商品ID
    private String partName; //商品名称
    private String attachment; //图片

    public ShoppingFavorite() {
    }

    public String getPartRecordId() {
        return partRecordId;
    }

    public void setPartRecordId(String partRecordId) {
        this.partRecordId = partRecordId;
    }

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }
}
