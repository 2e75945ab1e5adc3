/*
 * Shows one partner order passed in through the intent, fills its fields on screen, then loads its
 * part lines and attached images from the server. It picks which action buttons to show from the
 * order's status id and payment status. Every server call goes through MarketAPI with this
 * activity as listener, and onSuccess tells replies apart by the base path given as the first path
 * argument, so the cancel, delete and receive calls share one handler. The order object, the
 * loaded part list and the image path list are shared by the loaders, the click handlers and the
 * screens launched from here. Finished actions report back to the caller through setResult before
 * finish: 1 after an order change, 100 after the parts are added back to the cart.
 */
package com.valtario.product.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valtario.product.MyApplication;
import com.valtario.product.R;
import com.valtario.product.adapter.ImageGridAdapter;
import com.valtario.product.adapter.PartnerOrderPartAdapter;
import com.valtario.product.bean.Address;
import com.valtario.product.bean.BusinessCode;
import com.valtario.product.bean.CommonAttachment;
import com.valtario.product.bean.GoodsShopping;
import com.valtario.product.bean.PartnerOrder;
import com.valtario.product.bean.PartnerOrderPart;
import com.valtario.product.imageUtils.ShowImageActivity;
import com.valtario.product.net.ApiAsyncTask;
import com.valtario.product.net.MarketAPI;
import com.valtario.product.utils.FastJsonUtils;
import com.valtario.product.utils.PromptDialog;
import com.valtario.product.utils.Utils;
import com.valtario.product.view.SubListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the click listener for its own views, as the listener for every MarketAPI reply it
 * requests, and as the click callback of the image grid.
 */
public class PartnerOrderDetailActivity extends BaseActivity implements View.OnClickListener, ApiAsyncTask.ApiRequestListener, ImageGridAdapter.IOnItemClick {

    /**
     * Also sent as the TAG extra to OrderUpdataActivity, so that screen receives this activity's
     * name.
     */
    public static final String TAG = "PartnerOrderDetailActivity";
    /**
     * Read from the intent in onCreate and used by initView without a check, so the caller must
     * supply it. Its part list is replaced when the part-list reply arrives.
     */
    private PartnerOrder partnerOrder;
    /**
     * Only the value REFUND changes anything: it hides the other-info and bottom sections.
     */
    private String findFlag;
    /**
     * Stays null until the part-list reply arrives, and is passed to the order edit screen as it
     * stands.
     */
    private ArrayList<PartnerOrderPart> partnerOrderPartsList;
    /**
     * Request code for the order edit screen. onActivityResult acts on any return under this code,
     * whatever the resultCode.
     */
    private static final int UPDATA_ORDER_REQUESTCODE = 999;
    /**
     * Replaced by a new adapter on each attachment reply, built on pathLists.
     */
    private ImageGridAdapter imgAdapter;
    private GridView gridView;
    /**
     * 用来保存图片
     */
    private ArrayList<HashMap<String, String>> pathLists = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partnerorder_detail);
        findViewById(R.id.nav_btn_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("订单详情");
        // Both extras must be read before initView, which uses them straight away.
        findFlag = getIntent().getStringExtra("findFlag");
        partnerOrder = (PartnerOrder) getIntent().getSerializableExtra("partnerOrder");
        initView();
    }

    /**
     * Binds the order fields, works out the unpaid amount, starts the part and attachment loads
     * and shows buttons by state. The status buttons test statusId while the pay button and
     * payment row test paymentStatus, so a status button and the pay button can show together.
     */
    private void initView() {

        // Hides these two sections; the buttons set up below are still made visible.
        if ("REFUND".equals(findFlag)) {
            findViewById(R.id.otherinfo_ll).setVisibility(View.GONE);
            findViewById(R.id.bottom_ll).setVisibility(View.GONE);
        }
        // The title bar's right icon opens the logistics timeline for this order.
        ImageView imageView = (ImageView) findViewById(R.id.right);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.mipmap.course_record_nor);
        imageView.setOnClickListener(this);

        ((TextView) findViewById(R.id.orderNo_tv)).setText(partnerOrder.getId());
        ((TextView) findViewById(R.id.status_tv)).setText(partnerOrder.getStatusName());
        ((TextView) findViewById(R.id.receiverName_tv)).setText(partnerOrder.getReceiverName());
        ((TextView) findViewById(R.id.receiverPhone_tv)).setText(partnerOrder.getReceiverPhone());
        ((TextView) findViewById(R.id.receiverAddress_tv)).setText(partnerOrder.getReceiverAddress());
        ((TextView) findViewById(R.id.deliveryType_tv)).setText(partnerOrder.getDeliveryTypeName());
        // 有运单号时点配送方式查看快递轨迹
        if (!TextUtils.isEmpty(partnerOrder.getLogisticCode())) {
            findViewById(R.id.deliveryType_tv).setOnClickListener(this);
        }
        ((TextView) findViewById(R.id.paymentTypeName_tv)).setText(partnerOrder.getPaymentTypeName());
        ((TextView) findViewById(R.id.paymentStatusName_tv)).setText(partnerOrder.getPaymentStatusName());
        ((TextView) findViewById(R.id.accountName_tv)).setText(partnerOrder.getAccountName());
        ((TextView) findViewById(R.id.remark_tv)).setText(partnerOrder.getRemark());
        ((TextView) findViewById(R.id.freight_tv)).setText(Utils.getBigDecimalToString2(partnerOrder.getFreight()) + "");
        ((TextView) findViewById(R.id.priceSum_tv)).setText(Utils.getBigDecimalToString2(partnerOrder.getBuyerBalance()) + "");
        ((TextView) findViewById(R.id.price_tv)).setText(Utils.getBigDecimalToString2(partnerOrder.getBuyerBalance()) + "");
        ((TextView) findViewById(R.id.qty_tv)).setText(Utils.getBigDecimalToString(partnerOrder.getQtySum()));

        // Unpaid amount is buyerBalance minus paymentAmount when positive, otherwise 0. For
        // example, a balance of 120.00 with 50.00 paid shows 70.00, and 50.00 paid against 40.00
        // shows 0. If either value is null, the balance is shown as is.
        if (partnerOrder.getBuyerBalance() != null && partnerOrder.getPaymentAmount() != null) {
            if (partnerOrder.getBuyerBalance().compareTo(partnerOrder.getPaymentAmount()) > 0) {
                ((TextView) findViewById(R.id.nopayment_tv)).setText(Utils.getBigDecimalToString2(partnerOrder.getBuyerBalance().subtract(partnerOrder.getPaymentAmount())) + "");
            } else {
                ((TextView) findViewById(R.id.nopayment_tv)).setText("0");
            }
        } else {
            ((TextView) findViewById(R.id.nopayment_tv)).setText(Utils.getBigDecimalToString2(partnerOrder.getBuyerBalance()) + "");
        }
        // One dialog covers both loads started below. onSuccess and onError cancel it on the first
        // reply, so it can close before the other load has finished.
        progressUtils = Utils.createLoadingDialog(this);
        progressUtils.show();

        findPartnerOrderPart();
        // The modify and logistics buttons are shown for every order, whatever its status.
        findViewById(R.id.modify_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.modify_btn).setOnClickListener(this);
        findViewById(R.id.logistics_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.logistics_btn).setOnClickListener(this);
        findViewById(R.id.status_tv).setOnClickListener(this);

        if ("50".equals(partnerOrder.getStatusId())) {


        }
        if ("80".equals(partnerOrder.getStatusId())) {

        }

        // Status id 50 shows the confirm-receipt button.
        if ("50".equals(partnerOrder.getStatusId())) {
            findViewById(R.id.receive_btn).setVisibility(View.VISIBLE);
            findViewById(R.id.receive_btn).setOnClickListener(this);
        }

        // Status id 18 shows the delete button, and status id 20 the cancel button below.
        if ("18".equals(partnerOrder.getStatusId())) {
            findViewById(R.id.delete_btn).setVisibility(View.VISIBLE);
            findViewById(R.id.delete_btn).setOnClickListener(this);
        }
        if ("20".equals(partnerOrder.getStatusId())) {
            findViewById(R.id.cancel_btn).setVisibility(View.VISIBLE);
            findViewById(R.id.cancel_btn).setOnClickListener(this);
        }

        // The return button needs status id 80 and a stored allowReturn flag of true; a missing
        // flag counts as false.
        if ("80".equals(partnerOrder.getStatusId()) && sp.getBoolean("allowReturn", false)) {
            findViewById(R.id.return_btn).setVisibility(View.VISIBLE);
            findViewById(R.id.return_btn).setOnClickListener(this);
        }
        // Payment status 10 shows the pay button.
        if ("10".equals(partnerOrder.getPaymentStatus())) {
            findViewById(R.id.pay_btn).setVisibility(View.VISIBLE);
            findViewById(R.id.pay_btn).setOnClickListener(this);
        }
        // The payment status row opens the finance notice unless paymentStatus is 40. At 40 the
        // row gets no click listener and its text is greyed with the caption colour.
        if (!"40".equals(partnerOrder.getPaymentStatus())) {
            findViewById(R.id.paymentStatusName_rl).setOnClickListener(this);
        } else {
            ((TextView) findViewById(R.id.paymentStatusName_tv)).setTextColor(getResources().getColor(R.color.caption_color));
        }
        // Status id 12 shows the right-hand text that opens the order edit screen.
        if ("12".equals(partnerOrder.getStatusId())) {
            findViewById(R.id.right_tv).setVisibility(View.VISIBLE);
            findViewById(R.id.right_tv).setOnClickListener(this);
        }
        // Runs after every view is bound, so the image grid can be filled whenever the attachment
        // reply lands.
        findOrderDetail();
    }

    /**
     * Fetches the order's part lines. The reply is matched in onSuccess by the base path alone,
     * not by the order id suffix.
     */
    private void findPartnerOrderPart() {
        MarketAPI.getRequest(getApplicationContext(), this, "/eidpws/vip/partnerOrderPart/", partnerOrder.getId() + "/findPartnerOrderPart");
    }
    //抓取后台的上传图片
    private void findOrderDetail(){

        // Clearing first stops a reload from appending the same images again, since the attachment
        // reply only adds to this list.
        pathLists.clear();
        // The path combines the PARTNER_ORDER business code with the order id, so only this
        // order's attachments are returned.
        MarketAPI.getRequest(getApplicationContext(),this, "/eidpws/vip/commonAttachment/", BusinessCode.PARTNER_ORDER+"/"+partnerOrder.getId()+"/find");

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_btn_back:
                finish();
                break;
            case R.id.cancel_btn:
                cancelOrder();
                break;
            case R.id.receive_btn:
                saveReceive();
                break;
            case R.id.delete_btn:
                deleteOrder();
                break;
            case R.id.modify_btn:
                addCart();
                break;
            // The logistics button and the status text both open OrderTimelineActivity with type
            // DH; the right icon opens LogisticsTimeLineActivity with the same extras.
            case R.id.logistics_btn:
                Intent intent = new Intent(getApplicationContext(), OrderTimelineActivity.class);
                intent.putExtra("id", partnerOrder.getId());
                intent.putExtra("type", "DH");
                startActivity(intent);
                break;
            case R.id.right:
                Intent intent1 = new Intent(getApplicationContext(), LogisticsTimeLineActivity.class);
                intent1.putExtra("id", partnerOrder.getId());
                intent1.putExtra("type", "DH");
                startActivity(intent1);
                break;
            // Request code 101 lets onActivityResult close this screen when the refund screen
            // returns result 1.
            case R.id.return_btn:
                Intent intent3 = new Intent(getApplicationContext(), PartnerRefundActivity.class);
                intent3.putExtra("partnerOrder", partnerOrder);
                startActivityForResult(intent3, 101);
                break;
            case R.id.pay_btn:

                // The pay screen gets the whole order and the current image list, which may still
                // be empty if the attachment reply has not arrived.
                Intent intent2 = new Intent(getApplicationContext(), PayActivity.class);
                intent2.putExtra("partnerOrder", partnerOrder);
                intent2.putExtra("pathList", pathLists);
                startActivityForResult(intent2, 102);
                break;
            case R.id.paymentStatusName_rl:
                Intent intent8 = new Intent(getApplicationContext(), ActivityFinanceNotice.class);
                intent8.putExtra("id", partnerOrder.getId());
                startActivity(intent8);
                break;
            // Builds an Address from the order's receiver fields so the edit screen starts from
            // the current values.
            case R.id.right_tv:
                Address address = new Address();
                address.setLinkman(partnerOrder.getReceiverName());
                address.setPhone(partnerOrder.getReceiverPhone());
                address.setAddrLine(partnerOrder.getReceiverAddress());
                Intent intent4 = new Intent(getApplicationContext(), OrderUpdataActivity.class);
                intent4.putExtra("partnerOrderParts", partnerOrderPartsList);
                intent4.putExtra("address", address);
                intent4.putExtra("deliveryTypeName", partnerOrder.getDeliveryTypeName());
                intent4.putExtra("orderNo", partnerOrder.getId());
                // The requested arrival date goes as a yyyy-MM-dd string, not as the raw value.
                intent4.putExtra("requestArriveDate", Utils.getDate(partnerOrder.getRequestArriveDate(), "yyyy-MM-dd"));
                intent4.putExtra("remark", partnerOrder.getRemark());
                intent4.putExtra("deliveryTypeId", partnerOrder.getDeliveryType());//送货方式ID
                intent4.putExtra("TAG", TAG);
                startActivityForResult(intent4, UPDATA_ORDER_REQUESTCODE);
                break;
            // Only reachable when a logistic code was present, since initView registers this
            // listener only in that case.
            case R.id.deliveryType_tv:
                Intent intent7 = new Intent(getApplicationContext(), TracesActivity.class);
                intent7.putExtra("orderCode", partnerOrder.getId());
                intent7.putExtra("shipperCode", partnerOrder.getShipperCode());
                intent7.putExtra("shipperName", partnerOrder.getShipperName());
                intent7.putExtra("logisticCode", partnerOrder.getLogisticCode());
                startActivity(intent7);
                break;
            case R.id.status_tv:
                Intent intent6 = new Intent(getApplicationContext(), OrderTimelineActivity.class);
                intent6.putExtra("id", partnerOrder.getId());
                intent6.putExtra("type", "DH");
                startActivity(intent6);
                break;
        }
    }

    /**
     * Copies each part line into a GoodsShopping with its planned quantity, part record id, unit
     * price and attachment, then posts the list as one JSON array. An order with two parts planned
     * at 3 and 1 posts two objects with qty 3 and 1. The parts come from the order, which the
     * part-list reply replaces; before that reply, the list the order arrived with is used.
     */
    private void addCart() {

        List<PartnerOrderPart> partnerOrderParts = partnerOrder.getPartnerOrderParts();
        List<GoodsShopping> goodsShoppings = new ArrayList<>();
        for (int i = 0; i < partnerOrderParts.size(); i++) {

            PartnerOrderPart partnerOrderPart = partnerOrderParts.get(i);
            GoodsShopping g = new GoodsShopping();
            g.setQty(partnerOrderPart.getQtyPlan());
            g.setPartRecordId(partnerOrderPart.getPartRecId());
            g.setUnitPrice(partnerOrderPart.getUnitPrice());
            g.setAttachment(partnerOrderPart.getAttachment());
            goodsShoppings.add(g);
        }
        Log.i("lj", "添加多个商品到购物车" + JSON.toJSONString(goodsShoppings));

        // Reuses the dialog created in initView; the cart reply cancels it in onSuccess.
        progressUtils.show();
        MarketAPI.postRequest(getApplicationContext(), this, JSON.toJSONString(goodsShoppings), "/eidpws/vip/shoppingCart/create");
    }

    /**
     * Asks for confirmation first, and only the positive button sends the request. The reply
     * reaches the partnerOrder branch of onSuccess, which closes the screen with result 1 when its
     * status is true.
     */
    private void cancelOrder() {
        PromptDialog.Builder builder = new PromptDialog.Builder(this);
        builder.setMessage("确定要取消订单吗？");
        builder.setTitle(R.string.prompt);
        builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                progressUtils.show();
                MarketAPI.getRequest(getApplicationContext(), PartnerOrderDetailActivity.this, "/eidpws/vip/partnerOrder/", partnerOrder.getId() + "/cancelOrder");
            }
        }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 删除订单
     */
    private void deleteOrder() {
        PromptDialog.Builder builder = new PromptDialog.Builder(this);
        builder.setMessage("确定要删除订单吗？");
        builder.setTitle(R.string.prompt);
        builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                progressUtils.show();
                MarketAPI.getRequest(getApplicationContext(), PartnerOrderDetailActivity.this, "/eidpws/vip/partnerOrder/", partnerOrder.getId() + "/deleteOrder");
            }
        }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Confirms receipt through the same dialog pattern. The saveReceive suffix shares the
     * partnerOrder base path, so its reply is handled like cancel and delete.
     */
    private void saveReceive() {
        PromptDialog.Builder builder = new PromptDialog.Builder(this);
        builder.setMessage("确认收货吗？");
        builder.setTitle(R.string.prompt);
        builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                progressUtils.show();
                MarketAPI.getRequest(getApplicationContext(), PartnerOrderDetailActivity.this, "/eidpws/vip/partnerOrder/", partnerOrder.getId() + "/saveReceive");
            }
        }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Each branch compares requestUrl with a different base path, so one reply runs at most one
     * branch. Any other path only cancels the loading dialog.
     */
    @Override
    public void onSuccess(String requestUrl, Object obj) throws Exception {
        if (progressUtils != null) {
            progressUtils.cancel();
        }
        if ("/eidpws/vip/partnerOrderPart/".equals(requestUrl)) {
            // Parses the reply text into part beans; an empty or missing list leaves the list view
            // untouched.
            partnerOrderPartsList = (ArrayList<PartnerOrderPart>) FastJsonUtils.getBeanList(obj.toString(), PartnerOrderPart.class);
            if (partnerOrderPartsList != null && partnerOrderPartsList.size() > 0) {
                for (PartnerOrderPart partnerOrderPart : partnerOrderPartsList) {
                    // Clears each part's serial-number list. The order carrying these parts is
                    // later put into intents for the refund and pay screens.
                    partnerOrderPart.setPartnerOrderSns(null);
                }
                // addCart reads the parts from here, so cart re-adds use the server's lines once
                // this reply has arrived.
                partnerOrder.setPartnerOrderParts(partnerOrderPartsList);
                PartnerOrderPartAdapter adapter = new PartnerOrderPartAdapter(this, partnerOrderPartsList, "view");
                SubListView listview = (SubListView) findViewById(R.id.listview);
                listview.setAdapter(adapter);
            }


        }
        // Shared by cancel, delete and confirm-receipt. A true status shows a toast and closes
        // with result 1; a false status does nothing, and the screen stays open.
        if ("/eidpws/vip/partnerOrder/".equals(requestUrl)) {
            JSONObject jsonObject = new JSONObject(obj.toString());
            // getBoolean throws if the key is missing, and onSuccess passes that on through its
            // throws clause.
            boolean status = jsonObject.getBoolean("status");
            if (status) {
                Utils.makeEventToast(getApplicationContext(), "操作成功", true);
                setResult(1);
                finish();
            }
        }
        if ("/eidpws/vip/commonAttachment/".equals(requestUrl)) {
            // Each attachment becomes an entry with type net and its URL, appended to pathLists
            // and shown in the grid.
            List<CommonAttachment> commonAttachmentList =  FastJsonUtils.getBeanList(obj.toString(), CommonAttachment.class) ;
            if (commonAttachmentList != null && commonAttachmentList.size() > 0) {
                for (int i = 0; i < commonAttachmentList.size(); i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("type", "net");
                    map.put("url", commonAttachmentList.get(i).getUrl());
                    pathLists.add(map);
                }
                gridView = ((GridView) findViewById(R.id.allPic));
                imgAdapter = new ImageGridAdapter(this, pathLists, this, false);
                gridView.setAdapter(imgAdapter);
                if (pathLists.size() >= 1) {
                    gridView.setVisibility(View.VISIBLE);
                } else {
                    gridView.setVisibility(View.GONE);
                }
            }
        }
        // Shows the server's msg from the cart reply, then closes with result 100.
        if ("/eidpws/vip/shoppingCart/create".equals(requestUrl)) {
            JSONObject jsonObject = new JSONObject(obj.toString());
            Utils.makeEventToast(getApplicationContext(), jsonObject.getString("msg"), true);


            // Walks the app-wide activity list kept in MyApplication, logging each class name
            // together with the list size.
            for (int i = 0; i < MyApplication.activitys.size(); i++) {

                Activity activity = MyApplication.activitys.get(i);
                String name = activity.getClass().getName();


                Log.i("lj", activity.getClass().getName() + "    size" + MyApplication.activitys.size());

                if (name.equals(ProductCarListActivity.class.getName())
                        && name.equals(LoginActivity.class.getName())
                        && name.equals(PartnerOrderDetailActivity.class.getName())
                        && name.equals(MainActivity.class.getName())
                        && name.equals(BaseActivity.class.getName())) {

                    activity.finish();
                }
            }
            // Set after the loop, so the caller gets 100 whatever the loop did.
            setResult(100);
            finish();

        }

    }


    /**
     * Shows the server's message as a toast. The screen stays open and nothing is reloaded.
     */
    @Override
    public void onError(String requestUrl, int errorCode, String msg) {
        if (progressUtils != null) {
            progressUtils.cancel();

        }
        Utils.makeEventToast(getApplicationContext(), msg, true);
    }

    /**
     * Only two cases are handled: the refund screen returning result 1, and any return from the
     * order edit screen. Other codes, such as the pay screen's 102, change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == 1) {
            setResult(1);
            finish();
        }
        // Starts both reloads, hides the edit link, and then closes with result 1 straight away,
        // so the caller learns the order may have changed.
        if (requestCode == UPDATA_ORDER_REQUESTCODE) {
            findOrderDetail();
            findPartnerOrderPart();
            findViewById(R.id.right_tv).setVisibility(View.GONE);
            setResult(1);
            finish();

        }


    }
    //查看放大图片
    @Override
    public void imgClick(int position) {
        // position indexes pathLists, the same list the grid adapter was built on. The full list
        // is sent so the viewer can show more than the tapped image.
        Intent intent = new Intent(getApplicationContext(), ShowImageActivity.class);
        intent.putExtra("picpath", pathLists.get(position).get("url"));
        intent.putExtra("type", pathLists.get(position).get("type"));
        intent.putExtra("position", position);
        intent.putExtra("pathLists", pathLists);
        startActivity(intent);
    }

    @Override
    public void deleteImgClick(int position) {

    }
}
