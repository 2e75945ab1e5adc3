package com.wheel.widget;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 解析 assets/addressStreet.xml：
 * &lt;root&gt;&lt;district name=".."&gt;&lt;street name=".."/&gt;...&lt;/district&gt;...&lt;/root&gt;
 * 得到 区县名 → 街道名数组
 */
public class StreetXmlParserHandler extends DefaultHandler {

    private Map<String, String[]> dataList = new HashMap<String, String[]>();

    private String districtName;
    private List<String> streets;

    public Map<String, String[]> getDataList() {
        return dataList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        if ("district".equals(qName)) {
            districtName = attributes.getValue("name");
            streets = new ArrayList<String>();
        } else if ("street".equals(qName) && streets != null) {
            streets.add(attributes.getValue("name"));
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if ("district".equals(qName)) {
            dataList.put(districtName, streets.toArray(new String[streets.size()]));
            districtName = null;
            streets = null;
        }
    }
}
