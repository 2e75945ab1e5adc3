/*
 * Holds one province at the top of an address hierarchy, with an id, a name and a list of
 * CityModel entries. Reads of name and id go through Utils.IsNullString, while setters store raw
 * values. The cities list is kept and returned by reference, so changes made to it show through
 * the model.
 */
package com.valtario.product.bean.address;

import com.valtario.product.utils.Utils;

import java.util.List;

public class ProvinceModel {

    private String id;
    private String name;
    private List<CityModel> cities;

    public ProvinceModel() {
        super();
    }

    public ProvinceModel(String name, List<CityModel> cities) {
        super();
        this.name = Utils.IsNullString(name);
        this.cities = cities;
    }

    public String getName() {
        return Utils.IsNullString(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return Utils.IsNullString(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<CityModel> getCities() {
        return cities;
    }

    public void setCities(List<CityModel> cities) {
        this.cities = cities;
    }

    @Override
    public String toString() {
        return "ProvinceModel [name=" + Utils.IsNullString(name) + ", cityList=" + cities + "]";
    }
}
