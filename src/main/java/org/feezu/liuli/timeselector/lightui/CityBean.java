package org.feezu.liuli.timeselector.lightui;

import java.io.Serializable;

/**
 * A city (or other named place) in a CityDataArrayList.
 */
public class CityBean implements Serializable {

    private String name;

    public CityBean() {
    }

    public CityBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
