/*
 * Runs the second registration screen. It collects name, ID number, password, an address chosen
 * from cascading province, city and district wheels, an optional backup phone and a recommend code
 * that can be typed or scanned. It validates these, serializes a Member with fastjson and posts it
 * through MarketAPI. Success closes the screen and errors show a toast. The wheel data comes from
 * parsing assets/address.xml into name arrays and maps keyed by parent name. Wheel changes flow
 * through onChanged into updateCities, then updateAreas, then updateStreets. Each step rebuilds
 * the next wheel and updates the current and remembered names that the request later reads.
 */
package com.valtario.product.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valtario.product.MyApplication;
import com.valtario.product.R;
import com.valtario.product.bean.Member;
import com.valtario.product.bean.address.CityModel;
import com.valtario.product.bean.address.DistrictModel;
import com.valtario.product.bean.address.ProvinceModel;
import com.valtario.product.bean.address.StreetModel;
import com.valtario.product.net.ApiAsyncTask;
import com.valtario.product.net.MarketAPI;
import com.valtario.product.utils.CheckType;
import com.valtario.product.utils.DialogFactory;
import com.valtario.product.utils.FastJsonUtils;
import com.valtario.product.utils.Utils;
import com.valtario.product.utils.XmlParserHandler;
import com.wheel.widget.OnWheelChangedListener;
import com.wheel.widget.WheelView;
import com.wheel.widget.adapters.ArrayWheelAdapter;
import com.zxing.activity.CaptureActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONException;

/**
 * One instance serves as click listener, wheel change listener and API callback, so every handler
 * below dispatches on view id, wheel identity or action string.
 */
public class RegistNextActivity extends BaseActivity implements View.OnClickListener, OnWheelChangedListener, ApiAsyncTask.ApiRequestListener {
    private EditText recommend_codeEt;
    private EditText cardNoEt;
    private EditText passwordEt;
    private EditText addressEt;
    private WheelView mViewProvince;
    private WheelView mViewCity;
    private WheelView mViewDistrict;
    private WheelView mViewStreet;
    /**
     * When false, showSelectedResult reads the district from the wheel before writing the address
     * text; opening the picker resets it to false.
     */
    private boolean chooseStreet = false;
    /**
     * Decides what the next tap on the eye icon does: true reveals the password, false masks it.
     * It starts false, so the first tap masks.
     */
    private boolean seePassWord = false;

    /**
     * Matched in onActivityResult to recognise the scanner's reply.
     */
    private static final int SCAN_REQUEST_CODE = 100;
    /** 所有省 */
    protected String[] mProvinceDatas;
    /** 所有省市 */
    protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
    /** 所有省市地区 */
    protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
    /** 所有省市地区街道 */
    protected Map<String, String[]> mStreetDatasMap = new HashMap<String, String[]>();
    /** 当前省的名称 */
    protected String mCurrentProviceName;
    /** 当前市的名称 */
    protected String mCurrentCityName;
    /** 当前地区的名称 */
    protected String mCurrentDistrictName = "";
    /** 当前街道的名称 */
    protected String mCurrentStreetName = "";
    /**
     * The four names below hold the last selection the user made. They let the wheels reopen at
     * that selection, and the first three feed the Member in request().
     */
    private String proviceName;
    private String cityName;
    private String districtName;
    private String streetName;

    /**
     * Arrays currently backing the city, district and street wheels; onChanged indexes streets
     * with the street wheel position.
     */
    private String[] cities, areas, streets;
    private EditText nameEt;
    private EditText spare_phoneEt;
    private EditText detailedAddressEt;
    /**
     * Filled from the "phoneNo" extra in initView and sent as the member's mobile phone;
     * getStringExtra gives null if the caller left it out.
     */
    private String phoneNo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_next);
        initView();
        setUpListener();
    }

    /**
     * Binds views and click handlers once per onCreate; the wheels only get data later, when the
     * address field is tapped.
     */
    private void initView() {
        findViewById(R.id.nav_btn_back).setOnClickListener(this);
        findViewById(R.id.sure_btn).setOnClickListener(this);
        findViewById(R.id.view_password_iv).setOnClickListener(this);
        findViewById(R.id.go_login_btn).setOnClickListener(this);
        findViewById(R.id.scan_iv).setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);

        ScrollView scrollView = (ScrollView) findViewById(R.id.sv);
        // Scrolls the form to the top so the first field is in view on open.
        scrollView.smoothScrollTo(0, 0);

        ((TextView) findViewById(R.id.title)).setText(R.string.perfect_regist);
        addressEt = (EditText) findViewById(R.id.address_et);
        addressEt.setOnClickListener(this);
        findViewById(R.id.address_el).setOnClickListener(this);

        nameEt = (EditText) findViewById(R.id.name_et);
        cardNoEt = (EditText) findViewById(R.id.card_no_et);
        passwordEt = (EditText) findViewById(R.id.password_et);
        recommend_codeEt = (EditText) findViewById(R.id.recommend_code_et);
        spare_phoneEt = (EditText) findViewById(R.id.spare_phone_et);
        detailedAddressEt = (EditText) findViewById(R.id.detailed_address_et);

        mViewProvince = (WheelView) findViewById(R.id.id_province);
        mViewCity = (WheelView) findViewById(R.id.id_city);
        mViewDistrict = (WheelView) findViewById(R.id.id_district);
        mViewStreet = (WheelView) findViewById(R.id.id_street);
        phoneNo = getIntent().getStringExtra("phoneNo");
    }

    /**
     * 取消输入法
     */
    public void KeyBoardCancle() {
        // peekDecorView returns null before the window's decor exists, so the keyboard is only
        // hidden when there is a window token to use.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Reparses the XML and rebuilds the wheels on every address tap; the maps are HashMaps, so
     * repeated puts replace earlier values under the same keys.
     */
    private void initProvinceDatas() {
        getAddressData();
        setUpData();
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard before any button action, so the address panel or dialogs are not
        // covered.
        KeyBoardCancle();
        switch (v.getId()) {
            case R.id.nav_btn_back:
                new Intent(this, RegistNextActivity.class).putExtra("phoneNo", phoneNo);
                finish();
                break;
            case R.id.address_et:
            case R.id.address_el:
                initProvinceDatas();
                // mProvinceDatas stays null when the first parse fails before the array is
                // created, and then the picker panel is not shown.
                if (mProvinceDatas == null) {
                    return;
                }
                chooseStreet = false;
                findViewById(R.id.address_rl).setVisibility(View.VISIBLE);
                mViewProvince.setVisibility(View.VISIBLE);
                mViewCity.setVisibility(View.VISIBLE);
                mViewDistrict.setVisibility(View.VISIBLE);
                // Only province, city and district wheels are offered; the street wheel stays
                // hidden.
                mViewStreet.setVisibility(View.GONE);
                break;
            case R.id.cancel_btn:
                // Cancelling only hides the panel; addressEt and the remembered names keep their
                // values.
                findViewById(R.id.address_rl).setVisibility(View.GONE);
                break;
            case R.id.sure_btn:
                showSelectedResult();
                break;
            case R.id.scan_iv:
                //跳转到二维码页面
                startActivityForResult(
                        new Intent(getApplicationContext(),
                                CaptureActivity.class), SCAN_REQUEST_CODE);
                break;
            case R.id.go_login_btn:
                request();
                break;
            case R.id.view_password_iv:
                // Both branches put the caret back at the end, because switching the
                // transformation method moves the selection.
                if (seePassWord) {
                    passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordEt.setSelection(passwordEt.getText().length());
                    seePassWord = !seePassWord;
                } else {
                    passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordEt.setSelection(passwordEt.getText().length());
                    seePassWord = !seePassWord;
                }
                break;
        }
    }

    /**
     * Checks run in a fixed order, and the first one that fails shows its toast and stops, so the
     * user sees one message at a time. The order is name, ID number, address, password, then the
     * optional backup phone.
     */
    private void request() {
        if (Utils.isEmpty(nameEt.getText().toString())) {
            Utils.makeEventToast(MyApplication.myApp, "姓名必填", false);
            return;
        }
        if (Utils.isEmpty(cardNoEt.getText().toString())) {
            Utils.makeEventToast(MyApplication.myApp, "证件号码必填", false);
            return;
        }
        // Reached only with non-empty text; the trimmed number must pass CheckType.isPersonId.
        if (!Utils.isEmpty(cardNoEt.getText().toString()) && !CheckType.isPersonId(cardNoEt.getText().toString().trim())) {
            Utils.makeEventToast(MyApplication.myApp, "请输入正确证件号码", false);
            return;
        }
        if (Utils.isEmpty(addressEt.getText().toString())) {
            Utils.makeEventToast(MyApplication.myApp, "地址必填", false);
            return;
        }

        if (Utils.isEmpty(passwordEt.getText().toString())) {
            Utils.makeEventToast(MyApplication.myApp, "您还没设置密码哦！", false);
            return;
        }
        // Length is measured after trimming: " 12345 " trims to 5 characters and is rejected,
        // while "123456" passes.
        if (!Utils.isEmpty(passwordEt.getText().toString()) && passwordEt.getText().toString().trim().length() < 6) {
            Utils.makeEventToast(MyApplication.myApp, "密码不能少于6位数", false);
            return;
        }
        // The backup phone is optional and is only checked with CheckType.isMobileNO when
        // something was typed.
        if (!Utils.isEmpty(spare_phoneEt.getText().toString()) &&
                !CheckType.isMobileNO(spare_phoneEt.getText().toString())) {
            Utils.makeEventToast(getApplicationContext(), "请输入正确的备用电话", false);
            return;
        }


        // Province, city and region come from the names remembered by the wheel updates, not from
        // parsing the addressEt text.
        Member member = new Member();
        member.setMemberName(nameEt.getText().toString().trim());
        member.setIdCard(cardNoEt.getText().toString().trim());
        member.setMobilePhone(phoneNo);
        member.setProvince(proviceName);
        member.setCity(cityName);
        member.setRegion(districtName);
        member.setFullName(nameEt.getText().toString().trim());
        // The full address is set only when a detailed address is given, joined with no
        // separators: "A" + "B" + "C" + "Room 1" becomes "ABCRoom 1".
        if (!Utils.isEmpty(detailedAddressEt.getText().toString()))
            member.setAddress(proviceName + cityName + districtName + detailedAddressEt.getText().toString().trim());
        member.setRecommendCode(recommend_codeEt.getText().toString().trim());
        member.setTelNo(spare_phoneEt.getText().toString().trim());
        // The password is sent untrimmed, even though the length check above used the trimmed
        // text.
        member.setPassword(passwordEt.getText().toString());
        String jsonStr = JSON.toJSONString(member);

        Log.i("lvie", "register request");
        // The path string is also the action that onSuccess compares against, so both must stay
        // identical.
        MarketAPI.postRequest(getApplicationContext(), this, jsonStr,
                "/eidpws/vip/memebber/register");

    }


    /**
     * All four wheels report to the same onChanged, which tells them apart by reference.
     */
    private void setUpListener() {
        // 添加change事件
        mViewProvince.addChangingListener(this);
        // 添加change事件
        mViewCity.addChangingListener(this);
        // 添加change事件
        mViewDistrict.addChangingListener(this);
        // 添加change事件
        mViewStreet.addChangingListener(this);
    }

    /**
     * Does nothing without province data. It installs the province adapter and shows seven rows
     * per wheel, then restores the remembered province or cascades from the current positions. Any
     * exception is swallowed, which leaves the wheels as they were.
     */
    private void setUpData() {
        if (mProvinceDatas == null) {
            return;
        }
        try {

            ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter(this, mProvinceDatas);
            mViewProvince.setViewAdapter(adapter);
            // 设置可见条目数量
            mViewProvince.setVisibleItems(7);
            mViewCity.setVisibleItems(7);
            mViewDistrict.setVisibleItems(7);
            mViewStreet.setVisibleItems(7);

            if (!TextUtils.isEmpty(proviceName)) {

                // Linear search for the remembered province; returning early is enough because
                // updateCities itself ends in updateAreas.
                for (int i = 0, size = mProvinceDatas.length; i < size; i++) {
                    if (proviceName.equals(mProvinceDatas[i])) {
                        mViewProvince.setCurrentItem(i);
                        updateCities();
                        return;
                    }
                }
            }
            // updateCities already calls updateAreas, so these two calls rerun the lower levels
            // from the current wheel positions.
            updateCities();
            updateAreas();
            updateStreets();

        } catch (Exception e) {
        }
    }


    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mViewProvince) {
            updateCities();
        } else if (wheel == mViewCity) {
            updateAreas();
        } else if (wheel == mViewDistrict) {

        } else if (wheel == mViewStreet) {
            if (streets != null || streets.length > newValue) {
                mCurrentStreetName = streets[newValue];
            }
        }
    }

    /**
     * Resolves the district at the district wheel position inside the current city's list and
     * stores it as both current and remembered name. It then loads that district's streets. A
     * missing street list becomes one empty row, so the wheel is never given a null array.
     */
    private void updateStreets() {
        try {

            int pCurrent = mViewDistrict.getCurrentItem();
            if (mDistrictDatasMap.get(mCurrentCityName) == null || mDistrictDatasMap.get(mCurrentCityName).length == 0) {
                mCurrentDistrictName = "";
                mCurrentStreetName = "";
            } else {
                // If the wheel position is past the end of the list, the exception is swallowed by
                // the catch and the street wheel keeps its previous adapter.
                mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[pCurrent];
                districtName = mCurrentDistrictName;
                streets = mStreetDatasMap.get(mCurrentDistrictName);
            }
            if (streets == null) {
                streets = new String[]{""};
            }
            mViewStreet.setViewAdapter(new ArrayWheelAdapter<String>(this, streets));
            mViewStreet.setCurrentItem(0);

            if (streets.length > 0) {
                mCurrentStreetName = streets[0];
            }

            // Moves to the remembered street if the new list contains it; otherwise the wheel
            // stays on row 0 with that row's name as current.
            if (!TextUtils.isEmpty(streetName)) {
                for (int i = 0, size = streets.length; i < size; i++) {
                    if (streetName.equals(streets[i])) {
                        mViewStreet.setCurrentItem(i);
                        mCurrentStreetName = mStreetDatasMap.get(mCurrentDistrictName)[i];
                        streetName = mCurrentStreetName;
                        return;
                    }

                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Maps the city wheel position to a city name in the current province and remembers it. It
     * then loads that city's districts, or a single empty row, and resets the district wheel to
     * row 0.
     */
    private void updateAreas() {
        try {
            int pCurrent = mViewCity.getCurrentItem();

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
            } else {
                // The first district is the default; if the remembered district is in the list,
                // say at index 2, the wheel moves to 2 and updateStreets loads that district's
                // streets.
                mCurrentDistrictName = areas[0];

                if (!TextUtils.isEmpty(districtName)) {
                    for (int i = 0, size = areas.length; i < size; i++) {
                        if (districtName.equals(areas[i])) {
                            mViewDistrict.setCurrentItem(i);
                            updateStreets();
                            return;
                        }
                    }
                }

            }

        } catch (Exception e) {
        }
    }

    /**
     * Reads the province at the province wheel position and copies it into proviceName, so every
     * province change overwrites the remembered province. It then fills the city wheel and always
     * finishes through updateAreas.
     */
    private void updateCities() {
        try {
            int pCurrent = mViewProvince.getCurrentItem();
            mCurrentProviceName = mProvinceDatas[pCurrent];

            // An empty province name is normalised to "" so the map lookup and the later string
            // concatenation never see null.
            if (Utils.isEmpty(mCurrentProviceName)) {
                mCurrentProviceName = "";
            }

            proviceName = mCurrentProviceName;

            cities = mCitisDatasMap.get(mCurrentProviceName);
            // 该省没有市的数据
            if (cities == null) {
                // A province with no city entry still gets one empty row, so the city wheel always
                // has an adapter.
                cities = new String[]{""};
            }
            mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));

            // cityName survives a province change; if the new province has no city with that name
            // the wheel falls back to row 0.
            if (!TextUtils.isEmpty(cityName)) {
                for (int i = 0, size = cities.length; i < size; i++) {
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
        }
    }


    /**
     * Confirms the picker. When chooseStreet is false it re-reads the district from its wheel and
     * writes province+city+district into addressEt. The write and the street refresh happen only
     * when that text differs from what is shown. The panel is hidden either way.
     */
    private void showSelectedResult() {
        if (!chooseStreet) {
            int pCurrent = mViewDistrict.getCurrentItem();
            // Without a district list for the current city the district name becomes "", so the
            // text is just province and city, e.g. "A" + "B" gives "AB".
            if (mDistrictDatasMap.get(mCurrentCityName) == null || mDistrictDatasMap.get(mCurrentCityName).length == 0) {
                mCurrentDistrictName = "";
            } else {
                mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[pCurrent];
                districtName = mCurrentDistrictName;
            }
            if ((mCurrentProviceName + mCurrentCityName + mCurrentDistrictName).equals(addressEt.getText()
                    .toString())) {
            } else {
                addressEt.setText(mCurrentProviceName + mCurrentCityName + mCurrentDistrictName);
                updateStreets();
            }
        }
        findViewById(R.id.address_rl).setVisibility(View.GONE);
    }

    /**
     * 读取 assets 中指定文件的全部内容
     */
    public static String getJson(Context context, String fileName) {

        // Reads the named asset line by line and joins the lines without newline characters. On an
        // IOException it returns whatever was read so far, which may be "". The reader is closed
        // in finally whether or not reading failed.
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bf = null;
        try {
            AssetManager assetManager = context.getAssets();
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Parses address.xml with XmlParserHandler into a list of ProvinceModel. It presets the
     * current names to the first province, city and district, then flattens the tree into arrays
     * and maps. Each map is keyed by the bare parent name, so a later entry with the same name
     * replaces an earlier one.
     */
    private void getAddressData() {
        InputStream inputStream = null;
        try {
            inputStream = getAssets().open("address.xml");

            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser parser = spf.newSAXParser();
            XmlParserHandler handler = new XmlParserHandler();
            parser.parse(inputStream, handler);
            inputStream.close();

            List<ProvinceModel> provinceList = handler.getDataList();

            if (provinceList != null && !provinceList.isEmpty()) {
                mCurrentProviceName = provinceList.get(0).getName();
                List<CityModel> cities = provinceList.get(0).getCities();
                if (cities != null && !cities.isEmpty()) {
                    mCurrentCityName = cities.get(0).getName();
                    if (cities.get(0).getDistricts() != null && !cities.get(0).getDistricts().isEmpty()) {
                        mCurrentDistrictName = cities.get(0).getDistricts().get(0).getName();
                    }
                }
            }

            // 取省集合
            mProvinceDatas = new String[provinceList.size()];
            // Province names go into mProvinceDatas in file order, and that index is what the
            // province wheel position refers to.
            for (int i = 0; i < provinceList.size(); i++) {
                mProvinceDatas[i] = provinceList.get(i).getName();

                // 取市集合
                List<CityModel> subCitys = provinceList.get(i).getCities();

                // A province without a city list maps to one empty row and its loop iteration ends
                // there.
                if (subCitys == null) {
                    mCitisDatasMap.put(provinceList.get(i).getName(), new String[]{""});
                    continue;
                }

                String[] cityNames = new String[subCitys.size()];
                for (int j = 0; j < subCitys.size(); j++) {
                    cityNames[j] = subCitys.get(j).getName();

                    // 取地区集合
                    List<DistrictModel> districts = subCitys.get(j).getDistricts();
                    String[] districtsNames = new String[districts.size()];
                    DistrictModel[] district = new DistrictModel[districts.size()];

                    for (int k = 0; k < districts.size(); k++) {
                        district[k] = districts.get(k);
                        districtsNames[k] = districts.get(k).getName();


                        List<StreetModel> streets = districts.get(k).getStreets();
                        // Only districts with at least one street get a street entry;
                        // updateStreets turns a missing entry into one empty row.
                        if (streets != null && streets.size() > 0) {
                            String[] streetNames = new String[streets.size()];
                            for (int l = 0; l < streets.size(); l++) {
                                streetNames[l] = streets.get(l).getName();
                            }
                            if (streetNames.length == 0) {
                                streetNames = new String[]{""};
                            }
                            mStreetDatasMap.put(districtsNames[k], streetNames);
                        }

                    }
                    // Empty district or city lists are stored as a single "" so every wheel built
                    // from these maps has at least one row.
                    if (districtsNames.length == 0) {
                        districtsNames = new String[]{""};
                    }
                    mDistrictDatasMap.put(cityNames[j], districtsNames);
                }
                if (cityNames.length == 0) {
                    cityNames = new String[]{""};
                }
                mCitisDatasMap.put(provinceList.get(i).getName(), cityNames);
            }
        } catch (Throwable e) {
            // Any failure, including a null province list, is only printed; whatever was added to
            // the maps before it stays in place.
            e.printStackTrace();
        }
    }


    //http请求回调
    @Override
    public void onSuccess(String action, Object jsonObject) throws JSONException, Exception {
        // Cancels the progress indicator before looking at the action, so it closes for any
        // successful reply.
        if (progressUtils != null) {
            progressUtils.cancel();
        }

        // For the register action the reply is parsed into a Member and the screen closes.
        if ("/eidpws/vip/memebber/register".equals(action)) {
            Member member = FastJsonUtils.getSingleBean(jsonObject.toString(), Member.class);
            finish();
        }

    }

    //http请求回调
    @Override
    public void onError(String action, int errorCode, String errorMsg) {
        // Shows the server's message as a toast and keeps the form open, so the user can correct
        // it and submit again.
        if (progressUtils != null) {
            progressUtils.cancel();
        }

        Utils.makeEventToast(MyApplication.myApp, errorMsg, false);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scanner's request code is handled, and resultCode is not checked.
        switch (requestCode) {
            case SCAN_REQUEST_CODE:
                // Returns when no Intent comes back, such as when the scanner closes without a
                // result.
                if (data == null) {
                    return;
                }
                // The scanned text under "result" fills the recommend code; an empty result leaves
                // the field as it was.
                String result = data.getStringExtra("result");
                if (!Utils.isEmpty(result)) {
                    recommend_codeEt.setText(result);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        new Intent(this, RegistNextActivity.class).putExtra("phoneNo", phoneNo);
        DialogFactory.newPromptDailog(this).show();
    }
}
