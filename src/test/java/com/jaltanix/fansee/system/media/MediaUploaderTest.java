/*
 * Uploads an image, a video and two images through MediaUploader against a fresh in-process
 * backend. It then waits on the main looper until all three callbacks have recorded the name that
 * each upload answered. Finally it downloads each name with OkGo's shared client and compares the
 * bytes with what was sent. The three uploads run at once, so the wait checks all the names
 * together.
 */
package com.jaltanix.fansee.system.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.jaltanix.fansee.system.common.config.RuntimeConfig;
import com.jaltanix.fansee.testing.Backend;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.Callable;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** An image, a video and several images uploaded as the app's screens upload them, then downloaded by name. */
@RunWith(RobolectricTestRunner.class)
public class MediaUploaderTest {
    private BackendServer server;

    /** Keeps the name that the upload answered. */
    static class Named extends AbsCallback {
        /**
         * Stays null until onSuccess parses the answer; the test's wait treats null as not yet
         * answered.
         */
        String name;

        @Override
        public void onSuccess(Object result, Call call, Response response) {
            try {
                name = JSON.parseObject(response.body().string()).getString("name");
            } catch (IOException e) {
                // A body that cannot be read fails the test through an AssertionError instead of
                // leaving name null.
                throw new AssertionError(e);
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void assertServed(String name, String content) throws IOException {
        // The download is synchronous and compares raw bytes with the UTF-8 encoding of the text
        // that Backend.file wrote.
        Response download = OkGo.getInstance().getOkHttpClient()
                .newCall(new Request.Builder().url(RuntimeConfig.IMAGES_DOWNLOAD_URL + name).build()).execute();
        assertArrayEquals(content.getBytes("UTF-8"), download.body().bytes());
    }

    @Test
    public void uploadsComeBackAsNamesThatTheDownloadServes() throws Exception {
        final Named image = new Named();
        final Named video = new Named();
        final Named images = new Named();
        MediaUploader.uploadImg(Backend.file("avatar.jpg", "jpeg bytes"), image);
        MediaUploader.uploadVideo(Backend.file("clip.mp4", "mp4 bytes"), video);
        MediaUploader.uploadImgMulti(Arrays.asList(Backend.file("one.jpg", "first"), Backend.file("two.jpg", "second")), images);
        Backend.runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return image.name != null && video.name != null && images.name != null;
            }
        });

        assertServed(image.name, "jpeg bytes");
        assertServed(video.name, "mp4 bytes");
        // The multi upload answers one comma-separated string, with the names in the order the
        // files were listed, so names[0] serves the first file's bytes.
        String[] names = images.name.split(",");
        assertEquals(2, names.length);
        assertServed(names[0], "first");
        assertServed(names[1], "second");
    }
}
