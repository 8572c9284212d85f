/*
 * An activity that crops a centred region of the image in its launch Intent's data and saves the
 * result. initData decodes the image with downsampling through readBitmap. It then cuts the
 * largest region with the requested aspect ratio and scales it into croppedBitmap for the preview.
 * clickRight writes croppedBitmap to a file and returns that file. A missing or unreadable image
 * shows a toast and finishes without setting a result.
 */
package com.jaltanix.fansee.system.widget.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.jaltanix.fansee.system.base.activity.BaseTitleActivity;
import com.jaltanix.fansee.system.common.config.SystemConfig;
import com.jaltanix.fansee.R;
import com.u14d.commonlib.utils.BitmapUtil;
import com.u14d.commonlib.utils.LogCat;
import com.u14d.commonlib.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 裁剪图片: 从 getData() 的图片中裁出居中、宽高比为 outputX : outputY 的最大区域并缩放到该大小
 * (未给出时裁为正方形, 不缩放)。点"确定"后结果存入 MediaStore.EXTRA_OUTPUT 指定的文件
 * (未指定时存入临时目录), 返回 Intent 的 data 为该文件; return-data 为 true 时结果图片另放在 "data" 中
 */
public class CropImageActivity extends BaseTitleActivity {
    public static final String OUTPUT_X_KEY = "outputX";
    public static final String OUTPUT_Y_KEY = "outputY";
    public static final String RETURN_DATA_KEY = "return-data";

    /** 读入图片时的最大边长 */
    private static final int MAX_SOURCE_SIDE = 2048;

    private ImageView cropImage;

    private Bitmap croppedBitmap;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_crop_image;
    }

    @Override
    protected void initView() {
        setTitleFlag(TITLE_FLAG_SHOW_BACK | TITLE_FLAG_SHOW_RIGHT);
        setTitleText("裁剪图片");
        setRightText("确定");
        cropImage = (ImageView) findViewById(R.id.iv_crop_image);
    }

    @Override
    protected void initData() {
        Bitmap source = readBitmap(getIntent().getData());
        if (source == null) {
            ToastUtils.toastShort("图片读取失败");
            finish();
            return;
        }
        int outputX = getIntent().getIntExtra(OUTPUT_X_KEY, 0);
        int outputY = getIntent().getIntExtra(OUTPUT_Y_KEY, 0);
        if (outputX <= 0 || outputY <= 0) {
            // Without a valid output size the crop is a square as large as the shorter side, e.g.
            // 800 for a 1200 × 800 image.
            outputX = outputY = Math.min(source.getWidth(), source.getHeight());
        }
        // 居中、宽高比为 outputX : outputY 的最大区域
        int width = source.getWidth();
        // Example: a 1000 × 600 source with output 200 × 100 gives a 1000 × 500 region at (0, 50).
        // With output 100 × 200 the height of 2000 is too tall, so the region becomes 300 × 600 at
        // (350, 0).
        int height = width * outputY / outputX;
        if (height > source.getHeight()) {
            height = source.getHeight();
            width = height * outputX / outputY;
        }
        Bitmap region = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
        croppedBitmap = Bitmap.createScaledBitmap(region, outputX, outputY, true);
        cropImage.setImageBitmap(croppedBitmap);
    }

    private Bitmap readBitmap(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The first pass fills in only outWidth and outHeight; no pixels are decoded.
            decode(uri, options);
            options.inSampleSize = 1;
            // Doubles the sample size until the longer side fits 2048: a 5000 px side takes 2
            // (2500) and then 4 (1250). If the bounds could not be read, outWidth is -1 and the
            // loop is skipped.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SOURCE_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            return decode(uri, options);
        } catch (IOException e) {
            LogCat.e(LOG_TAG, "---read " + uri + " failed: " + e);
            return null;
        }
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        // A new stream is opened on each call because the bounds pass consumes the first one; it
        // is closed even when decoding throws.
        InputStream in = getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    /**
     * 确定
     */
    @Override
    public void clickRight(View view) {
        Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        String path;
        if (output != null) {
            File file = new File(output.getPath());
            // The target Uri's path is split into a directory and a file name for saveBitmap,
            // whose null return is treated as failure.
            path = BitmapUtil.saveBitmap(croppedBitmap, file.getParent(), file.getName());
        } else {
            path = BitmapUtil.saveBitmap(croppedBitmap, SystemConfig.TEMP_PATH, "crop_" + System.currentTimeMillis() + ".jpg");
        }
        if (path == null) {
            ToastUtils.toastShort("图片保存失败");
            // After a failed save the activity stays open and no result is set.
            return;
        }
        Intent result = new Intent();
        result.setData(Uri.fromFile(new File(path)));
        if (getIntent().getBooleanExtra(RETURN_DATA_KEY, false)) {
            // Only when return-data is set does the bitmap itself travel in the result Intent,
            // alongside the file Uri.
            result.putExtra("data", croppedBitmap);
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
