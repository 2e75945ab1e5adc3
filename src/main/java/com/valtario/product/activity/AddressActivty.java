/*
 * Lets the user create or edit a delivery address and send it to the server. onCreate sets up the
 * form and the four picker wheels. For an edit, it fills the form from the Address passed in the
 * intent. Tapping the district field parses a bundled XML asset into province, city, district and
 * street name lists, and cascading update methods keep each wheel's list in step with the wheel
 * above it. Confirming the picker copies the wheel state into the confirmed names and the form
 * text. Saving validates the fields, copies them into the Address, posts it as JSON and, when the
 * reply reports success, returns it to the caller with result code 103.
 */
package com.valtario.product.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valtario.product.R;
import com.valtario.product.bean.Address;
import com.valtario.product.bean.address.CityModel;
import com.valtario.product.bean.address.DistrictModel;
import com.valtario.product.bean.address.ProvinceModel;
import com.valtario.product.bean.address.StreetModel;
import com.valtario.product.net.ApiAsyncTask;
import com.valtario.product.net.MarketAPI;
import com.valtario.product.utils.Utils;
import com.valtario.product.utils.XmlParserHandler;
import com.wheel.widget.OnWheelChangedListener;
import com.wheel.widget.StreetXmlParserHandler;
import com.wheel.widget.WheelView;
import com.wheel.widget.adapters.ArrayWheelAdapter;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Acts as its own click, request and wheel-change listener, so each callback decides what to do by
 * which view, URL or wheel raised it.
 */
public class AddressActivty extends BaseActivity implements View.OnClickListener, ApiAsyncTask.ApiRequestListener,OnWheelChangedListener {

    private WheelView mViewProvince;
    private WheelView mViewCity;
    private WheelView mViewDistrict;
    private WheelView mViewStreet;
    private ImageView rightImageView;
    private EditText receiptNameTV;
    private EditText receiptPhoneTV;
    private EditText receiptAddressTV;
    private EditText receiverTelTV;
    private EditText districtTV;
    private EditText streetTV;
    private EditText sure_btn;
    private CheckBox defaultLink_cb;

    private String receiverPhone;
    private String receiverName;
    private String receiverTel;
    private String receiverAddress;
    /**
     * Starts as a fresh Address that carries the customer id. In edit mode onCreate replaces it
     * with the one from the intent, and saveData fills and posts whichever object is held here.
     */
    private Address address = new Address();
    private boolean updateFlag = false;
    private String customerId = "";
    private String customerName = "";

    /**
     * Built by getAddressData: provinces in file order, plus maps from a province name to its city
     * names, a city name to its district names, and a district name to its street names. Keys are
     * bare names, so equal names share one entry and the last one put wins. Empty city or district
     * lists are stored as a single empty string so the wheels always have an item.
     */
    protected String[] mProvinceDatas;
    protected Map<String, String[]> mCitisDatasMap = new HashMap<>();
    protected Map<String, String[]> mDistrictDatasMap = new HashMap<>();
    protected Map<String, String[]> mStreetDatasMap = new HashMap<>();
    /**
     * The mCurrent names follow the wheels as they move. The confirmed names below change only
     * when the district picker is confirmed or the form is filled for an edit, and saveData sends
     * only the confirmed ones.
     */
    protected String mCurrentProviceName;
    protected String mCurrentCityName;
    protected String mCurrentDistrictName = "";
    protected String mCurrentStreetName = "";
    private String confirmedProvinceName;//已确认的省
    private String confirmedCityName;//已确认的市
    private String confirmedDistrictName = "";//已确认的区
    /**
     * The update methods look these remembered names up in each new list to reselect the matching
     * wheel item. They are rewritten as the wheels move, so reopening the picker returns to the
     * last position.
     */
    private String proviceName;//选中的省的名字
    private String cityName;//选中的市的名字
    private String districtName;//选中的区的名字
    private String streetName;//选中的街道的名字
    /**
     * Lists currently bound to the city, district and street wheels. The street field's click
     * handler also reads streets to decide whether there is anything to pick.
     */
    private String[] cities;
    private String[] areas;
    private String[] streets;
    /**
     * Set when the panel is opened for streets, so showSelectedResult knows whether confirming
     * applies to the street field or to the district field.
     */
    private boolean chooseStreet = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        // The customer id and name come from the sp store, with an empty string when no value is
        // stored.
        customerId = sp.getString("relCustomerId", "");
        address.setCustomerId(customerId);
        customerName = sp.getString("relCustomerName", "");
        initView();
        initWheelView();
        updateFlag = getIntent().getBooleanExtra("update", false);
        if (updateFlag) {
            address = (Address) getIntent().getSerializableExtra("address");
            // Seeds the remembered and confirmed names from the passed address, so a save made
            // without reopening the picker keeps the stored province, city and district.
            initViewData();

        }
    }

    /**
     * 初始化视图数据
     */
    private void initViewData() {
        // Each remembered name is overwritten only when the stored value is not empty; otherwise
        // it keeps its previous value.
        mCurrentProviceName = Utils.getSafeString(address.getProvince());
        if (!Utils.isEmpty(mCurrentProviceName)) {
            proviceName = mCurrentProviceName;
        }
        mCurrentCityName = Utils.getSafeString(address.getCity());
        if (!Utils.isEmpty(mCurrentCityName)) {
            cityName = mCurrentCityName;
        }
        mCurrentDistrictName = Utils.getSafeString(address.getRegion());
        if (!Utils.isEmpty(mCurrentDistrictName)) {
            districtName = mCurrentDistrictName;
        }
        mCurrentStreetName = Utils.getSafeString(address.getStreet());
        if (!Utils.isEmpty(mCurrentStreetName)) {
            streetName = mCurrentStreetName;
        }
        receiptNameTV.setText(Utils.getSafeString(address.getLinkman()));
        receiptPhoneTV.setText(Utils.getSafeString(address.getPhone()));
        receiverTelTV.setText(Utils.getSafeString(address.getTelNo()));
        // Setting this text fires the district watcher, which clears streetName and streetTV. That
        // is why the street field and streetName are filled again after this line.
        districtTV.setText(mCurrentProviceName + mCurrentCityName + mCurrentDistrictName);
        streetTV.setText(mCurrentStreetName);
        if (!Utils.isEmpty(mCurrentStreetName)) {
            streetName = mCurrentStreetName;
        }
        // Seeding the confirmed names here is what lets saveData send the stored region when the
        // district picker is never opened.
        confirmedProvinceName = mCurrentProviceName;
        confirmedCityName = mCurrentCityName;
        confirmedDistrictName = mCurrentDistrictName;
        receiptAddressTV.setText(Utils.getSafeString(address.getAddress()));
        // Only the exact value Y checks the box; any other value, null included, leaves it
        // unchecked.
        if ("Y".equals(address.getDefaultLink())) {
            defaultLink_cb.setChecked(true);
        } else {
            defaultLink_cb.setChecked(false);
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        findViewById(R.id.nav_btn_back).setOnClickListener(this);
        ((ScrollView) findViewById(R.id.sv)).smoothScrollTo(0, 0);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getString(R.string.add_receipt_info));
        rightImageView = (ImageView) findViewById(R.id.right);
        rightImageView.setImageResource(R.drawable.save_btn_sel);
        rightImageView.setVisibility(View.VISIBLE);
        rightImageView.setOnClickListener(this);
        receiptNameTV = (EditText) findViewById(R.id.receipt_contact_et);
        receiptPhoneTV = (EditText) findViewById(R.id.receipt_phone_et);
        receiverTelTV = (EditText) findViewById(R.id.receiverTel_et);
        districtTV = (EditText) findViewById(R.id.district_et);
        districtTV.setOnClickListener(this);
        streetTV = (EditText) findViewById(R.id.street_et);
        streetTV.setOnClickListener(this);
        receiptAddressTV = (EditText) findViewById(R.id.receipt_address_et);
        findViewById(R.id.sure_btn).setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        // Fires on every change to the district text, whether typed or set by code, because a
        // chosen street belongs to one district only.
        districtTV.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            //行政区变化时，清空街道信息
            @Override
            public void afterTextChanged(Editable editable) {
                streetName = "";
                streetTV.setText("");
            }
        });
        defaultLink_cb = (CheckBox) findViewById(R.id.defaultLink_cb);
    }


    /**
     * 保存数据
     */
    private void saveData() {
        // Reads the form and stops at the first failed check with a toast; nothing is posted until
        // every check passes.
        receiverPhone = receiptPhoneTV.getText().toString();
        receiverName = receiptNameTV.getText().toString();
        receiverTel = receiverTelTV.getText().toString();

        // This check fails only when both the mobile and the backup numbers are empty. The mobile
        // number is then validated on its own, and the backup number is validated only when it is
        // filled in.
        if (TextUtils.isEmpty(receiverPhone) && Utils.isEmpty(receiverTel)) {
            Utils.makeEventToast(this, "请输手机号", false);
            return;
        }
        if (!Utils.checkPhoneNumber(receiverPhone)) {
            Utils.makeEventToast(this, "请输入正确的手机号码", false);
            return;
        }
        if (!Utils.isEmpty(receiverTel) && !Utils.checkPhoneNumber(receiverTel)) {
            Utils.makeEventToast(this, "请输入正确的备用号码", false);
            return;

        }
        if (Utils.isEmpty(receiverName)) {
            Utils.makeEventToast(getApplicationContext(), "收货人必填", false);
            return;
        }
        if (Utils.isEmpty(receiptAddressTV.getText().toString())) {
            Utils.makeEventToast(getApplicationContext(), "详细地址必填", false);
            return;
        }
        // The full line joins the district, street and detail texts with no separator: district
        // text AB, street S and detail 12 give ABS12.
        receiverAddress =  districtTV.getText().toString() +  streetTV.getText().toString() + receiptAddressTV.getText().toString();
        address.setAddrLine(receiverAddress);
        address.setLinkman(receiverName);
        address.setPhone(receiverPhone);
        address.setTelNo(receiverTel);
        // Province, city and region come from the confirmed names rather than the district text,
        // while the street is taken straight from the street field.
        address.setProvince(confirmedProvinceName);
        address.setCity(confirmedCityName);
        address.setRegion(confirmedDistrictName);
        address.setStreet(streetTV.getText().toString());
        address.setAddress(receiptAddressTV.getText().toString());
        if (defaultLink_cb.isChecked()) {
            address.setDefaultLink("Y");
        } else {
            address.setDefaultLink("N");
        }
        // The dialog is closed again in onSuccess or onError, whichever the request ends in.
        progressUtils = Utils.createLoadingDialog(this);
        progressUtils.show();
        // 添加和修改共用同一接口
        MarketAPI.postRequest(getApplicationContext(), this, JSONObject.toJSONString(address), "/eidpws/vip/partnerOrder/addAddress");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_btn_back:
                finish();
                break;
            case R.id.right:
                saveData();
                break;
            // The province data is parsed again on every tap, and setUpData then restores the
            // remembered positions. If no province array has ever loaded, the panel stays hidden.
            case R.id.district_et://区域
                initProvinceDatas();
                if (mProvinceDatas == null) {
                    return;//数据没加载出来，不显示选择器
                }
                chooseStreet = false;
                findViewById(R.id.address_rl).setVisibility(View.VISIBLE);
                mViewProvince.setVisibility(View.VISIBLE);
                mViewCity.setVisibility(View.VISIBLE);
                mViewDistrict.setVisibility(View.VISIBLE);
                mViewStreet.setVisibility(View.GONE);
                break;
            // The street map is loaded from its own asset only while it is still empty; then the
            // list for the current district is rebuilt. A list that holds only the empty
            // placeholder counts as having no streets. This check runs before the check for a
            // chosen district.
            case R.id.street_et://街道
                if (mStreetDatasMap.isEmpty()) {
                    getStreetAddressData();
                    updateStreets();
                }
                if (streets == null || streets.length == 0 || (streets.length == 1 && TextUtils.isEmpty(streets[0]))) {
                    Utils.makeEventToast(getApplicationContext(), getString(R.string.no_street), false);
                    return;
                }
                if (TextUtils.isEmpty(districtTV.getText().toString())) {
                    Utils.makeEventToast(getApplicationContext(), getString(R.string.choose_district), false);
                    return;//未选择区域，不显示选择器

                }
                chooseStreet = true;
                findViewById(R.id.address_rl).setVisibility(View.VISIBLE);
                mViewProvince.setVisibility(View.GONE);
                mViewCity.setVisibility(View.GONE);
                mViewDistrict.setVisibility(View.GONE);
                mViewStreet.setVisibility(View.VISIBLE);
                break;
            // Cancel hides the panel but keeps whatever the wheels already wrote into the mCurrent
            // and remembered names. Only the confirmed names and the form text stay as they were.
            case R.id.cancel_btn:
                findViewById(R.id.address_rl).setVisibility(View.GONE);
                break;
            case R.id.sure_btn:
                showSelectedResult();
                break;
        }
    }

    @Override
    public void onSuccess(String requestUrl, Object object) throws Exception {
        if (progressUtils != null) {
            progressUtils.cancel();
        }
        // A null body ends here: the dialog is already closed and nothing is shown.
        if (object == null) {
            return;
        }
        if ("/eidpws/vip/partnerOrder/addAddress".equals(requestUrl)) {//添加或修改地址
            JSONObject jsStatus = JSONObject.parseObject(object.toString());//返回的状态
            Utils.makeEventToast(getApplicationContext(), jsStatus.getString("msg"), false);
            // On success the saved Address goes back to the caller under the key address with
            // result code 103. Otherwise the server message in the toast is the only feedback, and
            // the form stays open.
            if (jsStatus.getBoolean("status")) {
                Intent intent = new Intent();
                intent.putExtra("address", address);
                this.setResult(103, intent);
                finish();
            }
        }


    }

    @Override
    public void onError(String requestUrl, int statusCode, String error) {
        if (progressUtils != null) {
            progressUtils.cancel();
        }
        // Closes the dialog and shows the error text as a toast; the form stays open so the user
        // can retry.
        Utils.makeEventToast(getApplicationContext(), error, false);
    }

    /**
     * 改变数据时触发
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Moving the province or city wheel rebuilds every list below it. The district wheel is
        // not handled here, so its position is read directly when the picker is confirmed. The
        // street wheel only records the street at the new index, after a bounds check against the
        // current list.
        if (wheel == mViewProvince) {
            updateCities();
        } else if (wheel == mViewCity) {
            updateAreas();
        } else if (wheel != mViewDistrict && wheel == mViewStreet) {
            if(streets!=null && streets.length>newValue){
                mCurrentStreetName = streets[newValue];
            }
        }

    }

    /**
     * 初始化滚轮控件
     */
    private void initWheelView() {

        mViewProvince = (WheelView) findViewById(R.id.id_province);
        mViewCity = (WheelView) findViewById(R.id.id_city);
        mViewDistrict = (WheelView) findViewById(R.id.id_district);
        mViewStreet = (WheelView) findViewById(R.id.id_street);

        // All four wheels report to onChanged, which tells them apart by identity.
        mViewProvince.addChangingListener(this);
        mViewCity.addChangingListener(this);
        mViewDistrict.addChangingListener(this);
        mViewStreet.addChangingListener(this);

    }

    /**
     * 初始化地址数据
     */
    private void initProvinceDatas() {
        // Parses first, then binds. setUpData does nothing when parsing has never produced a
        // province array.
        getAddressData();
        setUpData();
    }

    /**
     * 获取地址数据，解析数据
     */
    private void getAddressData() {
        List<ProvinceModel> provinceList = null;
        try {
            InputStream input = getAssets().open("address.xml");
            // 创建一个解析xml的工厂对象
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // 解析xml
            SAXParser parser = spf.newSAXParser();
            XmlParserHandler handler = new XmlParserHandler();
            parser.parse(input, handler);
            input.close();
            // 获取解析出来的数据
            provinceList = handler.getDataList();
            // 初始化默认选中的省、市、区
            if (provinceList != null && !provinceList.isEmpty()) {
                // Before the lists are built, the current names default to the first province, its
                // first city and that city's first district. setUpData may then move them to the
                // remembered ones.
                mCurrentProviceName = provinceList.get(0).getName();
                List<CityModel> cityList = provinceList.get(0).getCities();
                if (cityList != null && !cityList.isEmpty()) {
                    mCurrentCityName = cityList.get(0).getName();
                    List<DistrictModel> districtList = cityList.get(0).getDistricts();
                    // A first city without districts leaves the district name as it was. Any
                    // exception here or below is caught at the end and leaves mProvinceDatas as it
                    // was, so a first failed load keeps the picker hidden.
                    if (districtList != null && !districtList.isEmpty()) {
                        mCurrentDistrictName = districtList.get(0).getName();
                    }
                }
            }

            // Walks provinces, cities and districts in order and fills the three name maps. A
            // province without a city list gets a single empty city and is skipped.
            mProvinceDatas = new String[provinceList.size()];
            for (int i = 0; i < provinceList.size(); i++) {
                // 遍历所有省的数据
                mProvinceDatas[i] = provinceList.get(i).getName();
                List<CityModel> cityList = provinceList.get(i).getCities();
                if (cityList == null) {
                    mCitisDatasMap.put(provinceList.get(i).getName(), new String[]{""});
                    continue;
                }
                String[] cityNames = new String[cityList.size()];
                for (int j = 0; j < cityList.size(); j++) {
                    // 遍历省下面的所有市的数据
                    cityNames[j] = cityList.get(j).getName();
                    List<DistrictModel> districtList = cityList.get(j).getDistricts();
                    String[] distrinctNameArray = new String[districtList.size()];
                    DistrictModel[] distrinctArray = new DistrictModel[districtList.size()];
                    for (int k = 0; k < districtList.size(); k++) {
                        // 遍历市下面所有区/县的数据
                        DistrictModel districtModel = districtList.get(k);
                        distrinctArray[k] = districtModel;
                        distrinctNameArray[k] = districtModel.getName();
                        List<StreetModel> streets = districtList.get(k).getStreets();
                        // Streets are stored only for districts that have some. Other districts
                        // get no entry and later show the empty placeholder.
                        if(streets!=null&&streets.size()>0) {
                            String[] streetNames = new String[streets.size()];
                            for (int l = 0; l < streets.size(); l++) {
                                streetNames[l] = streets.get(l).getName();
                            }
                            if(streetNames.length==0){
                                streetNames = new String[]{""};
                            }
                            mStreetDatasMap.put(distrinctNameArray[k], streetNames);
                        }
                    }
                    if(distrinctNameArray.length==0){
                        distrinctNameArray = new String[]{""};
                    }
                    // 区/县对于的数据缓存
                    mDistrictDatasMap.put(cityNames[j], distrinctNameArray);
                }
                if(cityNames.length==0){
                    cityNames = new String[]{""};
                }
                // 市对应的数据缓存
                mCitisDatasMap.put(provinceList.get(i).getName(), cityNames);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void setUpData() {
        if (mProvinceDatas == null) {
            return;
        }
        try {
            mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, mProvinceDatas));
            // 设置可见条目数量
            mViewProvince.setVisibleItems(7);
            mViewCity.setVisibleItems(7);
            mViewDistrict.setVisibleItems(7);
            mViewStreet.setVisibleItems(7);
            // When the remembered province is found, selecting it and calling updateCities
            // cascades down to the city and district wheels. Otherwise the province wheel keeps
            // its position and all three lower lists are rebuilt.
            if (!TextUtils.isEmpty(proviceName)) {
                int len = mProvinceDatas.length;
                for (int i = 0; i < len; i++) {
                    if (proviceName.equals(mProvinceDatas[i])) {
                        mViewProvince.setCurrentItem(i);
                        updateCities();
                        return;
                    }
                }
            }
            updateCities();
            updateAreas();
            updateStreets();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateAreas() {
        try {
            // Binds the district wheel to the districts of the city at the city wheel's index
            // within the current province, and updates both the current and remembered city.
            int pCurrent = mViewCity.getCurrentItem();
            // A province with no city list leaves the city name empty and gives the district wheel
            // one empty item.
            if (mCitisDatasMap.get(mCurrentProviceName) == null || mCitisDatasMap.get(mCurrentProviceName).length == 0) {
                mCurrentCityName = "";
                areas = new String[]{""};
            } else {
                mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
                cityName = mCurrentCityName;

                areas = mDistrictDatasMap.get(mCurrentCityName);

            }
            if (areas == null) {
                areas = new String[]{""};
            }
            mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
            mViewDistrict.setCurrentItem(0);

            if (areas == null || areas.length == 0) {
                mCurrentDistrictName = "";
                mCurrentStreetName = "";
                streets = new String[]{""};
                mViewStreet.setViewAdapter(new ArrayWheelAdapter<String>(this, streets));
                mViewStreet.setCurrentItem(0);
            } else{
                // The first district becomes current. Only when the remembered district is in the
                // list does the wheel jump to it and the street wheel get rebuilt; otherwise the
                // street wheel keeps its previous list.
                mCurrentDistrictName = areas[0];


                if (!TextUtils.isEmpty(districtName)) {
                    int len = areas.length;
                    for (int i = 0; i < len; i++) {
                        if (districtName.equals(areas[i])) {
                            mViewDistrict.setCurrentItem(i);
                            updateStreets();
                            return;
                        }
                    }
                }


            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateStreets() {
        try {
            // Reads the district at the district wheel's index from the current city's list,
            // updates the current and remembered district, and binds that district's streets, or a
            // single empty item when it has none.
            int pCurrent = mViewDistrict.getCurrentItem();
            // When the city has no district list, both names are emptied and the street list bound
            // earlier is kept.
            if (mDistrictDatasMap.get(mCurrentCityName) == null || mDistrictDatasMap.get(mCurrentCityName).length == 0) {
                mCurrentDistrictName = "";
                mCurrentStreetName = "";
            } else {
                mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[pCurrent];
                districtName = mCurrentDistrictName;

                streets = mStreetDatasMap.get(mCurrentDistrictName);

            }
            if (streets == null) {
                streets = new String[]{""};
            }
            mViewStreet.setViewAdapter(new ArrayWheelAdapter<String>(this, streets));
            mViewStreet.setCurrentItem(0);
            if(streets.length>0){
                mCurrentStreetName = streets[0];
            }
            // A remembered street found in the list is reselected; otherwise the first street
            // stays current. Example: streets X and Y with Y remembered select index 1 and keep Y.
            if (!TextUtils.isEmpty(streetName)) {
                int len = streets.length;
                for (int i = 0; i < len; i++) {
                    if (streetName.equals(streets[i])) {
                        mViewStreet.setCurrentItem(i);
                        mCurrentStreetName = mStreetDatasMap.get(mCurrentDistrictName)[i];
                        streetName = mCurrentStreetName;
                        return;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void updateCities() {
        try {
            // Takes the province at the province wheel's index and binds its cities. It reselects
            // the remembered city when present, or index 0 otherwise, and then cascades to
            // updateAreas.
            int pCurrent = mViewProvince.getCurrentItem();
            mCurrentProviceName = mProvinceDatas[pCurrent];
            if (Utils.isEmpty(mCurrentProviceName)) {
                mCurrentProviceName = "";
            }
            proviceName = mCurrentProviceName;
            cities = mCitisDatasMap.get(mCurrentProviceName);
            if (cities == null) {
                cities = new String[]{""};
            }
            mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));


            if (!TextUtils.isEmpty(cityName)) {
                int len = cities.length;
                for (int i = 0; i < len; i++) {
                    if (cityName.equals(cities[i])) {
                        mViewCity.setCurrentItem(i);
                        updateAreas();
                        return;
                    }
                }
            }
            mViewCity.setCurrentItem(0);
            updateAreas();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取街道的地址数据
     */
    private void getStreetAddressData() {
        try {
            InputStream input = getAssets().open("addressStreet.xml");
            // 创建一个解析xml的工厂对象
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // 解析xml
            SAXParser parser = spf.newSAXParser();
            StreetXmlParserHandler handler = new StreetXmlParserHandler();
            parser.parse(input, handler);
            input.close();
            // 获取解析出来的数据
            mStreetDatasMap = handler.getDataList();

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示地址或街道的选择结果
     */
    private void showSelectedResult() {
        // For streets, the field takes the current street name, which is the first street of the
        // list unless the wheel was moved or a remembered street was reselected.
        if(chooseStreet){
            streetTV.setText(mCurrentStreetName);
        }else{
            // For districts, the district is read from the wheel position here because onChanged
            // ignores the district wheel. The current names then become the confirmed ones.
            int pCurrent = mViewDistrict.getCurrentItem();
            if (mDistrictDatasMap.get(mCurrentCityName) == null || mDistrictDatasMap.get(mCurrentCityName).length == 0) {
                mCurrentDistrictName = "";
            } else {
                mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[pCurrent];
                districtName = mCurrentDistrictName;
            }
            confirmedProvinceName = mCurrentProviceName;
            confirmedCityName = mCurrentCityName;
            confirmedDistrictName = mCurrentDistrictName;
            // The field and street list change only when the joined names differ from the text:
            // names A, B and C are compared with ABC. So confirming an unchanged district keeps
            // the chosen street. A change fires the watcher that clears the street, and
            // updateStreets then loads the new district's list.
            if (!(mCurrentProviceName + mCurrentCityName + mCurrentDistrictName).equals(districtTV.getText().toString())) {
                districtTV.setText(mCurrentProviceName + mCurrentCityName + mCurrentDistrictName);
                updateStreets();
            }
        }

        findViewById(R.id.address_rl).setVisibility(View.GONE);
    }
}
