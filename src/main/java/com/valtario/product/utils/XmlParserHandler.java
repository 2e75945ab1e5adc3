/*
 * SAX handler that builds a province, city and district tree from the address XML, reading only
 * each element's name attribute. startElement creates a model and holds it in a field as the
 * current one. endElement then adds the finished district to the current city, the city to the
 * current province, and the province to the list. The XML must be properly nested, or children are
 * added to a null or stale parent.
 */
package com.valtario.product.utils;

import com.valtario.product.bean.address.CityModel;
import com.valtario.product.bean.address.DistrictModel;
import com.valtario.product.bean.address.ProvinceModel;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析 assets/address.xml(区县的 zipcode 属性不读取)：
 * &lt;root&gt;&lt;province name=""&gt;&lt;city name=""&gt;&lt;district name="" zipcode=""/&gt;&lt;/city&gt;&lt;/province&gt;&lt;/root&gt;
 */
public class XmlParserHandler extends DefaultHandler {

    /** 所有省份 */
    private List<ProvinceModel> provinceList = new ArrayList<ProvinceModel>();

    private ProvinceModel provinceModel;
    private CityModel cityModel;
    private DistrictModel districtModel;

    public XmlParserHandler() {
    }

    public List<ProvinceModel> getDataList() {
        return provinceList;
    }

    @Override
    public void startDocument() throws SAXException {
        // Each parse starts a new list, so reusing the handler does not append to earlier results;
        // a list taken earlier from getDataList is no longer updated.
        provinceList = new ArrayList<ProvinceModel>();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        // localName is empty when the parser is not namespace-aware, so the qualified name is used
        // instead.
        String tag = localName == null || localName.length() == 0 ? qName : localName;
        if ("province".equals(tag)) {
            provinceModel = new ProvinceModel();
            provinceModel.setName(attributes.getValue("name"));
            provinceModel.setCities(new ArrayList<CityModel>());
        } else if ("city".equals(tag)) {
            cityModel = new CityModel();
            cityModel.setName(attributes.getValue("name"));
            cityModel.setDistricts(new ArrayList<DistrictModel>());
        } else if ("district".equals(tag)) {
            districtModel = new DistrictModel();
            districtModel.setName(attributes.getValue("name"));
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        String tag = localName == null || localName.length() == 0 ? qName : localName;
        if ("district".equals(tag)) {
            // Adding on the end tag attaches each child once it is complete, keeping the XML's
            // order.
            cityModel.getDistricts().add(districtModel);
        } else if ("city".equals(tag)) {
            provinceModel.getCities().add(cityModel);
        } else if ("province".equals(tag)) {
            provinceList.add(provinceModel);
        }
    }
}
