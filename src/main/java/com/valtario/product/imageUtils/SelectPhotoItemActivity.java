/*
 * Bottom dialog that gets one or more images for the activity that opened it: a camera shot, a
 * pick from the album screen, or any file from a system chooser. onCreate keeps the launching
 * intent in lastIntent and switches the select button to file mode when fromActivity is
 * SelectFile. onClick starts the matching flow with a distinct request code. onActivityResult
 * writes the outcome into lastIntent, so the caller gets its own extras back too, sets the result
 * and finishes. The camera path is kept in imgAbsolutePath between launching the camera and
 * handling its result.
 */
package com.valtario.product.imageUtils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valtario.product.R;
import com.valtario.product.activity.BaseActivity;
import com.valtario.product.utils.FileManager;
import com.valtario.product.utils.GetPathFromUri4kitkat;
import com.valtario.product.utils.Utils;

import java.io.File;
import java.util.ArrayList;

/**
 * 选择照片Activity.
 *
 */
public class SelectPhotoItemActivity extends BaseActivity implements View.OnClickListener {
    public static final int PHOTO_PICKED_WITH_DATA = 3021;
    public static final int FILE_SELECT_CODE = 3022;
    /**
     * Set in tackPicture and read back in onActivityResult, because the camera result does not
     * carry the path itself.
     */
    public String imgAbsolutePath = "";
    public String imgRelativePath = "";
    /**
     * Chooses between the system file chooser and the album screen for the select button.
     */
    boolean selectFile = false;
    public static final String KEY_PHOTO_PATH = "photo_path";
    public static final String KEY_PHOTOLIST_PATH = "photoList_path";
    private Intent lastIntent;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTheme(R.style.DialogStyleBottom);
        setContentView(R.layout.select_picture);
        findViewById(R.id.rl).setOnClickListener(this);
        findViewById(R.id.btn_takepic).setOnClickListener(this);
        findViewById(R.id.btn_select).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        lastIntent = getIntent();
        if (lastIntent.getStringExtra("fromActivity") != null && lastIntent.getStringExtra("fromActivity").equals("SelectFile")) {

            TextView chooseFromFile = (TextView) findViewById(R.id.btn_select);
            chooseFromFile.setText("从本地文件中选择");
            selectFile = true;
        }
    }

    /**
     * The default branch catches the remaining listener, the rl background, so tapping outside the
     * buttons closes the dialog.
     */
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.btn_takepic:
                tackPicture();
                break;
            case R.id.btn_select:
                if(selectFile){
                    showFileChooser();
                }else{
                    pickPhotoFromGallery();
                }
                break;
            case R.id.btn_cancel:
                this.finish();
                break;
            default:
                this.finish();
                break;
        }
    }

    /**
     * Accepts any MIME type from openable sources; if no app can handle the chooser, a toast is
     * shown instead.
     */
    private void showFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            startActivityForResult(
                    Intent.createChooser(intent, "Select a File to Upload"),
                    FILE_SELECT_CODE);
        } catch (android.content.ActivityNotFoundException ex) {
            Utils.makeEventToast(getApplicationContext(), "Please install a File Manager.", false);
        }
    }

    /**
     * 拍照
     *
     */
    protected void tackPicture() {
        // The directory comes from the dirPath extra, or else from FileManager. If both give null,
        // the camera is not started.
        int pic = getIntent().getIntExtra("pic", 0);
        String dirPath = getIntent().getStringExtra("dirPath");
        if (dirPath == null) {
            dirPath = FileManager.getFileManager().createImgDir();
        }
        if (dirPath == null) {
            Utils.makeEventToast(getApplicationContext(),getResources().getString(R.string.found_not_image_path),true);
            return;
        }
        // The file name is the empId stored in sp (empty if absent), an underscore and the
        // formatted date.
        imgAbsolutePath = dirPath + sp.getString("empId","") + "_" + Utils.formatDate() + ".jpg";
        Log.i("ImagePath",imgAbsolutePath);
        Utils.takePicture(this, 3011,imgAbsolutePath);
    }

    /**
     * 从图库中选择
     *
     */
    protected void pickPhotoFromGallery() {
        // When from is noLimit and no sum extra is given, the limit defaults to 10000; otherwise
        // it defaults to 5. num is passed on so the album screen counts earlier picks against that
        // limit.
        int num = getIntent().getIntExtra("num", 0);
        int sum = (getIntent().getStringExtra("from") != null && getIntent().getStringExtra("from").equals("noLimit"))?getIntent().getIntExtra("sum", 10000):getIntent().getIntExtra("sum", 5);
        try {
            Intent intent = new Intent();
            intent.putExtra("num", num);
            intent.putExtra("sum", sum);
            intent.putExtra("pic",getIntent().getIntExtra("pic", 0));
            intent.setClass(this,SelectAlbumActivity.class);
            startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.no_this_picture), Toast.LENGTH_LONG).show();
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, including a cancelled camera or chooser, leaves this
        // dialog open with no result set.
        if (resultCode != RESULT_OK){
            return;
        }
        switch (requestCode) {
            case 3011:
                // With no data returned, the photo at imgAbsolutePath is compressed by Utils and
                // its path is returned. When data is present, an empty path is returned.
                if (data == null) {
                    Utils.compreeFileAndBitmap(imgAbsolutePath);
                    lastIntent.putExtra(KEY_PHOTO_PATH, imgAbsolutePath);
                } else {
                    lastIntent.putExtra(KEY_PHOTO_PATH, "");
                }
                setResult(RESULT_CANCELED, lastIntent);
                this.finish();
                break;
            case PHOTO_PICKED_WITH_DATA:
                if (data == null) return;
                // The album screen's tempImgList is forwarded as tempFiles. A missing or empty
                // list returns early and keeps the dialog open.
                ArrayList<String> list = data.getStringArrayListExtra("tempImgList");
                if (list == null || list.size() == 0) return;
                lastIntent.putStringArrayListExtra("tempFiles", list);
                setResult(RESULT_OK, lastIntent);
                finish();
                break;
            case FILE_SELECT_CODE:
                if(data == null){
                    return;
                }
                Uri selectedImageUri = data.getData();
                // The chosen content is resolved to a file path and copied into the image
                // directory under a new empId and date name, and the caller receives the copy's
                // path.
                String filePath = GetPathFromUri4kitkat.getPath(this.getApplicationContext(), selectedImageUri);
                String newPath = FileManager.getFileManager().createImgDir() + sp.getString("empId","") + "_" + Utils.formatDate() + "_.jpg";
                File tempFile = new File(filePath);
                File newTempFile = new File(newPath);
                Utils.copyfile(tempFile,newTempFile,true);
                lastIntent.putExtra(KEY_PHOTO_PATH, newPath);
                setResult(RESULT_OK, lastIntent);
                this.finish();
                break;

            default:
                break;
        }
    }
}
