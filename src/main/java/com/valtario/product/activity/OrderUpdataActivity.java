/*
 * Edits an existing partner order: it takes the order's parts, address, remark and dates from the
 * launching intent, fetches the customer's addresses and the order's server attachments, then lets
 * the user change quantities, add or delete parts, pick a delivery type and arrival date, scan
 * serial numbers and add or remove photos before posting the whole order back. The parts list
 * lives at index 0 of lists, which both the adapter and countTotal read. Each total change calls
 * getCalcFreight, and its response adds freight to the goods total. All network replies arrive in
 * onSuccess or onError, which pick the branch by comparing the request path. After a successful
 * update, requestImage uploads new local photos and saveImage then posts the attachment record.
 */
package com.valtario.product.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valtario.product.R;
import com.valtario.product.adapter.ImageGridAdapter;
import com.valtario.product.adapter.OrderAdapter;
import com.valtario.product.bean.Address;
import com.valtario.product.bean.BusinessCode;
import com.valtario.product.bean.CommonAttachment;
import com.valtario.product.bean.DisplayProduct;
import com.valtario.product.bean.FreightBean;
import com.valtario.product.bean.FreightDetailsBean;
import com.valtario.product.bean.Goods;
import com.valtario.product.bean.PartnerOrder;
import com.valtario.product.bean.PartnerOrderPart;
import com.valtario.product.imageUtils.SelectPhotoItemActivity;
import com.valtario.product.imageUtils.ShowImageActivity;
import com.valtario.product.net.ApiAsyncTask;
import com.valtario.product.net.MarketAPI;
import com.valtario.product.service.ImageUploadService;
import com.valtario.product.utils.DateSelectUtil;
import com.valtario.product.utils.FastJsonUtils;
import com.valtario.product.utils.FileManager;
import com.valtario.product.utils.PromptDialog;
import com.valtario.product.utils.Utils;
import com.valtario.product.view.SubListView;

import java.io.File;
import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * 刷新修改订单
 *
 */
public class OrderUpdataActivity extends BaseActivity implements ApiAsyncTask.ApiRequestListener,
        View.OnClickListener, OrderAdapter.OnsetDate, ImageGridAdapter.IOnItemClick {
    /**
     * Used as the request code when opening the address page; onActivityResult also accepts it as
     * a result code.
     */
    private static final int UPDATE_ADDRESS = 0x66;
    private static final int BUYER_RESULTCODE = 101; // 修改订单刷新
    private static final int ORDERPARTSN_CODE = 103;    //产品序列号
    private static final int ORDERCHANGENUM_CODE = 0x68;    //产品数量改变
    private static final int ORDERUPDATA_CODE = 0x69;      //添加产品换回结果
    public static final String TAG = "OrderUpdataActivity";
    private static final int DISTRIBUTION_MODE_REQUEST = 100; // 配送方式
    private TextView title;
    private RelativeLayout add_partner_ll;
    private RelativeLayout address_rl;
    private ImageView nav_btn_back, scan_iv;
    private SubListView commodity_lv;
    private TextView buyer_tv;// 修改订单
    private EditText result_et;
    private EditText date;
    private EditText ed_distribution_mode;   //配送方式
    private OrderAdapter adapter;
    private List<PartnerOrderPart> partnerOrderParts = new ArrayList<PartnerOrderPart>();
    private List<Address> addressList;
    private List<Object> lists = new ArrayList<Object>();
    /**
     * orderType is copied unchanged into every submitted order.
     */
    private String msg, customerId, distributionDate, orderType = "70";// 订单类型
    /**
     * Starts as "L" but getDate overwrites it with the intent's deliveryTypeId extra, and the
     * delivery-mode page can change it again.
     */
    private String deliveryTypeId = "L";              // 默认配送方式id

    private double purchasePriceSum;
    /**
     * Set from the update response's status flag; while true, the submit button shows a
     * repeat-submission toast instead of posting.
     */
    private Boolean status = false;
    private PartnerOrder partnerOrder;
    /**
     * Handed to the adapter, and also gates addNum and subtractNum so serial-number goods cannot
     * have their quantity changed while it is true.
     */
    private boolean flag =false;
    private Address address; // 地址实体

    private SimpleDateFormat dateFormat; // 时间格式类
    private Date arriveDate; // 到货时间
    private Date nowDate; // 当前日期
    public TextView total_tv,buynum_tv;   //总金额、购买数量
    private String tag; // 页面跳转标识符
    private Intent intent = null;
    private String picPath = null;
    /**
     * Backing list of the image grid; each map has a "type" ("net", "local" or "addPicture") and a
     * "url", and the single add tile is kept as the last entry.
     */
    private ArrayList<HashMap<String, String>> pathLists = new ArrayList<HashMap<String, String>>();
    /**
     * Shared by the serial-number scan and photo deletion to remember which row or picture the
     * pending result or dialog refers to.
     */
    private int pos = -1; // 用来获取当前点击的条目位置
    /**
     * Pictures waiting for upload, keyed by file name; the upload response reports results under
     * the same keys as fileKey.
     */
    private HashMap<String, String> imageHp = new HashMap<String, String>();
    private GridView gridView;
    private ImageGridAdapter imgAdapter;
    /**
     * Row whose quantity field was tapped, read back when OrderChangeNumActivity returns.
     */
    private int mPosition;       //用来记录 点击的条目在listview中的位置
    private String type;
    private Dialog progressUtils;
    private TextView receiverNameTV, receiverPhoneTV, receiverAddressTV, type_tv,calcFreight_text;
    /**
     * An empty order number means no attachment lookup is made and only the add tile is shown.
     */
    private String orderNo = "";
    /**
     * Sent as the isCheck query parameter; it becomes "1" only after the user confirms the
     * server's 3005 prompt, and the order is then resubmitted.
     */
    private String isCheck = "0";
    /**
     * Two-decimal goods total from countTotal, kept as a string so the freight response can add
     * freight to it.
     */
    String moneyTotal ="" ; // 订单总金额 总额未加邮费
    /**
     * Entries for pictures already stored on the server; requestImage and saveImage compare
     * against their URLs so those pictures are not uploaded again.
     */
    ArrayList<HashMap<String, String>> hmList = new ArrayList<HashMap<String, String>>();
    private List<CommonAttachment> pathNetlist;
    private boolean hasAddPicture = false;
    /**
     * One shared map instance for the add tile, so removing and re-adding it always moves the same
     * object.
     */
    private HashMap<String, String> addMap;
    /**
     * productPos and id are saved before a delete request so the delete response can be matched by
     * path and the right row removed.
     */
    private int productPos; // 删除的产品
    private String id; // 删除的产品id
    /*
     * 选择的图片返回码
     */
    private static final int SELECTPHOTO_REQUESTCODE = 0x258;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before setContentView, because Android rejects
        // it once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updata_order);
        // getDate must run before initView so lists already holds the parts when the adapter is
        // built. findAddress only starts an asynchronous request, so its reply reaches setAddress
        // after the views exist. countTotal runs last because it reads lists.get(0) and writes
        // into the total views.
        getDate();
        findAddress();
        initView();
        initData();
        countTotal();
    }

    private void getDate() {
        customerId = sp.getString("relCustomerId", null);
        // Only the order-detail caller supplies parts. They go into slot 0 of lists, the slot
        // every other method reads.
        tag = getIntent().getStringExtra("TAG");
        if (tag.equals("PartnerOrderDetailActivity")) {
            partnerOrderParts = (ArrayList<PartnerOrderPart>) getIntent().getSerializableExtra("partnerOrderParts");
            lists.add(0, partnerOrderParts);
        }
        // This intent address is only a fallback, because the findAddress reply replaces it with
        // the first address on file whenever that list is non-empty.
        address = (Address) getIntent().getSerializableExtra("address");
        orderNo = getIntent().getStringExtra("orderNo");
        deliveryTypeId=getIntent().getStringExtra("deliveryTypeId");

    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        title.setText(R.string.title_updata_order);
        address_rl = (RelativeLayout) findViewById(R.id.address_rl);
        add_partner_ll= (RelativeLayout) findViewById(R.id.add_partner_ll);
        address_rl.setOnClickListener(this);
        add_partner_ll.setOnClickListener(this);
        commodity_lv = (SubListView) findViewById(R.id.commodity_lv);
        result_et = (EditText) findViewById(R.id.result_et);
        // Pre-fills the remark with the order's existing remark when one was passed.
        if(!Utils.isEmpty(getIntent().getStringExtra("remark"))){
            result_et.setText(getIntent().getStringExtra("remark"));
        }
        date = (EditText) findViewById(R.id.date);
        ed_distribution_mode= (EditText) findViewById(R.id.ed_distribution_mode);
        ed_distribution_mode.setOnClickListener(this);
        ed_distribution_mode.setText(Utils.isEmpty(getIntent().getStringExtra("deliveryTypeName"))?"":getIntent().getStringExtra("deliveryTypeName"));
        buynum_tv= (TextView) findViewById(R.id.buynum_tv);
        total_tv = (TextView) findViewById(R.id.total_tv);
        buyer_tv = (TextView) findViewById(R.id.buyer_tv);
        buyer_tv.setOnClickListener(this);
        buyer_tv.setText("提交修改");
        // Attaches the date picker to the arrival-date field.
        new DateSelectUtil(this, date);
        // The watcher is registered before the field gets its initial text at the setText call
        // below, so that first setText already fills distributionDate and arriveDate.
        dataChangedListener();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Formatting today and parsing it back drops the time of day, so nowDate is today at
        // midnight and is later sent as the order date.
        String today = dateFormat.format(new Date()); // 初始化当前日期
        try {
            nowDate = (Date) dateFormat.parse(today);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calcFreight_text= (TextView) findViewById(R.id.calcFreight_text);

        nav_btn_back = (ImageView) findViewById(R.id.nav_btn_back);
        nav_btn_back.setOnClickListener(this);
        // Uses the order's requested arrival date when the caller passed one, otherwise tomorrow.
        date.setText(getIntent().getStringExtra("requestArriveDate")==null?Utils.getTomorrowDate():getIntent().getStringExtra("requestArriveDate"));
        // The adapter receives the same lists object, so in-place changes to the parts only need
        // notifyDataSetChanged.
        adapter = new OrderAdapter(this, this, lists, tag, flag);
        commodity_lv.setAdapter(adapter);
    }

    private void initData() {
        //配送方式
        String[] deliveryTypes = getResources().getStringArray(R.array.deliveryType);
        // Pairs each delivery-type id with the name at the same index into id/name maps for
        // SelectActivity; the names array must be at least as long as the ids array.
        String[] deliveryType_ids = getResources().getStringArray(R.array.deliveryType_id);
        itemList = new ArrayList<HashMap<String, String>>();
        for (int i=0;i<deliveryType_ids.length;i++){
            HashMap<String, String> item_ids = new HashMap<String, String>();
            item_ids.put("id", deliveryType_ids[i]);
            item_ids.put("name", deliveryTypes[i]);
            itemList.add(item_ids);
        }
        gridView = (GridView) findViewById(R.id.allPic);

        // On a fresh create pathLists is still empty, so this scan finds no tile and the
        // attachment lookup branch below is taken.
        if (pathLists != null && pathLists.size() > 0) {
            for (int i = 0; i < pathLists.size(); i++) {
                if (pathLists.get(i).get("type").equals("addPicture")) {
                    hasAddPicture = true;
                    break;
                }
            }
        }
        addMap = new HashMap<>();
        addMap.put("type", "addPicture");
        addMap.put("url", "addPicture");
        // With no pictures yet, the server attachments are requested and the tile is appended when
        // they arrive; otherwise the tile is appended now.
        if (pathLists.size() <= 0) {
            getRequestImage();
        } else {
            pathLists.add(addMap);
        }
        if (pathLists == null)
            pathLists = new ArrayList<HashMap<String, String>>();
        imgAdapter = new ImageGridAdapter(this, pathLists, this, true);
        gridView.setAdapter(imgAdapter);
        imgAdapter.notifyDataSetChanged();


    }

    /**
     * **************************************************数据时间选择监听器**************************************************************
     *
     */
    private void dataChangedListener() {
        date.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // A date string that fails to parse leaves arriveDate at its previous value,
                // because the exception is only printed.
                distributionDate = date.getText().toString().trim();
                try {
                    arriveDate = dateFormat.parse(distributionDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Closes without setting a result, so the caller's result handling gets the default result
        // code.
        finish();
    }

    @Override
    public void onClick(View v) {
        Intent intent;

        switch (v.getId()) {
            case R.id.address_rl :
                // 跳转到地址修改页面
                intent = new Intent(getApplicationContext(), AddressModifyActivity.class);
                // addressList stays null until the findAddress reply arrives.
                intent.putExtra("addressList", (Serializable) addressList);
                startActivityForResult(intent, UPDATE_ADDRESS);
                break;
            case R.id.add_partner_ll:
                intent = new Intent(getApplicationContext(), ProductListActivity.class);    //添加商品
                // The TAG extra tells the product list which page to return a chosen product to;
                // the reply arrives under ORDERUPDATA_CODE.
                intent.putExtra("TAG", "OrderUpdataActivity");
                startActivityForResult(intent, ORDERUPDATA_CODE);
                break;
            case R.id.nav_btn_back:
                finish();
                break;
            case R.id.buyer_tv: // 提交修改
                // Taps that come too close together are dropped here.
                if (Utils.isFastClick()) {   //防止快速点击操作
                    return ;
                }
                // 检查收货信息的参数
                if (chackData()) return;
                if(status){
                    Utils.makeEventToast(getApplicationContext(), "订单不能重复提交",false);
                    return;
                }
                // Only the order-detail flow leads to a submit; any other tag does nothing here.
                if (tag.equals("PartnerOrderDetailActivity")) {    //表示商品详情过来的参数
                    saveCarOrderPost();
                }
                break;
            case R.id.ed_distribution_mode:
                // 跳转到配送方式页面
                intent = new Intent(getApplicationContext(), SelectActivity.class);
                // itemList is the id/name list built in initData; the choice comes back under
                // DISTRIBUTION_MODE_REQUEST.
                intent.putExtra("list", itemList);
                startActivityForResult(intent, DISTRIBUTION_MODE_REQUEST);
                break;
            default:
                break;
        }
    }


    /**
     * Returns true on failure. The receiver views are assigned in setAddress; until then the
     * receiver information counts as missing.
     */
    private boolean chackData() {
        if (Utils.isEmpty(date.getText().toString())) {
            Utils.makeEventToast(getApplicationContext(), "请选择配送时间",false);
            return true;
        }
        if (receiverNameTV == null) {
            Utils.makeEventToast(getApplicationContext(), "请完善收货信息",false);
            return true;
        }
        String linkman = receiverNameTV.getText().toString();
        String phone = receiverPhoneTV.getText().toString();
        String addressInfo = receiverAddressTV.getText().toString();
        // Any non-empty text in the phone view passes, including the combined "phone/tel" form
        // that setAddress writes.
        if (Utils.isEmpty(linkman) || Utils.isEmpty(phone) || Utils.isEmpty(addressInfo)) {
            Utils.makeEventToast(getApplicationContext(), "请完善收货信息",false);
            return true;
        }
        return false;
    }

    private void findAddress() {
        // The loading dialog is closed by whichever of onSuccess or onError receives the reply.
        progressUtils = Utils.createLoadingDialog(this);
        progressUtils.show();
        String param = "?customerId=" + customerId;
        MarketAPI.getRequest(getApplicationContext(), this, "/eidpws/vip/partnerOrder/findAddress", param);
    }


    /**
     * 计算邮费
     */
    public void getCalcFreight() {
        // With no address there is nothing to price; setAddress calls this again once an address
        // is known.
        if (address == null) {
            return;
        }
        FreightBean freightBean = new FreightBean();
        freightBean.setBuyerId(customerId);
        freightBean.setDeliveryType(deliveryTypeId);
        // The freight quote uses today's date, not the chosen arrival date.
        freightBean.setOrderDate(Utils.getFormatDate(new Date(), "yyyy-MM-dd"));
        freightBean.setReceiverPhone(address.getPhone());
        freightBean.setProvince(address.getProvince());
        freightBean.setCity(address.getCity());
        freightBean.setRegion(address.getRegion());
        freightBean.setAddress(address.getAddress());
        List<FreightDetailsBean> freightDetailsBeans = new ArrayList<FreightDetailsBean>();
        for (int i = 0; i < partnerOrderParts.size(); i++) {
            FreightDetailsBean bean = new FreightDetailsBean();
            PartnerOrderPart part = partnerOrderParts.get(i);
            bean.setPartRecId(part.getPartRecId());
            bean.setPartName(part.getGoods().getPartName());
            bean.setUnitId(part.getUnitId());
            // intValue drops fractions, so for quantity 2 and price 9.90 the quote gets unit price
            // 9 and line sum 2 × 9 = 18.
            bean.setQtyPlan(part.getQtyPlan().intValue());
            bean.setUnitPrice(part.getPrice().intValue());
            bean.setPriceSum(part.getQtyPlan().intValue() * part.getPrice().intValue());
            freightDetailsBeans.add(bean);

        }
        freightBean.setDetailDTOList(freightDetailsBeans);
        // The reply is handled in the calcFreight branch of onSuccess, which shows the freight and
        // adds it to moneyTotal.
        MarketAPI.postRequest(getApplicationContext(), this, JSON.toJSONString(freightBean), "/eidpws/vip/partnerOrder/calcFreight");
    }

    // 保存购物车订单
    private void saveCarOrderPost() {
        // An order with no parts is rejected before any request is built.
        if(partnerOrderParts ==null || partnerOrderParts.size()<=0){
            Utils.makeEventToast(getApplicationContext(),"没有商品咯！",false);
            return;
        }
        partnerOrder = new PartnerOrder();
        // The order number identifies which existing order the server updates.
        partnerOrder.setId(orderNo);
        partnerOrder.setDeliveryType(deliveryTypeId);// 送货类型
        partnerOrder.setBuyerId(customerId);// 客户ID
        partnerOrder.setNeedInstall("N");// 是否需要安装
        partnerOrder.setOrderDate(nowDate);// 订单日期
        try {
            // If the date text does not parse, the exception is printed and the order is still
            // sent without a requested arrival date.
            partnerOrder.setRequestArriveDate(dateFormat.parse(date.getText().toString()));// 到货时间
        } catch (ParseException e) {
            e.printStackTrace();
        }
        partnerOrder.setOrderType(orderType);// 订单类型
        // Receiver fields come from address, which setAddress has filled; chackData only checks
        // the views, which are filled from that same address.
        partnerOrder.setReceiverName(address.getLinkman());// 收货人名称
        partnerOrder.setReceiverPhone(address.getPhone());// 收货人手机号
        partnerOrder.setReceiverTel(address.getTelNo());// 收货人电话
        partnerOrder.setReceiverAddress(address.getAddrLine());// 收货人地址
        partnerOrder.setRemark(result_et.getText().toString().trim());// 备注
        // Each part has its standard price zeroed and its parent set, then goes into the order's
        // own parts list at the same index.
        for(int i = 0;i<partnerOrderParts.size();i++){
            PartnerOrderPart part = partnerOrderParts.get(i);
            part.setStdPrice(new BigDecimal(0));
            part.setParentObj(partnerOrder);
            partnerOrder.getPartnerOrderParts().add(i,part);
        }
        // Freight is the text of the last freight reply, or zero when none has arrived; a
        // non-empty value must be a decimal number, or the BigDecimal constructor throws.
        if (TextUtils.isEmpty(calcFreight_text.getText().toString())) {
            partnerOrder.setFreight(BigDecimal.ZERO);
        } else {
            partnerOrder.setFreight(new BigDecimal(calcFreight_text.getText().toString()));
        }
        String parm = JSON.toJSONString(partnerOrder);
        progressUtils = Utils.createLoadingDialog(this);
        progressUtils.show();
        // The upload service starts only when imageHp already holds pending pictures at submit
        // time.
        if (imageHp != null&&imageHp.size()>0){
            startService(new Intent(getApplicationContext(), ImageUploadService.class));
        }
        System.out.println("============提交数据====="+parm);
        Log.i("lvjie",parm);
        // isCheck is sent as a query parameter; the reply goes to the updateOrder branch of
        // onSuccess, or to onError with status 3005 for the confirm-and-resubmit prompt.
        MarketAPI.postRequest(getApplicationContext(), this, parm, "/eidpws/vip/partnerOrder/updateOrder","?isCheck="+isCheck);
    }

    /**
     * 为订单添加收货信息
     *
     * @param address
     */
    private void setAddress(Address address) {
        // The receiver views are looked up here, not in initView, so chackData treats them as
        // missing until the first address arrives.
        receiverNameTV = (TextView) findViewById(R.id.receiverName_address_tv);
        receiverPhoneTV = (TextView) findViewById(R.id.receiverPhone_tv);
        receiverAddressTV = (TextView) findViewById(R.id.receiverAddress_tv);
        type_tv = (TextView) findViewById(R.id.type_tv);

        if (null != address) {
            receiverNameTV.setText(address.getLinkman());
            // Phone display rule: only a mobile number shows that number, only a landline shows
            // the landline, and both show "mobile/landline".
            if (Utils.isEmpty(address.getTelNo()) && !Utils.isEmpty(address.getPhone())) {
                receiverPhoneTV.setText(address.getPhone());
            }
            if (Utils.isEmpty(address.getPhone()) && !Utils.isEmpty(address.getTelNo())) {
                receiverPhoneTV.setText(address.getTelNo());
            }
            if (!Utils.isEmpty(address.getPhone()) && !Utils.isEmpty(address.getTelNo())) {
                receiverPhoneTV.setText(address.getPhone() + "/" + address.getTelNo());
            }
            receiverAddressTV.setText(address.getAddrLine());
            // type_tv is hidden once a real address is shown.
            type_tv.setVisibility(View.GONE);
        }
        // Freight depends on the address, so it is requested again each time the address changes.
        getCalcFreight();
    }

    /**
     * 保存图片附件信息，参数为排序号
     */
    private void saveImage(int number) {
        // Builds one attachment record tied to this order, listing the file names and server paths
        // of newly uploaded pictures.
        CommonAttachment commonAttachment = new CommonAttachment();
        commonAttachment.setRelNo(orderNo);
        commonAttachment.setRelType(BusinessCode.PARTNER_ORDER);
        commonAttachment.setType("");
        commonAttachment.setSort(number + "");
        String fileName = "";
        String fileNames;
        String filePaths = "";
        ArrayList<String> netPic = new ArrayList<String>();
        // URLs of pictures already on the server, so they are left out of the record.
        for (int i = 0; i < hmList.size(); i++) {
            netPic.add(hmList.get(i).get("url"));
        }
        // 获得文件在手机的绝对路径名
        if (hmList.size() > 0) {
            for (HashMap<String, String> hp : pathLists) {
                String path = hp.get("url");
                if ("addPicture".equals(hp.get("type"))) {
                } else {
                    if (netPic.contains(path)) {
                    } else {
                        if (Utils.isEmpty(hp.get("url"))) {
                        } else {
                            // Names and server paths are gathered as comma-terminated lists; for
                            // pictures named x and y, fileName ends up "x,y" after the trailing
                            // comma is cut below.
                            fileName += FileManager.getFileManager().getFileName(hp.get("url")) + ",";
                            // The server path is built from the "common" folder, the local path
                            // and the stored tenant value.
                            fileNames = FileManager.getFileManager().getUploadPath("common", hp.get("url"), sp.getString("tenant", "")) + ",";// 上传的时候 文件在服务器的绝对路径
                            filePaths += fileNames;
                        }
                    }
                }
            }
        } else {
            for (HashMap<String, String> hp : pathLists) {
                if ("addPicture".equals(hp.get("type"))) {
                } else {
                    if (Utils.isEmpty(hp.get("url"))) {
                    } else {
                        fileName += FileManager.getFileManager().getFileName(hp.get("url")) + ",";
                        fileNames = FileManager.getFileManager().getUploadPath("common", hp.get("url"), sp.getString("tenant", "")) + ",";// 上传的时候 文件在服务器的绝对路径
                        filePaths += fileNames;
                    }
                }
            }
        }
        if (fileName.length() > 0)
            fileName = fileName.substring(0, fileName.length() - 1);
        if (filePaths.length() > 0)
            filePaths = filePaths.substring(0, filePaths.length() - 1);
        commonAttachment.setFileName(fileName);
        commonAttachment.setUrl(filePaths);
        commonAttachment.setRemark("");
        String param = JSON.toJSONString(commonAttachment);
        Log.i("lvjie", "图片的数据" + param);
        // The record is posted only when at least one file was listed.
        if (!Utils.isEmpty(fileName) && !Utils.isEmpty(filePaths)) {
            MarketAPI.postRequest(getApplicationContext(), this, param, "/eidpws/vip/commonAttachment/save");
        }
    }

    /**
     * 上传图片
     */
    private void imgUpload() {
        // Sends every entry of imageHp; the per-file results come back to onSuccess under the
        // upload path.
        MarketAPI.UploadAttach(getApplicationContext(), this, imageHp, "common");
    }

    /**
     * 查看图片
     */
    private void getRequestImage() {
        // With an order number, the server's attachments are requested and the tile is appended in
        // the reply handler after them, keeping it last.
        if (!Utils.isEmpty(orderNo)) {
            String urlAppend = "/eidpws/vip/commonAttachment/" + BusinessCode.PARTNER_ORDER + "/" + orderNo + "/find";
            Log.i("lvjie", "查看附件地址" + urlAppend);
            MarketAPI.getRequest(getApplicationContext(), this, urlAppend);
        } else {
            // Without an order number there is nothing to fetch, so only the tile is added,
            // provided the list is under 10000 entries and no tile was found earlier.
            if (pathLists.size() < 10000 && !hasAddPicture) {
                pathLists.add(addMap);
                imgAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onSuccess(String url, Object result) throws Exception {
        // Every reply closes the loading dialog first. The branches below are independent if
        // statements and each one compares the request path.
        if (progressUtils != null) {
            progressUtils.cancel();
        }
        if (url.trim().equals("/eidpws/vip/partnerOrder/findAddress".trim())) {// 查找地址
            System.out.println("============地址数据====="+result.toString());
            // When the address list holds entries, the first one becomes the order address;
            // otherwise the order's own address is shown.
            if (result != null) {
                addressList = FastJsonUtils.getBeanList(result.toString(), Address.class);
                if (addressList != null && addressList.size() > 0) {
                    address = addressList.get(0);
                }
                // Runs even when the list is empty, and then shows the address that came with the
                // intent.
                setAddress(address);
            }
        }
        if (url.trim().equals("/eidpws/vip/partnerOrder/updateOrder")) {// 提交订单
            System.out.println("============成功提交返回数据====="+result.toString());
            // The update reply is a JSON object with a msg to show and a boolean status.
            JSONObject jobj = new JSONObject(result.toString());
            msg = jobj.getString("msg");
            status = jobj.getBoolean("status");
            Utils.makeEventToast(getApplicationContext(), msg, false);
            // On success the photo upload is started before the page closes.
            if (status) {
                requestImage();
                finish();      //结束当前页面
            }
        }
        // 计算邮费
        if (url.equals("/eidpws/vip/partnerOrder/calcFreight")) {
            JSONObject o = new JSONObject(result.toString());
            // data holds the freight amount as text; it is shown as-is and, when non-empty, added
            // to the goods total.
            String data = o.getString("data");
            calcFreight_text.setText(data);
            BigDecimal mTotal = BigDecimal.ZERO ;
            BigDecimal jTotal = BigDecimal.ZERO ;
            // A missing goods total or freight counts as zero in the sum.
            if(!TextUtils.isEmpty(moneyTotal)){
                mTotal = new BigDecimal(moneyTotal);
            }
            if(!TextUtils.isEmpty(data)){
                jTotal = new BigDecimal(data);
            }
            BigDecimal sumTotal = mTotal.add(jTotal);
            // Goods total plus freight with two decimals. For example, moneyTotal "99.50" plus
            // freight "10.00" shows "￥ 109.50".
            total_tv.setText(String.valueOf("￥ "+Utils.getBigDecimalToString2(sumTotal)));
        }
        /*
         * 删除产品
         */
        if (url.trim().equals("/eidpws/vip/partnerOrderPart/"+id+"/deleteOrderPart")) {
            System.out.println("============删除产品返回数据====="+result.toString());
            JSONObject jobj = new JSONObject(result.toString());
            msg = jobj.getString("msg");
            boolean status = jobj.getBoolean("status");
            Utils.makeEventToast(getApplicationContext(), msg, false);
            if(status==true){
                // The row is removed locally only after the server confirms. The list is placed
                // back at index 0, the adapter is refreshed, and totals and freight are
                // recomputed.
                partnerOrderParts.remove(productPos);
                lists.add(0, partnerOrderParts);
                adapter.update(lists);
                adapter.notifyDataSetChanged();
                countTotal();
            }
        }
        if ("/eidpws/vip/commonAttachment/save".equals(url)) {
            Log.i("lvjie", "保存上传数据成功" + result.toString());

        }
        // 先插入数据 成功后再上传图片
        if (url.equals("SUCCESS_FILE_VALUE")) {
            imageHp.clear();
            saveImage(imageHp.size());

        }
        if ("/eidpws/vip/common/upload".equals(url)) {
            Log.i("lvjie", "上传成功" + result.toString());
            JSONArray jArray = new JSONArray(result.toString());
            // Each file reported as uploaded is removed from imageHp by its file-name key. Failed
            // ones stay; if any remain, the failure is shown and the attachment record is not saved.
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject job = jArray.getJSONObject(i);
                String fileKey = job.getString("fileKey");
                Boolean upretult = job.getBoolean("uploadResult");
                if (upretult) {
                    imageHp.remove(fileKey);
                }
            }
            if (imageHp.size() <= 0) {// 上传成功后把图片path传给服务器
                saveImage(imageHp.size());
            } else {
                Utils.makeEventToast(getApplicationContext(), "图片上传失败", false);

            }

        }
        // Rebuilt exactly as in getRequestImage, so it only matches the lookup for the current
        // order number.
        String url2 = "/eidpws/vip/commonAttachment/" + BusinessCode.PARTNER_ORDER + "/" + orderNo + "/find";
        if (url2.equals(url)) {
            hmList.clear();
            Log.i("lvjie", "图片下载" + result.toString());
            // Each server attachment becomes a "net" picture and is also remembered in hmList, so
            // later uploads skip it.
            pathNetlist = FastJsonUtils.getBeanList(result.toString(), CommonAttachment.class);
            if (pathNetlist.size() > 0) {
                for (int i = 0; i < pathNetlist.size(); i++) {
                    HashMap<String, String> pathHashMap = new HashMap<>();
                    CommonAttachment commonAttachment = pathNetlist.get(i);
                    pathHashMap.put("type", "net");
                    pathHashMap.put("url", commonAttachment.getUrl());
                    hmList.add(pathHashMap);
                    pathLists.add(pathHashMap);
                    imgAdapter.notifyDataSetChanged();
                }
            }
            // Appending the tile after the server pictures keeps it as the last grid entry.
            if (pathLists.size() < 10000 && !hasAddPicture) {
                pathLists.add(addMap);
                imgAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onError(String url, int statusCode, String error) {
        if (progressUtils != null) {
            progressUtils.cancel();
        }

        // For status 3005 on the update call, the server's message is shown as a confirm prompt.
        // Confirming resubmits with isCheck set to "1".
        if ("/eidpws/vip/partnerOrder/updateOrder".equals(url)&&statusCode==3005){
            // A dialog cannot be shown while the activity is finishing, so the prompt is skipped
            // then.
            if (isFinishing()) {
                return;
            }
            PromptDialog.Builder builder = new PromptDialog.Builder(this);
            builder.setTitle(getString(R.string.prompt)).setMessage(error)
                    .setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            isCheck = "1";
                            saveCarOrderPost();
                            dialog.dismiss();
                        }
                    }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            }).create().show();
            return ;
        }

        // Every other failure is only shown as a toast.
        Utils.makeEventToast(getApplicationContext(), error, false);
    }

    /**
     * 添加产品数量
     *
     * @param position
     */
    @Override
    public void addNum(int position) {
        if (flag&&partnerOrderParts.get(position).getGoods().getEnableSn().equals("Y")) { // 启用序列号并且是已保存的 数量不给修改
            Utils.makeEventToast(getApplicationContext(), "不允许修改数量", false);
            return;
        }
        // Rows are read from lists[0] and may be DisplayProduct or PartnerOrderPart; each type
        // keeps its quantity in its own field.
        Object object = lists.get(0);
        List<Object> list = (List<Object>) object;
        Object o = list.get(position);
        if (o instanceof DisplayProduct) {
            DisplayProduct product = (DisplayProduct) o;
            product.setQtySales(product.getQtySales().add(BigDecimal.ONE));
            adapter.notifyDataSetChanged();
        } else if (o instanceof PartnerOrderPart) {
            PartnerOrderPart part = (PartnerOrderPart) o;
            part.setQtyPlan(part.getQtyPlan().add(BigDecimal.ONE));
            adapter.notifyDataSetChanged();
        }
        // Recomputing the totals also requests a new freight quote.
        countTotal();
    }

    /**
     * 减少产品数量
     *
     * @param position
     */
    @Override
    public void subtractNum(int position) {
        if (flag&&partnerOrderParts.get(position).getGoods().getEnableSn().equals("Y")) { // 启用序列号并且是已保存的 数量不给修改
            Utils.makeEventToast(getApplicationContext(), "不允许修改数量", false);
            return;
        }
        Object object = lists.get(0);
        List<Object> list = (List<Object>) object;
        Object o = list.get(position);
        if (o instanceof DisplayProduct) {
            DisplayProduct product = (DisplayProduct) o;
            // 数量1以上的减少
            int result = product.getQtySales().compareTo(BigDecimal.ONE);
            if (result == 1) {
                if (product.getQtySales() == BigDecimal.ONE)
                    return;
                product.setQtySales(product
                        .getQtySales().subtract(BigDecimal.ONE));
            } else if (result == 0 || result == -1) {
                product.setQtySales(BigDecimal.ONE);
            }
            adapter.notifyDataSetChanged();
        } else if (o instanceof PartnerOrderPart) {
            PartnerOrderPart part = (PartnerOrderPart) o;
            // 数量1以上的减少
            int result = part.getQtyPlan().compareTo(BigDecimal.ONE);
            if (result == 1) {
                if (part.getQtyPlan() == BigDecimal.ONE)
                    return;
                part.setQtyPlan(part.getQtyPlan().subtract(BigDecimal.ONE));
            } else if (result == 0 || result == -1) {
                part.setQtyPlan(BigDecimal.ONE);
            }
            adapter.notifyDataSetChanged();
        }
        // Totals and freight are refreshed even when the quantity did not change.
        countTotal();
    }

    /**
     * item子控件的点击事件
     *
     * @param view     被点击控件
     * @param position 点击控件的item position
     */
    @Override
    public void onClick(View view, final int position) {
        // Stored for the quantity page's result, which does not send the row back itself.
        mPosition = position;
        switch (view.getId()) {
            case R.id.product_num_ed: // 修改数量
                Intent intent_num = new Intent(this, OrderChangeNumActivity.class);
                startActivityForResult(intent_num, ORDERCHANGENUM_CODE);
                break;

            case R.id.scan_iv: // SN码
                // pos tells the serial-number result which part to replace.
                pos = position;
                Intent intent_sn = new Intent(OrderUpdataActivity.this, PartnerOrderPartSNActivity.class);
                intent_sn.putExtra("partnerOrderPart", partnerOrderParts.get(position));
                startActivityForResult(intent_sn, ORDERPARTSN_CODE);
                break;
            case R.id.del_iv:  //订单详情删除
                PromptDialog.Builder builder = new PromptDialog.Builder(this);
                builder.setMessage(getString(R.string.delete_confirm) + "["+partnerOrderParts.get(position).getGoods().getPartName()+"]吗？");
                builder.setTitle(R.string.prompt);
                builder.setPositiveButton(R.string.sure, new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The parts list is re-read from lists[0] and the position saved, so the
                        // delete reply can remove the same row.
                        partnerOrderParts = (List<PartnerOrderPart>) lists.get(0);
                        productPos = position;
                        deleteOrderPart(position);
                    }
                });
                builder.setNegativeButton(R.string.cancel, new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
                builder.create().show();

                break;
            default:
                break;
        }
    }
    private void deleteOrderPart(int position) {
        // The part's id is kept in a field because the reply is recognised by the path that
        // contains it.
        id = partnerOrderParts.get(position).getId();
        MarketAPI.getRequest(getApplicationContext(), this, "/eidpws/vip/partnerOrderPart/"+id+"/deleteOrderPart");
    }

    /**
     * Sums quantity and quantity × price over the rows in lists[0]. A row with a null price adds
     * neither to the count nor to the money. For example, parts at 12.50 × 2 and 3.00 × 1 give
     * count 3 and money 28.00.
     */
    private void countTotal() {

        Object object = lists.get(0);
        List<Object> list = (List<Object>) object;
        BigDecimal countNum = BigDecimal.ZERO;
        BigDecimal countMoney = BigDecimal.ZERO;

        for (Object o : list) {
            if (o instanceof DisplayProduct) {
                DisplayProduct displayProduct = (DisplayProduct) o;
                if (displayProduct.getPrice() != null) {
                    countNum = countNum.add(displayProduct.getQtySales());// 数量
                    countMoney = countMoney.add(displayProduct.getPrice()
                            .multiply(displayProduct.getQtySales()));// 金额
                }
            } else if (o instanceof PartnerOrderPart) {
                PartnerOrderPart part = (PartnerOrderPart) o;
                if (part.getUnitPrice() != null) {
                    countNum = countNum.add(part.getQtyPlan());// 数量
                    countMoney = countMoney.add(part.getUnitPrice()
                            .multiply(part.getQtyPlan()));// 金额
                }
            }
        }
        // The two-decimal goods total is kept for the freight reply, which will overwrite total_tv
        // with goods plus freight.
        moneyTotal = Utils.getBigDecimalToString2(countMoney);
        buynum_tv.setText(Utils.getBigDecimalToString1(countNum));
        total_tv.setText("￥" + Utils.getBigDecimalToString2(countMoney));
        // A new freight quote is requested after every total change, since the parts sent in it
        // may have changed.
        getCalcFreight();
    }


    private ArrayList<HashMap<String, String>> itemList;



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that comes back without a data intent is ignored entirely.
        if (data == null) {
            return;
        }
        // Passes the refresh result on to the caller and closes this page.
        if (requestCode == BUYER_RESULTCODE) {
            // 订单信息刷新
            setResult(BUYER_RESULTCODE);
            finish();
        }

        // 送货方式
        if (requestCode == DISTRIBUTION_MODE_REQUEST) {
            if(data != null){
                Bundle bundle = data.getExtras();
                // SelectActivity returns the chosen delivery type's id and display name; a new
                // freight quote follows because freight depends on the delivery type.
                deliveryTypeId = bundle.getString("id");
                ed_distribution_mode.setText(bundle.getString("name"));
            }
            getCalcFreight();
        }
        // 地址返回
        if (requestCode == UPDATE_ADDRESS || resultCode == UPDATE_ADDRESS) {
            address = (Address) data.getSerializableExtra("address");
            setAddress(address);
        }
        // 产品 序列号
       if (requestCode == ORDERPARTSN_CODE) {
            PartnerOrderPart partnerOrderPart = (PartnerOrderPart) data.getSerializableExtra("partnerOrderPart");
            // The result is dropped if pos does not point to an existing part.
            if (pos == -1 || pos >= partnerOrderParts.size()) return;
           if (partnerOrderPart.getPartnerOrderSns() == null) return;
           // The part's quantity becomes the number of serial numbers entered, so three scanned
           // serials make quantity 3, and the returned part replaces the row.
           partnerOrderPart.setQtyPlan(new BigDecimal(partnerOrderPart.getPartnerOrderSns().size())); // 填上数量
            partnerOrderParts.set(pos, partnerOrderPart);
            adapter.notifyDataSetChanged();
            countTotal();
        }

        //根据返回码，来判断
        if(requestCode == ORDERCHANGENUM_CODE) {
            if(data != null){
                // The new quantity defaults to 1 when the page did not send "num"; it is written
                // to the row saved in mPosition.
                double orderNum = data.getDoubleExtra("num",1d);
                if(tag.equals("PartnerOrderDetailActivity")){
                    partnerOrderParts =  (List<PartnerOrderPart>)lists.get(0);
                    partnerOrderParts.get(mPosition).setQtyPlan(new BigDecimal(orderNum));
                }
                adapter.notifyDataSetChanged();
                countTotal();
            }
        }

        //图片选择返回码
        if (requestCode == SELECTPHOTO_REQUESTCODE) {
            // RESULT_OK returns picked files: the tile (last entry) is removed, each file is
            // copied into the report folder as empId_time_index.jpg and compressed, added as a
            // "local" picture, and the tile is put back.
            if (resultCode == this.RESULT_OK) {
                List<String> mFilePaths = new ArrayList<String>();
                mFilePaths = data.getStringArrayListExtra("tempFiles");
                pathLists.remove(pathLists.size() - 1);
                for (int i = 0; i < mFilePaths.size(); i++) {
                    String filePath = FileManager.getFileManager().createSaleReportDir();
                    String empId = sp.getString("empId", "");
                    String time = Utils.formatDate();
                    String savePath = filePath + empId + "_" + time + "_" + (i + 1) + ".jpg";
                    Utils.copyfile(new File(mFilePaths.get(i)), new File(savePath), true);
                    Utils.compreeFileAndBitmap(savePath);
                    HashMap<String, String> pathHashMap = new HashMap<>();
                    pathHashMap.put("type", "local");
                    pathHashMap.put("url", savePath);
                    pathLists.add(pathHashMap);
                }

                if (pathLists.size() < 10000 && !hasAddPicture) {
                    pathLists.add(addMap);
                }
                imgAdapter.notifyDataSetChanged();
            } else if (resultCode == this.RESULT_CANCELED) {
                picPath = data.getStringExtra("photo_path");
                pathLists.remove(pathLists.size() - 1);
                HashMap<String, String> pathHashMap = new HashMap<>();
                pathHashMap.put("type", "local");
                pathHashMap.put("url", picPath);
                pathLists.add(pathHashMap);
                if (pathLists.size() < 10000 && !hasAddPicture) {
                    pathLists.add(addMap);
                }
                imgAdapter.notifyDataSetChanged();
            }
        }
        //添加商品返回码
        if(requestCode == ORDERUPDATA_CODE) {
            if (null != data) {
                // The chosen product is turned into a new order part with quantity 1 and a Goods
                // built from the product's fields; both the part id and partRecId are set to the
                // product id.
                DisplayProduct product = (DisplayProduct) data.getExtras().getSerializable("DisplayProduct");
                Log.i("lvjie",JSON.toJSONString(product));
                PartnerOrderPart partnerOrderPart = new PartnerOrderPart();
                Goods good = new Goods();
                good.setId(product.getId());
                good.setGoodsTypeId(product.getCategoryId());
                good.setGoodsTypeName(product.getCategoryName());
                good.setPartName(product.getProductName());
                good.setNormalPrice(product.getPrice());
                good.setPnModel(product.getPnModel());
                good.setUnitId(product.getUnitId());
                good.setUnitName(product.getUnitName());
                partnerOrderPart.setAttachment(product.getThumbnail());
                partnerOrderPart.setUnitPrice(product.getPrice());
                partnerOrderPart.setStdPrice(product.getNormalPrice());
                partnerOrderPart.setQtyPlan(BigDecimal.ONE);
                partnerOrderPart.setId(product.getId());
                partnerOrderPart.setUnitId(product.getUnitId());
                partnerOrderPart.setUnitName(product.getUnitName());
                partnerOrderPart.setPartRecId(product.getId());
                partnerOrderPart.setGoods(good);

                // The part is appended and the list placed back at index 0, then the display and
                // totals are refreshed.
                partnerOrderParts.add(partnerOrderPart);
                lists.add(0,partnerOrderParts);

                adapter.notifyDataSetChanged();
                countTotal();
            }

        }
    }

    /**
     * 上传本地新增的图片
     */
    private void requestImage() {
        // Rebuilds the pending-upload map from the grid, keyed by file name, leaving out the tile
        // and any picture already on the server.
        imageHp.clear();
        int count = pathLists.size();
        ArrayList<String> netPic = new ArrayList<String>();
        for (int i = 0; i < hmList.size(); i++) {
            netPic.add(hmList.get(i).get("url"));
        }
        // The same split as saveImage: with server pictures, matching URLs and empty paths are
        // skipped; otherwise any non-tile entry with a non-empty type is taken.
        if (hmList.size() > 0) {
            for (int i = 0; i < count; i++) {
                try {
                    String path = pathLists.get(i).get("url");
                    if ("addPicture".equals(pathLists.get(i).get("type"))) {
                    } else {
                        if (netPic.contains(path)) {
                        } else {
                            if (Utils.isEmpty(path)) {
                            } else {
                                imageHp.put(FileManager.getFileManager().getFileName(pathLists.get(i).get("url")), pathLists.get(i).get("url"));
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        } else {
            for (int i = 0; i < count; i++) {
                try {
                    if ("addPicture".equals(pathLists.get(i).get("type"))) {
                    } else {
                        if (Utils.isEmpty(pathLists.get(i).get("type"))) {
                        } else {
                            imageHp.put(FileManager.getFileManager().getFileName(pathLists.get(i).get("url")), pathLists.get(i).get("url"));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        }

        Log.i("lvjie", "图片" + imageHp.toString());
        // Pictures to send start the upload, whose reply later triggers saveImage; with none, the
        // record is saved directly.
        if (imageHp != null && imageHp.size() > 0) {
            imgUpload();
        } else {
            saveImage(imageHp.size());
        }
    }
    @Override
    public void imgClick(int position) {
        // Tapping the tile opens the photo picker and tapping a picture opens the viewer; the
        // picker's result comes back under SELECTPHOTO_REQUESTCODE.
        if ("addPicture".equals(pathLists.get(position).get("type"))) {
            Intent intent = new Intent(getApplicationContext(), SelectPhotoItemActivity.class);
            intent.putExtra("num", pathLists.size() + 1);
            intent.putExtra("from", "noLimit");
            startActivityForResult(intent, SELECTPHOTO_REQUESTCODE);
        } else {
            Intent intent = new Intent(getApplicationContext(), ShowImageActivity.class);
            intent.putExtra("picpath", pathLists.get(position).get("url"));
            intent.putExtra("type", pathLists.get(position).get("type"));
            intent.putExtra("position", position);
            // The viewer gets the full list and the tapped position, not just the one picture.
            intent.putExtra("pathLists", pathLists);
            startActivity(intent);
        }
    }

    @Override
    public void deleteImgClick(int position) {
        pos = position;
        PromptDialog.Builder builder = new PromptDialog.Builder(this);
        builder.setMessage(R.string.delete_image);
        builder.setTitle(R.string.prompt);
        builder.setPositiveButton(R.string.sure, new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
                HashMap<String, String> hasMap = pathLists.get(pos);
                // When the picture matches a server attachment by URL, a server delete is
                // requested for that attachment's id; the grid entry is removed locally either
                // way.
                if (pathNetlist != null && pathNetlist.size() > 0) {
                    for (int j = 0; j < pathNetlist.size(); j++) {
                        if (pathNetlist.get(j).getUrl().equals(hasMap.get("url"))) {
                            delectImage(pathNetlist.get(j).getId());
                            break;
                        }
                    }
                }
                pathLists.remove(pos);
                if (pos == 9999 && !hasAddPicture) {
                    pathLists.add(addMap);
                }
                imgAdapter.notifyDataSetChanged();
            }
        });
        builder.setNegativeButton(R.string.cancel, new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 删除图片
     * @param id 图片的唯一id
     */
    private void delectImage(String id) {
        // Deletes a server attachment by its id; onSuccess has no branch for this path beyond
        // closing the loading dialog.
        String urlAppend = "/eidpws/vip/commonAttachment/" + id + "/delete";
        Log.i("lvjie", "调用删除接口：" + urlAppend);
        MarketAPI.getRequest(getApplicationContext(), this, urlAppend);
    }

}
