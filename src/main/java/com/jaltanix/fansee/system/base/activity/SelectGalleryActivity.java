package com.jaltanix.fansee.system.base.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.jaltanix.fansee.system.widget.camera.AvatarPicker;
import com.jaltanix.fansee.system.widget.camera.CropImageActivity;

/**
 * Replaces the picker dialog of SelectMediaActivity with the system gallery, opened the first time
 * the window gains focus. The chosen image's file URI is handed to CropImageActivity under request
 * code 0. A successful crop then finishes the activity, and a cancel at any step finishes it too.
 */
public class SelectGalleryActivity extends SelectMediaActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // super is not called, so the parent's picker dialog never shows; isFirstTime stops the
        // gallery from reopening when focus returns after it closes.
        if(hasFocus && isFirstTime){
            isFirstTime = false;
            Intent it = new Intent(Intent.ACTION_PICK, null);
            it.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(it, AvatarPicker.REQUEST_GALLERY);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super is not called, so the parent's crop and save handling is skipped here.
        if(resultCode == RESULT_CANCELED){
            finish();
        }
        else if(resultCode == RESULT_OK){
            switch (requestCode) {
                case AvatarPicker.REQUEST_GALLERY:
                    if(data==null) return;
                    Uri contentUri = data.getData();
                    Intent iCrop = new Intent(this, CropImageActivity.class);
                    // Uses a file URI when the media store gives a path, and otherwise the
                    // original content URI.
                    iCrop.setData(getRealPathFromURI(contentUri));
                    startActivityForResult(iCrop,0);
                    break;
                // 0 is the request code used above when starting CropImageActivity.
                case 0:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }
}
