/*
 * Sends image and video files to the upload endpoints in RuntimeConfig through OkGo, and shrinks
 * picked photos before they are sent. Each of the three upload methods builds one multipart POST
 * with HttpParams and passes the caller's AbsCallback to execute, so results arrive only through
 * that callback. handlePic runs on its own thread: it shrinks each photo with revitionImageSize,
 * saves it under SystemConfig.TEMP_PATH, adds the saved path to the SendMomentsActivity photo
 * adapter and reports progress to the caller's Handler. The upload and image methods are static.
 */
package com.jaltanix.fansee.system.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.jaltanix.fansee.app.moments.activity.SendMomentsActivity;
import com.jaltanix.fansee.system.common.config.RuntimeConfig;
import com.jaltanix.fansee.system.common.config.SystemConfig;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.u14d.commonlib.utils.BitmapUtil;
import com.u14d.commonlib.utils.LogCat;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;

public class MediaUploader {
    private static String logTag = MediaUploader.class.getSimpleName();
    private Context context;

    public MediaUploader(Context context) {
        this.context = context;
    }

    /**
     * @param filePath 单张图片
     */
    public static void uploadImg(String filePath, AbsCallback callback) {
        // A null path is only logged; no request is made and the callback is never called.
        if (null == filePath) {
            LogCat.e(logTag, "---filesPath is null.");
        } else {
            File picFile = null;
            try {
                HttpParams uploadParam = new HttpParams();
                picFile = new File(filePath);
                // The part name, file name and type are fixed ("image", "temp.jpg", image/jpg),
                // whatever the real file is called.
                uploadParam.put("image", picFile, "temp.jpg", MediaType.parse("image/jpg"));

                // All three upload requests use the same empty tag.
                PostRequest updatePost = OkGo.post(RuntimeConfig.IMAGE_UPLOAD_URL)
                        .tag("")
                        .params(uploadParam);

                // execute queues the request and returns; success or failure reaches the caller
                // only through the callback.
                updatePost.execute(callback);
            } catch (Exception e) {
                // Any exception while building or queueing the request is logged and swallowed,
                // and the method returns normally.
                LogCat.e(logTag, "---uploadImg FileNotFoundException.");
                e.printStackTrace();
            }
        }
    }

    /**
     * @param filePath 单个视频
     */
    public static void uploadVideo(String filePath, AbsCallback callback) {
        if (null == filePath) {
            LogCat.e(logTag, "---filesPath is null.");
        } else {
            HttpParams uploadParam = new HttpParams();
            try {
                File videoFile = new File(filePath);
                // Unlike uploadImg, no file name or media type is given for the video part.
                uploadParam.put("video", videoFile);

                PostRequest updatePost = OkGo.post(RuntimeConfig.VIDEO_UPLOAD_URL)
                        .tag("")
                        .params(uploadParam);

                updatePost.execute(callback);
            } catch (Exception e) {
                LogCat.e(logTag, "---uploadVideo FileNotFoundException.");
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends every listed file in one request under the shared key "imageMulti[]", plus a plain
     * "mimeType" text field; a null or empty list is only logged.
     */
    public static void uploadImgMulti(List<String> filePath, AbsCallback callback) {
        if (null == filePath || filePath.isEmpty()) {
            LogCat.e(logTag, "---filesPath is null or empty.");
        } else {
            for (int i = 0; i < filePath.size(); i++) {
                LogCat.d(logTag, "---filesPath:" + filePath.get(i));
            }

            HttpParams uploadParam = new HttpParams();
            try {
                for (int i = 0; i < filePath.size(); i++) {
                    // Files are added in list order, all under the same key.
                    uploadParam.put("imageMulti[]", new File(filePath.get(i)));
                }
                uploadParam.put("mimeType", "image/jpg");

                PostRequest updatePost = OkGo.post(RuntimeConfig.IMAGES_UPLOAD_URL)
                        .tag("")
                        .params(uploadParam);
                updatePost.execute(callback);
            } catch (Exception e) {
                LogCat.e(logTag, "---uploadImgMulti FileNotFoundException.");
                e.printStackTrace();
            }
        }
    }

    public static void handlePic(final List<String> paths, final Handler handler) {
        if (null == paths || paths.isEmpty()) {
            LogCat.e(logTag, "---filesPath is null or empty.");
        } else {
            // Output of the worker thread below; each decoded bitmap is appended here in path
            // order.
            final List<Bitmap> bitmaps = new ArrayList<Bitmap>();
            new Thread(new Runnable() {
                public void run() {

                    // A path whose resize or save throws IOException is skipped without a what=1
                    // message, and the loop goes on to the next path.
                    for (int i = 0; i != paths.size(); ++i) {
                        try {
                            String path = paths.get(i);

                            LogCat.d(logTag, "---压缩前path:" + path);
                            Bitmap bitmap = revitionImageSize(path);
                            bitmaps.add(bitmap);

                            //保存图片
                            String imgName = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
                            path = BitmapUtil.saveBitmap(bitmap, SystemConfig.TEMP_PATH, imgName);
                            //增加到临时列表
                            SendMomentsActivity.photoAdapter.addTempList(path);

                            LogCat.d(logTag, "---压缩后path:" + path);

                            // what=1 is sent once for each photo that was saved.
                            Message msg = new Message();
                            msg.what = 1;
                            handler.sendMessage(msg);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // what=2 is sent once after the loop, even if some photos failed.
                    Message msg = new Message();
                    msg.what = 2;
                    handler.sendMessage(msg);

                }
            }).start();
        }
    }

    /**
     * Decodes the file at a reduced size so that neither side goes over 1000 pixels: the first
     * pass reads only the size, the second decodes with a power-of-two sample size.
     */
    public static Bitmap revitionImageSize(String path) throws IOException {
        BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File(path)));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeStream only fills outWidth and outHeight and returns
        // no bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        // The bounds pass has consumed the stream, so the file is closed here and opened again
        // before the real decode.
        in.close();

        // 计算使宽高都不超过1000的缩放倍数
        int i = 0;
        while (true) {
            int REQUIRED_W = 1000;
            int REQUIRED_H = 1000;

            // Each step halves both sides by shifting; for a 4000x3000 image, i=1 gives 2000x1500
            // and i=2 gives 1000x750, which fits, so the loop stops at i=2.
            if ((options.outWidth >> i <= REQUIRED_W)
                    && (options.outHeight >> i <= REQUIRED_H)) {
                break;
            }
            i += 1;
        }
        in = new BufferedInputStream(new FileInputStream(new File(path)));
        // With i=2 this is 4, so the decoder keeps every 4th pixel in each direction; a power of
        // two is used because the decoder handles those exactly.
        options.inSampleSize = (int) Math.pow(2.0D, i);
        options.inJustDecodeBounds = false;
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            // The second stream is closed in finally, whether decodeStream returns a bitmap,
            // returns null or throws.
            in.close();
        }
    }
}
