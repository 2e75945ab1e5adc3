/*
 * Carries the data for a store front page: a String-to-String banner map, three lists of
 * DisplayProduct, a default delivery type, a stock cap, and maintenance and return flags. It only
 * stores and returns values; nothing here fills defaults or checks for null, so a freshly built
 * instance returns null for every object field.
 */
package com.valtario.product.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class OnlineStoreIndex implements Serializable {
    private Map<String,String> banners;
    private List<DisplayProduct> newParts;
    private List<DisplayProduct> hotParts;
    private List<DisplayProduct> likeParts;
    private String defaultDeliveryType;
    /**
     * Boxed so it can be null when not supplied; callers must check before unboxing to int.
     */
    private Integer maxStockQty;
    private String maintenanceMsg;
    /**
     * Primitive flags read as false until set, unlike the object fields, which read as null.
     */
    private boolean allowReturn;
    private boolean maintenanceMode;


    public boolean isAllowReturn() {
        return allowReturn;
    }

    public void setAllowReturn(boolean allowReturn) {
        this.allowReturn = allowReturn;
    }

    public boolean isMaintenanceMode() {
        return maintenanceMode;
    }

    public void setMaintenanceMode(boolean maintenanceMode) {
        this.maintenanceMode = maintenanceMode;
    }

    public String getMaintenanceMsg() {
        return maintenanceMsg;
    }

    public void setMaintenanceMsg(String maintenanceMsg) {
        this.maintenanceMsg = maintenanceMsg;
    }

    public Integer getMaxStockQty() {
        return maxStockQty;
    }

    public void setMaxStockQty(Integer maxStockQty) {
        this.maxStockQty = maxStockQty;
    }

    /**
     * Returns the held map itself, so changes made through it alter this object.
     */
    public Map<String, String> getBanners() {
        return banners;
    }

    public void setBanners(Map<String, String> banners) {
        this.banners = banners;
    }

    public List<DisplayProduct> getNewParts() {
        return newParts;
    }

    public void setNewParts(List<DisplayProduct> newParts) {
        this.newParts = newParts;
    }

    public List<DisplayProduct> getHotParts() {
        return hotParts;
    }

    public void setHotParts(List<DisplayProduct> hotParts) {
        this.hotParts = hotParts;
    }

    public List<DisplayProduct> getLikeParts() {
        return likeParts;
    }

    public void setLikeParts(List<DisplayProduct> likeParts) {
        this.likeParts = likeParts;
    }

    public String getDefaultDeliveryType() {
        return defaultDeliveryType;
    }

    public void setDefaultDeliveryType(String defaultDeliveryType) {
        this.defaultDeliveryType = defaultDeliveryType;
    }


}
