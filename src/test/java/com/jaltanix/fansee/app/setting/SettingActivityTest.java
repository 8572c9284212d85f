/*
 * Drives the settings screen under Robolectric. It seeds one file in each of three directories,
 * taps the clear row, and checks that the files are gone while the temp directory itself remains.
 * Once main-looper time has passed, it checks that the progress dialog has closed and the
 * confirmation toast has appeared. It then taps the update row and checks that no toast appears
 * and the activity stays open.
 */
package com.jaltanix.fansee.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.content.Context;

import com.jaltanix.fansee.R;
import com.jaltanix.fansee.system.common.config.SystemConfig;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Settings as the home drawer opens it: the cache cleaned, and the upgrade check handed to Bugly. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void clearsTheFoldersTheAppWritesAndChecksForAnUpgrade() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // One file goes into each location the clear action must empty: a nested folder in the
        // internal cache, the external cache, and the configured temp path.
        File[] written = {new File(context.getCacheDir(), "image_manager_disk_cache/1.0"),
                new File(context.getExternalCacheDir(), "2.jpg"), new File(SystemConfig.TEMP_PATH, "crop_3.jpg")};
        for (File file : written) {
            // mkdirs builds any missing parent first, and createNewFile returning true proves the
            // file did not already exist, so the later exists() checks really measure the clear.
            file.getParentFile().mkdirs();
            assertTrue(file.createNewFile());
        }
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();

        activity.findViewById(R.id.rl_clear).performClick();

        ProgressDialog waiting = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        // These checks run straight after the click, before the looper is advanced, so the
        // deletion must already have happened while the dialog still shows.
        for (File file : written) {
            assertFalse(file.getPath(), file.exists());
        }
        // Clearing removes what is inside the temp folder but must leave the folder itself in
        // place.
        assertTrue(new File(SystemConfig.TEMP_PATH).isDirectory());
        // The dialog only closes once main-looper time passes, so three seconds of posted work are
        // run before the dialog and toast are checked.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(waiting.isShowing());
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());

        // Beta never initialises under Robolectric (the process name it reads from /proc/<pid>/cmdline is
        // missing), so the manual check waits in Bugly's own thread and no state toast comes.
        ShadowToast.reset();
        activity.findViewById(R.id.rl_update).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(ShadowToast.getLatestToast());
        assertFalse(activity.isFinishing());
    }
}
