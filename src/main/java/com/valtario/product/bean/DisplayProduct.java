/*
 * Holds one product as shown in the shop: identity and codes, category and unit, several prices,
 * sales and stock quantities, flags, HTML detail text, and nested collections for photos,
 * parameters, related products, bundles and tier prices. It is a passive container in which every
 * accessor reads or writes a single field, and no price, stock or selection logic runs here.
 * Nested lists are kept by reference, and relationGoods holds further DisplayProduct objects, so
 * one instance can reach others through it.
 */
package com.valtario.product.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 商城商品
 */
public class DisplayProduct implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * equals and hashCode are not overridden, so two instances with the same id count as different
     * keys in a HashSet or HashMap.
     */
    private String id;
    private String productName; //名称
    private String productNo; //编号
    private String productCode; //编码
    private String pnModel; //型号
    private String categoryId;
    private String categoryName;
    private String unitId;
    private String unitName;
    private String thumbnail; //图片
    /**
     * price, normalPrice and currentPrice are three independent fields; setting one never updates
     * the others, so a caller showing a discount must fill each one itself.
     */
    private BigDecimal price; //价格
    private BigDecimal normalPrice; //原价
    private BigDecimal currentPrice; //当前价格
    /**
     * Quantities are BigDecimal, so fractional units fit. Test stock with
     * qtyStock.compareTo(BigDecimal.ZERO) > 0, since equals treats 0 and 0.00 as different.
     */
    private BigDecimal qtySales; //数量
    private BigDecimal qtyStock; //库存
    /**
     * A String flag rather than a boolean: "Y".equals(isFavorite) is false for null, for lowercase
     * "y" and for any other text.
     */
    private String isFavorite; //是否收藏 Y/N
    /**
     * Held as one joined String: splitting "new, hot" on "," yields "new" and " hot" with a
     * leading space, because nothing here trims.
     */
    private String partTags; //标签(逗号分隔)
    private String salesAttributes; //销售属性
    private String salesStatus; //销售状态
    /**
     * Stored as raw HTML text, and this class neither escapes nor alters it.
     */
    private String detailContent; //详情(HTML)
    private List<ProductDetail> photoAlbum; //相册
    private List<ProductParam> properties; //参数
    /**
     * Holds DisplayProduct instances, so serializing a product also serializes each related
     * product and their own related lists. If two products list each other, Java serialization
     * writes a back-reference for the second visit instead of looping.
     */
    private List<DisplayProduct> relationGoods; //关联商品
    /**
     * Declared as ArrayList rather than List, so the setter accepts only an ArrayList; passing
     * Collections.emptyList() does not compile.
     */
    private ArrayList<DisplayPackInfo> packInfos; //套装
    private List<QuantityPriceStrategy> quantityPriceStrategies; //梯度价格
    /**
     * Defaults to false, and nothing in the bean ever sets it.
     */
    private boolean select; //选中

    public DisplayProduct() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductNo() {
        return productNo;
    }

    public void setProductNo(String productNo) {
        this.productNo = productNo;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getPnModel() {
        return pnModel;
    }

    public void setPnModel(String pnModel) {
        this.pnModel = pnModel;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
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

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getNormalPrice() {
        return normalPrice;
    }

    public void setNormalPrice(BigDecimal normalPrice) {
        this.normalPrice = normalPrice;
    }

    public BigDecimal getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(BigDecimal currentPrice) {
        this.currentPrice = currentPrice;
    }

    public BigDecimal getQtySales() {
        return qtySales;
    }

    public void setQtySales(BigDecimal qtySales) {
        this.qtySales = qtySales;
    }

    public BigDecimal getQtyStock() {
        return qtyStock;
    }

    public void setQtyStock(BigDecimal qtyStock) {
        this.qtyStock = qtyStock;
    }

    public String getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(String isFavorite) {
        this.isFavorite = isFavorite;
    }

    public String getPartTags() {
        return partTags;
    }

    public void setPartTags(String partTags) {
        this.partTags = partTags;
    }

    public String getSalesAttributes() {
        return salesAttributes;
    }

    public void setSalesAttributes(String salesAttributes) {
        this.salesAttributes = salesAttributes;
    }

    public String getSalesStatus() {
        return salesStatus;
    }

    public void setSalesStatus(String salesStatus) {
        this.salesStatus = salesStatus;
    }

    public String getDetailContent() {
        return detailContent;
    }

    public void setDetailContent(String detailContent) {
        this.detailContent = detailContent;
    }

    public List<ProductDetail> getPhotoAlbum() {
        return photoAlbum;
    }

    public void setPhotoAlbum(List<ProductDetail> photoAlbum) {
        this.photoAlbum = photoAlbum;
    }

    public List<ProductParam> getProperties() {
        return properties;
    }

    public void setProperties(List<ProductParam> properties) {
        this.properties = properties;
    }

    public List<DisplayProduct> getRelationGoods() {
        return relationGoods;
    }

    public void setRelationGoods(List<DisplayProduct> relationGoods) {
        this.relationGoods = relationGoods;
    }

    /**
     * Returns the stored ArrayList itself, so callers can add or remove bundles in place.
     */
    public ArrayList<DisplayPackInfo> getPackInfos() {
        return packInfos;
    }

    public void setPackInfos(ArrayList<DisplayPackInfo> packInfos) {
        this.packInfos = packInfos;
    }

    public List<QuantityPriceStrategy> getQuantityPriceStrategies() {
        return quantityPriceStrategies;
    }

    public void setQuantityPriceStrategies(List<QuantityPriceStrategy> quantityPriceStrategies) {
        this.quantityPriceStrategies = quantityPriceStrategies;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
