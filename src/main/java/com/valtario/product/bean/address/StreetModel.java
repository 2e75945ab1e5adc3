/*
 * Holds a single street name, the leaf of the address hierarchy; the constructor, getter and
 * toString pass it through Utils.IsNullString, while the setter stores it unchanged.
 */
package com.valtario.product.bean.address;

import com.valtario.product.utils.Utils;

public class StreetModel {

    private String name;

    public StreetModel() {
        super();
    }

    public StreetModel(String name) {
        super();
        this.name = Utils.IsNullString(name);
    }

    public String getName() {
        return Utils.IsNullString(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "StreetModel [name=" + Utils.IsNullString(name) + "]";
    }
}
