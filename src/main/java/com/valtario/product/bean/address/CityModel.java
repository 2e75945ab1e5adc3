/*
 * Holds one city in an address hierarchy: an id, a name and its list of DistrictModel entries. The
 * name passes through Utils.IsNullString in the value-taking constructor, getName and toString,
 * and the id does so in getId. Setters store values as given, and the districts list is kept by
 * reference.
 */
package com.valtario.product.bean.address;

import com.valtario.product.utils.Utils;

import java.util.List;

public class CityModel {

    private String id;
    private String name;
    private List<DistrictModel> districts;

    public CityModel() {
        super();
    }

    public CityModel(String name, List<DistrictModel> districts) {
        super();
        this.name = Utils.IsNullString(name);
        this.districts = districts;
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

    public List<DistrictModel> getDistricts() {
        return districts;
    }

    public void setDistricts(List<DistrictModel> districts) {
        this.districts = districts;
    }

    @Override
    public String toString() {
        return "CityModel [name=" + Utils.IsNullString(name) + ", districtList=" + districts + "]";
    }
}
