/*
 * Picture picker that either starts the camera writing to a new file or lets the user choose from
 * the gallery, then returns a local path under "photo_path". Both ways end with a file in the
 * FileManager image directory, named by newImgPath and passed through Utils.compreeFileAndBitmap
 * before it is returned. A gallery pick is copied into that directory first, and the copy is what
 * gets processed and returned. Every other click, including the background rl, cancels.
 */
package com.valtario.product.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.valtario.product.R;
import com.valtario.product.utils.Constants;
import com.valtario.product.utils.FileManager;
import com.valtario.product.utils.GetPathFromUri4kitkat;
import com.valtario.product.utils.Utils;

import java.io.File;

/**
 * 选择头像：拍照或从相册选择，以 RESULT_OK 和 photo_path（本地文件路径）返回
 */
public class SelectPicActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the gallery. onActivityResult compares it against
     * Constants.CAMERA_RESULT_CUT to tell the two results apart.
     */
    private static final int PICK_PICTURE = 3021;
    /**
     * Target path for the camera, kept in a field because onActivityResult needs it once the
     * camera returns.
     */
    private String imgPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_picture);
        findViewById(R.id.rl).setOnClickListener(this);
        findViewById(R.id.btn_takepic).setOnClickListener(this);
        findViewById(R.id.btn_select).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_takepic:
                takePicture();
                break;
            case R.id.btn_select:
                try {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, PICK_PICTURE);
                } catch (ActivityNotFoundException e) {
                    Utils.makeEventToast(getApplicationContext(), getString(R.string.no_this_picture), false);
                }
                break;
            // Handles btn_cancel and the background rl.
            default:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }

    /**
     * 新图片路径：图片目录下 empId_时间.jpg
     */
    private String newImgPath() {
        // If the directory is not available, a toast is shown and null is returned, and callers
        // stop. The path is the directory followed directly by empId, "_", Utils.formatDate() and
        // ".jpg", so createImgDir's result must end with a separator.
        String dirPath = FileManager.getFileManager().createImgDir();
        if (dirPath == null) {
            Utils.makeEventToast(getApplicationContext(), getString(R.string.found_not_image_path), true);
            return null;
        }
        return dirPath + sp.getString("empId", "") + "_" + Utils.formatDate() + ".jpg";
    }

    private void takePicture() {
        imgPath = newImgPath();
        if (imgPath == null) {
            return;
        }
        Utils.takePicture(this, Constants.CAMERA_RESULT_CUT, imgPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or gallery returns here without finishing, so this screen stays open
        // for another try.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == Constants.CAMERA_RESULT_CUT) {
            Utils.compreeFileAndBitmap(imgPath);
            back(imgPath);
        } else if (requestCode == PICK_PICTURE && data != null) {
            // 相册图片复制到图片目录后返回副本
            String filePath = GetPathFromUri4kitkat.getPath(getApplicationContext(), data.getData());
            String newPath = newImgPath();
            // If the URI cannot be resolved to a path or no image directory exists, nothing is
            // copied and the screen stays open.
            if (filePath == null || newPath == null) {
                return;
            }
            Utils.copyfile(new File(filePath), new File(newPath), true);
            Utils.compreeFileAndBitmap(newPath);
            back(newPath);
        }
    }

    private void back(String path) {
        Intent intent = new Intent();
        intent.putExtra("photo_path", path);
        setResult(RESULT_OK, intent);
        finish();
    }
}
