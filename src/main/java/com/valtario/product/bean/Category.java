/*
 * Holds one product category as plain mutable state: a no-argument constructor plus one getter and
 * one setter per field, with no validation, defaults or logic between them. The tree is kept only
 * as a parent id string, so callers build the hierarchy themselves. Java serialization carries
 * every field, since none is transient.
 */
package com.valtario.product.bean;

import java.io.Serializable;

/**
 * 商品分类
 */
public class Category implements Serializable {
    /**
     * Fixed at 1, so adding or removing fields does not by itself change the stream identity, and
     * Java serialization fills fields missing from an old stream with their defaults.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String categoryName; //分类名称
    private String parentId; //上级分类ID
    private String parentName; //上级分类名称(客户端填)
    /**
     * A String, not a number, so a level test must use equals: "1".equals(goodsLevel) is true, but
     * it is false for null or for " 1" with a space.
     */
    private String goodsLevel; //层级, "1" 为顶级
    private String thumbnail; //图片
    /**
     * Both flags default to false on a new instance and are never derived from other fields here.
     */
    private boolean hasChildren; //是否有下级
    private boolean selected; //左侧列表选中
    private int section; //分组头ID

    public Category() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getGoodsLevel() {
        return goodsLevel;
    }

    public void setGoodsLevel(String goodsLevel) {
        this.goodsLevel = goodsLevel;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public boolean isHasChildren() {
        return hasChildren;
    }

    public void setHasChildren(boolean hasChildren) {
        this.hasChildren = hasChildren;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }
}
