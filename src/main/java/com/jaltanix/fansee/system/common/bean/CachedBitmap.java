/*
 * Keeps a Bitmap together with its source url and insert time in a form Java serialization can
 * store. Bitmap itself is not Serializable, so the custom writeObject and readObject write the
 * image as PNG bytes after the default fields and rebuild it on read.
 */
package com.jaltanix.fansee.system.common.bean;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;

public class CachedBitmap implements Serializable {
    private static final long serialVersionUID = 8798487502923125130L;
    /**
     * Transient because Bitmap cannot be serialized directly; the image is carried by the extra
     * byte array that writeObject appends.
     */
    transient Bitmap bitmap;
    String url;
    Date inserted;

    public CachedBitmap() {
    }

    public CachedBitmap(Bitmap bitmap, Date inserted, String url) {
        this.bitmap = bitmap;
        this.inserted = inserted;
        this.url = url;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    private void writeObject(java.io.ObjectOutputStream out) throws IOException {
        // The default fields (url, inserted) must be written before the image bytes, because
        // readObject reads them back in that same order.
        out.defaultWriteObject();
        byte[] image = null;
        if (bitmap != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Bitmap的compress方式之一 , 将Bitmap对象以 多少%的比例 转换成字节流,
            // 如果想保持最大比例,故参数2传入100(表示100%),参数1表示图片格式
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)) {
                // If compress fails, image stays null and the object is saved without a picture.
                image = stream.toByteArray();
            }
        }
        //序列化图片字节, 无图片时为null
        out.writeObject(image);
    }

    private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // The read must mirror the write: default fields first, then exactly one object, which is
        // the byte array or null.
        byte[] image = (byte[]) in.readObject();
        // A null or empty array leaves bitmap null; decodeByteArray also returns null for bytes it
        // cannot decode.
        if (image != null && image.length > 0) {
            bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
        }
    }
}
