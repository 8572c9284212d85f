package com.jaltanix.fansee.system.base.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.scan.activity.ScanActivity;
import com.jaltanix.fansee.system.common.config.SystemConfig;
import com.jaltanix.fansee.system.widget.camera.AvatarPicker;
import com.u14d.commonlib.utils.BitmapUtil;
import com.u14d.commonlib.utils.LogCat;

import java.io.File;
import java.util.ArrayList;

/**
 * Lets the user pick an image through AvatarPicker, from the camera or the gallery, and crop it.
 * initView creates the picker, initData sets the scan mode, and the first window focus opens the
 * pick dialog. onActivityResult sends gallery, camera and PICK_PHOTO results to cropPicCustom and
 * saves the cropped bitmap to the temp folder. A cancel from any request finishes the activity,
 * which in scan mode opens ScanActivity. The camera file path is kept across activity recreation
 * through the saved instance state.
 */
public class SelectMediaActivity extends BaseFanseeActivity{
    public AvatarPicker pickPicView;
    /**
     * Set true again in initData and cleared on the first focus, so the pick dialog opens only
     * once.
     */
    public boolean isFirstTime = true;

    public static final String CATION_MODEL_KEY = "action_model_key";
    public static final String MODEL_SCAN = "action_model_scan";

    /**
     * finish() closes the activity only when this equals MODEL_SCAN.
     */
    public String CATION_MODEL = "";
    public static final int PICK_PHOTO = 4;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_media;
    }

    @Override
    protected void initView() {
        pickPicView = new AvatarPicker(300,300,this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        CATION_MODEL = MODEL_SCAN;
        isFirstTime = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Window focus can return many times, for example after the camera or gallery closes, so
        // the flag limits the dialog to the first time.
        if(hasFocus && isFirstTime){
            isFirstTime = false;
            pickPicView.showPickDialog(this.getCurrentFocus());
        }

    }

    /**
     * Queries the DATA column for the URI and takes the first row's value as a file path. The
     * cursor is closed either way, and the original URI is returned when no path is found, so a
     * content URI with a stored path becomes a file URI for that path.
     */
    public Uri getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        String realPath = null;
        if(cursor != null && cursor.moveToFirst()){
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            realPath = cursor.getString(column_index);
        }
        if(cursor != null){
            cursor.close();
        }
        return realPath == null ? contentUri : Uri.fromFile(new File(realPath));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogCat.d(LOG_TAG, "---onActivityResult called requestCode:"+requestCode);
        LogCat.d(LOG_TAG, "---onActivityResult called resultCode:"+resultCode);
        // A cancel from any request, including the crop, ends the activity.
        if(resultCode == RESULT_CANCELED){
            finish();
        }
        else if(resultCode == RESULT_OK){
            switch (requestCode){
                case AvatarPicker.REQUEST_GALLERY:
                    if(data==null) return;
                    Uri contentUri = data.getData();
                    pickPicView.cropPicCustom(getRealPathFromURI(contentUri));
                    break;
                case AvatarPicker.REQUEST_CAMERA:
                    // Uses the path the picker stored when it launched the camera; after
                    // recreation it comes from onRestoreInstanceState.
                    Uri uri = Uri.fromFile(new File(pickPicView.cameraImagePath));
                    if(uri != null){
                        pickPicView.cropPicCustom(uri);
                    }
                    break;
                case AvatarPicker.REQUEST_CROP:
                    if(data == null) return;
                    // The crop result arrives as a bitmap in the data extra and is saved as crop_
                    // followed by the current millisecond time; the path is only logged.
                    Bitmap bitmap = data.getParcelableExtra("data");
                    String avatarPath = BitmapUtil.saveBitmap(bitmap, SystemConfig.TEMP_PATH, "crop_"+System.currentTimeMillis());
                    LogCat.d(LOG_TAG, "---avatarPath:"+avatarPath);
                    break;
                case PICK_PHOTO:
                    //获取选择器返回的数据
                    ArrayList<String> images = data.getStringArrayListExtra("picker_result");
                    // Only the first selected path is cropped; an empty or missing list ends
                    // handling.
                    if(null == images || images.isEmpty()) return;
                    //获取图片的路径
                    Uri mUri = Uri.parse(images.get(0));
                    pickPicView.cropPicCustom(mUri);
                    break;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the camera path because the activity can be destroyed while the camera app runs;
        // it is restored below.
        outState.putString("filePath", pickPicView.cameraImagePath);
        Log.d(LOG_TAG, "---onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The saved path is restored only when the picker has none, so a path set since recreation
        // is not overwritten.
        if(TextUtils.isEmpty(pickPicView.cameraImagePath)){
            pickPicView.cameraImagePath = savedInstanceState.getString("filePath");
        }
        Log.d(LOG_TAG, "---onRestoreInstanceState");
    }

    @Override
    public void onBackPressed() {
        // Back goes through finish(), so in scan mode it opens ScanActivity instead of just
        // closing.
        finish();
    }

    @Override
    public void finish() {
        // Only MODEL_SCAN is handled: it starts ScanActivity, then closes this activity.
        switch (CATION_MODEL){
            case MODEL_SCAN:
                startActivity(new Intent(context,ScanActivity.class));
                super.finish();
                break;
        }
    }
}
