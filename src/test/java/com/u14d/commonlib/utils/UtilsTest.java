package com.u14d.commonlib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.u14d.commonlib.utils.string.StringUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void md5IsTheLowerCaseHexOfTheUtf8Bytes() {
        // "0a" in the digest checks that bytes below 0x10 keep their leading zero
        assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5Util.getMD5String("123456"));
    }

    @Test
    public void phoneNumbersAndEmptyStrings() {
        assertTrue(StringUtils.isMobileNO("13800138000"));
        assertFalse(StringUtils.isMobileNO("12800138000"));
        assertFalse(StringUtils.isMobileNO("1380013800"));
        assertFalse(StringUtils.isMobileNO("1380013800a"));
        assertTrue(StringUtils.isEmpty(null));
        assertTrue(StringUtils.isEmpty(""));
        assertTrue(StringUtils.isNotEmpty(" "));
    }

    @Test
    public void copyFileCreatesTheTargetFolder() throws Exception {
        File from = tmp.newFile("rec.mp4");
        FileOutputStream out = new FileOutputStream(from);
        out.write(new byte[]{1, 2, 3});
        out.close();
        File to = new File(tmp.getRoot(), "DCIM/FanSee/copy.mp4");

        assertTrue(FileUtils.copyFile(from.getPath(), to.getPath()));
        assertEquals(3, Files.readAllBytes(to.toPath()).length);
        assertFalse(FileUtils.copyFile(new File(tmp.getRoot(), "none").getPath(), to.getPath()));
    }

    @Test
    public void toastsShowWithoutAnyContextGiven() {
        ToastUtils.toastShort("已经收藏过");
        assertEquals("已经收藏过", ShadowToast.getTextOfLatestToast());

        TextView view = new TextView(RuntimeEnvironment.getApplication());
        ToastUtils.toastShort(view, Gravity.CENTER, 0, 0);
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(view, toast.getView());
        assertEquals(Gravity.CENTER, toast.getGravity());
    }
}
