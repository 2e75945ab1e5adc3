/*
 * Maps the stored CityBean entries to a list of their names, keeping the list order.
 */
package org.feezu.liuli.timeselector.lightui;

import java.util.ArrayList;
import java.util.List;

public class CityDataArrayList extends ArrayList<CityBean> {
    public List<String> toListData(){
        List<String> ls=new ArrayList<>();
        for (CityBean CityBean : this) {
            ls.add(CityBean.getName());
        }
        return ls;
    }
}
