/*
 * Drives the picture-choosing screens as a user and the system would: open a screen, tap an item
 * of its picker sheet, answer the gallery or camera request it started, then run the crop screen
 * on the crop request that follows and hand its result back. Each helper pops the next request
 * from Robolectric's record, so calls must follow the order in which the screen makes its
 * requests. Results are checked as decoded files, and by whether the screen finished and started
 * ScanActivity.
 */
package com.jaltanix.fansee.system.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ListView;

import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.scan.activity.ScanActivity;
import com.jaltanix.fansee.system.common.config.SystemConfig;
import com.jaltanix.fansee.system.widget.camera.AvatarPicker;
import com.jaltanix.fansee.system.widget.camera.CropImageActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Picking a picture (gallery or camera) and cropping it, on the screens the AR screen opens for it. */
@RunWith(RobolectricTestRunner.class)
public class SelectMediaActivityTest {

    /**
     * The SD card where SystemConfig first found it (it reads the place once per process, as on a device;
     * here each test has its own), and FileProvider's roots, which it keeps per process, read anew.
     */
    @Before
    public void setUp() throws Exception {
        // The storage root becomes the folder two levels above TEMP_PATH, so the temp folder lies
        // inside the emulated external storage.
        ShadowEnvironment.setExternalStorageDirectory(new File(SystemConfig.TEMP_PATH).getParentFile().getParentFile().toPath());
        tearDown();
    }

    @After
    public void tearDown() throws Exception {
        // sCache is static, so get(null) reads it; emptying it drops roots that an earlier test
        // built against its own storage folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * Writes a 400 by 200 PNG, making any missing folders first; the source is not square, so the
     * square results checked later differ from it in width.
     */
    private static void writePicture(String path) throws Exception {
        new File(path).getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(path);
        Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /** Opens the screen as the AR screen does (no extras) and gives it the window's focus. */
    private static <T extends Activity> T open(Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup();
        // Focus is given and the main looper drained so that work the screen posts once focused
        // has run before the test looks for its dialog or requests.
        controller.windowFocusChanged(true);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** Taps the item of the picker's sheet. */
    private static void pickSource(String item) {
        ArrayList<View> found = new ArrayList<View>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, item, View.FIND_VIEWS_WITH_TEXT);
        ListView sheet = (ListView) found.get(0).getParent();
        sheet.performItemClick(found.get(0), sheet.indexOfChild(found.get(0)), 0);
    }

    /** Answers the request that the caller made last (the gallery's or the camera's). */
    private static void answer(Activity caller, int requestCode, int resultCode, Intent data) {
        // Pops the next pending for-result request; a wrong request code fails here rather than
        // the result being fed to the wrong handler.
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(requestCode, request.requestCode);
        shadowOf(caller).receiveResult(request.intent, resultCode, data);
    }

    /** The crop the caller asked for next, confirmed on the crop screen and handed back; returns the result. */
    private static Intent crop(Activity caller, int requestCode) {
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(requestCode, request.requestCode);
        // The crop screen is built from the intent the caller sent, so it uses the source and
        // output the caller chose; the title bar's right text is its confirm action.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, request.intent).setup().get();
        cropper.getSupportActionBar().getCustomView().findViewById(R.id.tv_text_title_right).performClick();
        Intent result = shadowOf(cropper).getResultIntent();
        shadowOf(caller).receiveResult(request.intent, shadowOf(cropper).getResultCode(), result);
        return result;
    }

    private static void assertBackOnTheArScreen(Activity screen) {
        assertTrue(screen.isFinishing());
        assertEquals(ScanActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGalleryPictureIsCroppedAndTheScreenGoesBack() throws Exception {
        ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "beach.png");
        // The media-store row is made first and its DATA column read, so the picture is written at
        // the path the store gives for that uri, and a lookup of the picked uri finds a real file.
        Uri picture = media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Cursor row = media.query(picture, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        row.moveToFirst();
        writePicture(row.getString(0));
        row.close();
        SelectGalleryActivity gallery = open(SelectGalleryActivity.class);

        answer(gallery, 1, Activity.RESULT_OK, new Intent().setData(picture));
        Intent cropped = crop(gallery, 0);

        // The result's data is a file uri whose path decodes directly; 200 by 200 from the 400 by
        // 200 source is a square as tall as the source.
        Bitmap square = BitmapFactory.decodeFile(cropped.getData().getPath());
        assertEquals(200, square.getWidth());
        assertEquals(200, square.getHeight());
        assertBackOnTheArScreen(gallery);

        // a picture of a documents provider, whose query gives no file path, is cropped from its content address
        String document = new File(SystemConfig.TEMP_PATH, "document.png").getPath();
        writePicture(document);
        // The bytes are read once so that the supplier can hand out a fresh stream on each call,
        // which lets the uri be opened more than once.
        final byte[] bytes = Files.readAllBytes(new File(document).toPath());
        Uri picked = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
        shadowOf(media).registerInputStreamSupplier(picked, new Supplier<InputStream>() {
            @Override
            public InputStream get() {
                return new ByteArrayInputStream(bytes);
            }
        });
        SelectGalleryActivity documents = open(SelectGalleryActivity.class);
        answer(documents, 1, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(200, BitmapFactory.decodeFile(crop(documents, 0).getData().getPath()).getWidth());
    }

    @Test
    public void aCameraPhotoIsCroppedToThePickersSizeAndCancellingGoesBack() throws Exception {
        // start bounds the number in the crop file's name, so crop files that other tests left in
        // the shared temp folder are not counted.
        final long start = System.currentTimeMillis();
        SelectMediaActivity media = open(SelectMediaActivity.class);
        pickSource("拍照");
        // The picture goes to the picker's cameraImagePath before the camera result is answered,
        // and that result carries no data.
        writePicture(media.pickPicView.cameraImagePath);
        answer(media, AvatarPicker.REQUEST_CAMERA, Activity.RESULT_OK, null);
        crop(media, AvatarPicker.REQUEST_CROP);

        File[] saved = new File(SystemConfig.TEMP_PATH).listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // substring(5) skips the five letters of crop_; with start at 999, crop_1000
                // passes and crop_998 does not.
                return name.matches("crop_\\d+") && Long.parseLong(name.substring(5)) >= start;
            }
        });
        assertEquals(1, saved.length);
        Bitmap square = BitmapFactory.decodeFile(saved[0].getPath());
        // 300 by 300 is the picker's size for this screen, unlike the source's 400 by 200.
        assertEquals(300, square.getWidth());
        assertEquals(300, square.getHeight());

        SelectMediaActivity cancelled = open(SelectMediaActivity.class);
        pickSource("从相册选择");
        // Cancelling the gallery request alone is enough to send the screen back.
        answer(cancelled, AvatarPicker.REQUEST_GALLERY, Activity.RESULT_CANCELED, null);
        assertBackOnTheArScreen(cancelled);
    }
}
