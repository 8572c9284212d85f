/*
 * Starts a crop through AvatarPicker from a plain activity, runs the crop screen on the request it
 * made and confirms it. It then checks that the screen finished with RESULT_OK, returned the
 * picker's croppedUri and wrote a picture of exactly the picker's size.
 */
package com.jaltanix.fansee.system.widget.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.jaltanix.fansee.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CropImageActivityTest {

    @Test
    public void cropsABigPictureIntoTheFileThePickerNames() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // 80 and 55 are the output width and height the picker asks for; the checks below read
        // them back from the saved file.
        AvatarPicker picker = new AvatarPicker(80, 55, caller);

        picker.cropBigPic(Uri.fromFile(photo));
        ShadowActivity.IntentForResult crop = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(AvatarPicker.REQUEST_CROP, crop.requestCode);
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        cropper.getSupportActionBar().getCustomView().findViewById(R.id.tv_text_title_right).performClick();

        assertTrue(cropper.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        Intent result = shadowOf(cropper).getResultIntent();
        assertEquals(picker.croppedUri, result.getData());
        Bitmap cropped = BitmapFactory.decodeFile(picker.croppedUri.getPath());
        assertEquals(80, cropped.getWidth());
        // The source is 400 by 200 (2:1) and the result 80 by 55, so the output takes the picker's
        // size rather than keeping the source's proportions.
        assertEquals(55, cropped.getHeight());
    }
}
