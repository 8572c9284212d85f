/*
 * Starts the activities that supply an image and then crop it, each with its own request code
 * returned to the activity's onActivityResult. showPickDialog offers the camera or the gallery,
 * and takePhoto first records the target file in cameraImagePath. The image's Uri is then passed
 * to cropPicCustom or cropBigPic, which launch CropImageActivity with the configured output size.
 * cropBigPic first records its output file in croppedUri.
 */
package com.jaltanix.fansee.system.widget.camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.AdapterView;

import com.jaltanix.fansee.system.common.config.SystemConfig;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.u14d.commonlib.utils.FileUtils;

import java.io.File;

/**
 * 选取并裁剪图片: 拍照(请求码 2, 照片存入 cameraImagePath)或从相册选择(请求码 1, 返回 Intent 的 data),
 * 再以 CropImageActivity 裁剪为 outputX × outputY(请求码 3)
 */
public class AvatarPicker {
    public static final int REQUEST_GALLERY = 1;
    public static final int REQUEST_CAMERA = 2;
    public static final int REQUEST_CROP = 3;

    private final int outputX;
    private final int outputY;
    private final Activity activity;

    /** 拍照所得图片的路径 */
    public String cameraImagePath;

    /** cropBigPic 裁剪结果的文件 */
    public Uri croppedUri;

    public AvatarPicker(int outputX, int outputY, Activity activity) {
        this.outputX = outputX;
        this.outputY = outputY;
        this.activity = activity;
    }

    /**
     * 选择拍照或相册
     *
     * @param anchorView 点击的控件, 可为 null
     */
    public void showPickDialog(View anchorView) {
        final ActionSheetDialog dialog = new ActionSheetDialog(activity, new String[]{"拍照", "从相册选择"}, anchorView);
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // Position 0 is the first sheet entry, "拍照"; any other position opens the gallery
                // picker for images.
                if (position == 0) {
                    takePhoto();
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    activity.startActivityForResult(intent, REQUEST_GALLERY);
                }
            }
        });
        dialog.show();
    }

    private void takePhoto() {
        // The directory must exist before the camera app writes into it, and the timestamp gives
        // each shot its own file name.
        FileUtils.makeDirs(SystemConfig.TEMP_PATH);
        cameraImagePath = SystemConfig.TEMP_PATH + "/camera_" + System.currentTimeMillis() + ".jpg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // FileProvider.getUriForFile throws IllegalArgumentException if TEMP_PATH is not covered
        // by the provider registered under this authority.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(cameraImagePath)));
        // Lets the camera app write through the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * 裁剪, 结果 Bitmap 在返回 Intent 的 "data" 中
     */
    public void cropPicCustom(Uri uri) {
        Intent intent = cropIntent(uri);
        intent.putExtra(CropImageActivity.RETURN_DATA_KEY, true);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * 裁剪大图, 结果存入文件 croppedUri
     */
    public void cropBigPic(Uri uri) {
        // Set before launching, so it names the output file when the REQUEST_CROP result comes
        // back; a later call replaces it.
        croppedUri = Uri.fromFile(new File(SystemConfig.TEMP_PATH, "crop_" + System.currentTimeMillis() + ".jpg"));
        Intent intent = cropIntent(uri);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, croppedUri);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    private Intent cropIntent(Uri uri) {
        Intent intent = new Intent(activity, CropImageActivity.class);
        intent.setData(uri);
        intent.putExtra(CropImageActivity.OUTPUT_X_KEY, outputX);
        intent.putExtra(CropImageActivity.OUTPUT_Y_KEY, outputY);
        return intent;
    }
}
