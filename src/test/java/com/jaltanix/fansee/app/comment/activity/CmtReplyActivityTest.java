/*
 * Drives the comment screen the way the AR scan screen opens it, against a backend that setUp
 * starts and logs ME into, and that tearDown logs out of and stops. The single test first lets
 * ScanActivity build the comment intent through toComment and checks that an empty text sends
 * nothing. It then posts a liked comment and reads it back from the server store. Next it replies
 * to that comment through toReply, and finally it posts a picture in model_send mode. All three
 * posts land in the store's one live comment list for content 101, so later steps index into the
 * list the first post created.
 */
package com.jaltanix.fansee.app.comment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.login.LoginManager;
import com.jaltanix.fansee.app.scan.activity.ScanActivity;
import com.jaltanix.fansee.system.common.config.RuntimeConfig;
import com.jaltanix.fansee.system.prefs.PreferenceHelper;
import com.jaltanix.fansee.testing.Backend;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

/** Comments and replies that the AR screen opens for the content it shows, and a picture posted with a comment. */
@RunWith(RobolectricTestRunner.class)
public class CmtReplyActivityTest {
    /**
     * The account registered in setUp; toReply also gets it as the addressee, so the reply is from
     * and to the same user.
     */
    private static final String ME = "13800001402";

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // logIn needs the running server, so start comes first.
        server = Backend.start();
        Backend.logIn(server, ME, "secret1", "小评");
    }

    @After
    public void tearDown() {
        // Logout runs before the server stops, so the next test does not start signed in as ME.
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        server.stop();
    }

    /** Opens the screen with the intent, types the text and taps 发表. */
    private static CmtReplyActivity post(Intent intent, String text) {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the text is typed.
        CmtReplyActivity screen = Robolectric.buildActivity(CmtReplyActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.cet_input)).setText(text);
        // The outcome is not awaited here; callers idle the looper or wait for the toast
        // themselves.
        screen.findViewById(R.id.tv_text_title_right).performClick();
        return screen;
    }

    @Test
    public void commentAndReplyFromTheArScreenAndAPicturePost() throws Exception {
        // Set before ScanActivity is built, so that its setup already sees it.
        PreferenceHelper.putBoolean("user_is_gallery_intro", true);
        ScanActivity ar = Robolectric.buildActivity(ScanActivity.class, new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class)
                .putExtra("action_model_key", "action_model_photo").putExtra("type_id_key", "101")).setup().get();
        // The picture URL handed on to the comment screen is built on the configured image
        // download base.
        String picture = RuntimeConfig.IMAGES_DOWNLOAD_URL + "p101.jpg";
        ar.toComment(0, "101", picture);
        // The intent ScanActivity started is taken here and replayed twice: once with empty text,
        // once for the real post.
        Intent comment = shadowOf(ar).getNextStartedActivity();
        post(comment, "");
        ShadowLooper.idleMainLooper();
        // After the empty attempt and an idle main looper, the server has received no
        // /commentComment request.
        assertNull(server.received("/commentComment"));
        CmtReplyActivity screen = Robolectric.buildActivity(CmtReplyActivity.class, comment).setup().get();
        // rb_zhan is clicked before posting, and the stored comment's isLike then reads true.
        screen.findViewById(R.id.rb_zhan).performClick();
        ((EditText) screen.findViewById(R.id.cet_input)).setText("星舰真酷");
        screen.findViewById(R.id.tv_text_title_right).performClick();
        // Waiting for the toast means the post has completed before isFinishing is checked.
        Backend.waitForToast("评论成功");
        assertTrue(screen.isFinishing());
        // The store keeps comments per content id, and this list is read live, so the reply and
        // the picture post below show up in it without reading it again.
        List<JSONObject> comments = server.getStore().contentComments.get("101");
        // Message text and like flag are joined into one string, so a mismatch shows both values
        // at once.
        assertEquals("星舰真酷 true", comments.get(0).getJSONArray("messages").getJSONObject(0).getString("message") + " " + comments.get(0).getString("isLike"));

        // The reply targets the comment's server id, with ME and the nickname given to logIn as
        // the addressee.
        ar.toReply(0, comments.get(0).getString("id"), ME, "小评", picture);
        post(shadowOf(ar).getNextStartedActivity(), "我也觉得");
        Backend.waitForToast("回复成功");
        // The reply is stored as the comment's second message, not as a new comment.
        JSONObject reply = comments.get(0).getJSONArray("messages").getJSONObject(1);
        assertEquals("小评 小评 我也觉得", reply.getString("fromNickname") + " " + reply.getString("toNickname") + " " + reply.getString("message"));

        // model_send, which no caller sends yet: the picture is uploaded, then posted with its name
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg");
        FileOutputStream out = new FileOutputStream(file);
        // Four bytes are enough content for the upload to go through.
        out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        out.close();
        // type_id_key carries the same content id 101, so the picture post lands in the same list,
        // at index 1.
        Intent send = new Intent(RuntimeEnvironment.getApplication(), CmtReplyActivity.class).putExtra("action_model_key", "model_send")
                .putExtra("type_id_key", "101").putExtra("pic_path_key", file.getPath());
        CmtReplyActivity sent = Robolectric.buildActivity(CmtReplyActivity.class, send).setup().get();
        ((EditText) sent.findViewById(R.id.cet_images_name)).setText("夜空");
        ((EditText) sent.findViewById(R.id.cet_input)).setText("拍到了");
        sent.findViewById(R.id.tv_text_title_right).performClick();
        // Success of the upload and post together is signalled by the 发表成功 toast.
        Backend.waitForToast("发表成功");
        JSONObject posted = comments.get(1);
        assertEquals("夜空 拍到了", posted.getString("imageFileName") + " " + posted.getJSONArray("messages").getJSONObject(0).getString("message"));
        // imageFileName is the name typed into cet_images_name, while imageName is the name on the
        // server side, which only has to end in .jpg.
        assertTrue(posted.getString("imageName").endsWith(".jpg"));
    }
}
