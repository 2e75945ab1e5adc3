/*
 * Shows the signed-in account's number, name, phone, sex and portrait from the shared preferences
 * `sp`, and lets each editable field be changed through a child screen started for a result. Each
 * result first updates the visible TextView or the `sex` field, then updateInfo rebuilds the
 * reused clientEmp from those views plus cached preference values and posts it to saveProfile. A
 * new portrait is uploaded first, and only an upload reply reporting success starts the save. The
 * saveProfile reply is written back into the same preference keys that onCreate reads, so the
 * screen shows the saved values the next time it opens.
 */
package com.valtario.product.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.valtario.product.R;
import com.valtario.product.bean.ClientVip;
import com.valtario.product.net.ApiAsyncTask;
import com.valtario.product.net.MarketAPI;
import com.valtario.product.utils.FastJsonUtils;
import com.valtario.product.utils.FileManager;
import com.valtario.product.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountManageActivity extends BaseActivity implements View.OnClickListener, ApiAsyncTask.ApiRequestListener {
    private ImageView imageView;
    /**
     * Local path of the portrait picked in this session; when non-empty, updateInfo sends the
     * uploaded file's path instead of the cached portrait.
     */
    private String picPath;//头像路径
    private String sex;//性别
    /**
     * Reused for every save, so fields set by one updateInfo call stay set for the next; the id is
     * set only once, in onCreate.
     */
    private ClientVip clientEmp = new ClientVip();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_manage);
        findViewById(R.id.nav_btn_back).setOnClickListener(this);
        ((TextView)findViewById(R.id.title)).setText("账户管理");
        findViewById(R.id.updatePwd_tv).setOnClickListener(this);
        ((TextView)findViewById(R.id.empId_tv)).setText(sp.getString("empId",""));
        ((TextView)findViewById(R.id.empName_tv)).setText(sp.getString("empName",""));
        ((TextView)findViewById(R.id.phone_tv)).setText(sp.getString("workPhone",""));
        // A missing sex defaults to "1"; only "2" shows the female label, and every other value
        // shows male.
        sex = sp.getString("sex","1");
        if("2".equals(sex)){
            ((TextView)findViewById(R.id.sex_tv)).setText("女");
        }else{
            ((TextView)findViewById(R.id.sex_tv)).setText("男");
        }
        imageView = (ImageView)findViewById(R.id.iv);
        imageView.setOnClickListener(this);
        // Cached portrait address; when it is empty the layout's default image stays, otherwise
        // the loaded bitmap is cropped round before display.
        String headPortrait = sp.getString("tmpVarchar7", "");
        if (!TextUtils.isEmpty(headPortrait)){
            ImageLoader.getInstance().loadImage(Utils.backUrl(headPortrait), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    imageView.setImageBitmap(Utils.toRoundBitmap(loadedImage));
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
        //昵称
        findViewById(R.id.empName_rl).setOnClickListener(this);
        //电话
        findViewById(R.id.phone_rl).setOnClickListener(this);
        //性别
        findViewById(R.id.sex_rl).setOnClickListener(this);
        //地址管理
        findViewById(R.id.address_tv).setOnClickListener(this);

        // The id comes from the same empId cache shown above and is not changed afterwards, so
        // every save targets that account.
        clientEmp.setId(sp.getString("empId",""));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.nav_btn_back:
                finish();
                break;
            case R.id.iv://上传头像
                Intent photo_intent = new Intent(getApplicationContext(),
                        SelectPicActivity.class);
                // Request code 100 routes the picked photo path to the upload branch of
                // onActivityResult; codes 101 to 103 below likewise select their own edit
                // branches.
                startActivityForResult(photo_intent, 100);
                break;
            case R.id.updatePwd_tv://修改密码
                Intent updatePwdIntent = new Intent(getApplicationContext(), UpdatePwdActivity.class);
                startActivity(updatePwdIntent);
                break;
            case R.id.empName_rl://修改昵称
                Intent empName_intent = new Intent(getApplicationContext(), UpdateInfoActivity.class);
                empName_intent.putExtra("title","修改昵称");
                // The current cached value is passed so the edit screen starts from it.
                empName_intent.putExtra("data",sp.getString("empName",""));
                startActivityForResult(empName_intent,101);
                break;
            case R.id.phone_rl://修改电话
                Intent phone_intent = new Intent(getApplicationContext(), UpdateInfoActivity.class);
                phone_intent.putExtra("title","修改电话");
                phone_intent.putExtra("data",sp.getString("workPhone",""));
                startActivityForResult(phone_intent,102);
                break;
            case R.id.sex_rl://修改性别
                Intent updateSex_intent = new Intent(getApplicationContext(), UpdateSexActivity.class);
                updateSex_intent.putExtra("sex",sp.getString("sex","1"));
                startActivityForResult(updateSex_intent,103);
                break;
            case R.id.address_tv://收货地址列表
                Intent addressIntent = new Intent(getApplicationContext(), AddressModifyActivity.class);
                addressIntent.putExtra("title","收货地址列表");
                addressIntent.putExtra("describeVisiable", false);
                startActivity(addressIntent);
                break;

        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 100://获取头像
                try {
                    // On cancel, or when the upload cannot be started, picPath is cleared, so a
                    // later updateInfo resends the cached portrait instead of an earlier pick.
                    if (resultCode != RESULT_CANCELED) {
                        // With a non-cancel result and a null data this line throws, which lands
                        // in the catch below and clears picPath.
                        picPath = data.getStringExtra("photo_path");
                    } else {
                        picPath = null;
                        return;
                    }
                    // The local preview is shown at once, before the upload finishes, and it is
                    // not reverted if the upload later fails.
                    Bitmap bitmap = Utils.compressBitmap(picPath, 100, 100);
                    imageView.setImageBitmap(Utils.toRoundBitmap(bitmap));
                    // The upload uses the same "common" key that updateInfo passes to
                    // getUploadPath; the save itself waits for the upload reply in onSuccess.
                    MarketAPI.UploadRequest(getApplicationContext(), this, picPath, "common");
                }catch (Exception e){
                    picPath = null;
                    Utils.makeEventToast(getApplicationContext(), "头像上传失败", true);
                }
                break;
            case 101://修改昵称
                try {
                    if(data!=null){
                        ((TextView)findViewById(R.id.empName_tv)).setText(data.getStringExtra("data"));
                        updateInfo();
                    }
                }catch (Exception e){

                }

                break;
            case 102://修改电话
                try {
                    if(data!=null){
                        ((TextView)findViewById(R.id.phone_tv)).setText(data.getStringExtra("data"));
                        updateInfo();
                    }

                }catch (Exception e){

                }

                break;
            case 103://修改性别
                if(data!=null){
                    try {
                        // The field must change before updateInfo, which sends `sex` rather than
                        // reading the label.
                        sex = data.getStringExtra("sex");
                        if("2".equals(data.getStringExtra("sex"))){
                            ((TextView)findViewById(R.id.sex_tv)).setText("女");
                        }else{
                            ((TextView)findViewById(R.id.sex_tv)).setText("男");
                        }
                        updateInfo();
                    }catch (Exception e){

                    }

                }
                break;

        }
    }

    @Override
    public void onSuccess(String url, Object object) throws Exception {
        // A reply for this exact key also starts a save, independently of the upload branch below.
        if(url.equals("SUCCESS_FILE_VALUE")){
            updateInfo();
        }
        if ("/eidpws/vip/common/upload".equals(url)) {
            JSONArray jsonArray = new JSONArray(object.toString());
            JSONObject json = null;
            // The upload reply must be a JSON array holding exactly one object; any other length
            // leaves json null, and then no save happens, just as when uploadResult is false.
            if (jsonArray.length() == 1) {
                json = jsonArray.getJSONObject(0);
            }
            if (json != null) {
                boolean returnValue = json.getBoolean("uploadResult");
                if (returnValue) {
                   updateInfo();
                }
            }
        } else if("/eidpws/vip/member/saveProfile".equals(url)) {
            // A parsed profile replaces the cached values, and commit writes synchronously, so the
            // keys are current before the toast; a null bean changes nothing and shows no message.
            ClientVip clientVip = FastJsonUtils.getSingleBean(object.toString(),ClientVip.class);
            if(clientVip!=null){
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("sex",clientVip.getSex());
                editor.putString("workPhone",clientVip.getMobilePhone());
                editor.putString("tmpVarchar7",clientVip.getHeadPortrait());
                editor.putString("empName",clientVip.getMemberName());
                editor.commit();
                Utils.makeEventToast(getApplicationContext(), "修改成功", false);
            }
        }
    }
    /**
     * 修改联系人信息
     */
    private void updateInfo(){
        // Name and phone come from the TextViews, which hold either the cached values or the
        // latest edit; email and id card are resent unchanged from the cache.
        clientEmp.setMemberName(((TextView)findViewById(R.id.empName_tv)).getText().toString());
        clientEmp.setEmail(sp.getString("email", ""));
        clientEmp.setMobilePhone(((TextView)findViewById(R.id.phone_tv)).getText().toString());
        clientEmp.setSex(sex);
        clientEmp.setIdCard(sp.getString("tmpVarchar6",""));
        // A picked photo is mapped to its server path through FileManager; if that throws, the
        // error is only printed and headPortrait keeps whatever clientEmp held before. Without a
        // pick, the cached portrait is resent.
        if (!TextUtils.isEmpty(picPath)) {
            try {
                String url = FileManager.getFileManager().getUploadPath("common", picPath, sp.getString("tenant", ""));
                clientEmp.setHeadPortrait(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            clientEmp.setHeadPortrait(sp.getString("tmpVarchar7", ""));
        }
        MarketAPI.postRequest(getApplicationContext(), this, JSON.toJSONString(clientEmp), "/eidpws/vip/member/saveProfile");
    }

    @Override
    public void onError(String url, int statusCode, String error) {
        // Every failed request, upload or save, only shows the error text; the edited views and
        // the preview are not rolled back.
        Utils.makeEventToast(getApplicationContext(), error, true);
    }

}
