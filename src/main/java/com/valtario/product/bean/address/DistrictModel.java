/*
 * One district node in the address tree, holding its name and its list of streets.
 */
package com.valtario.product.bean.address;

import com.valtario.product.utils.Utils;

import java.util.List;

/**
 * Address node for one district (区/县) and its streets.
 */
public class DistrictModel {

    private String name;
    private List<StreetModel> streets;

    public DistrictModel() {
        super();
    }

    public String getName() {
        // The getter passes name through Utils.IsNullString instead of returning the field
        // directly, while the setter stores its input unchanged.
        return Utils.IsNullString(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<StreetModel> getStreets() {
        return streets;
    }

    public void setStreets(List<StreetModel> streets) {
        this.streets = streets;
    }
}
