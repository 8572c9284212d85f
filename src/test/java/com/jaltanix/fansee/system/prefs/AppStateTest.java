/*
 * Checks the state the app keeps on the device. PreferenceHelper writes into the default shared
 * preferences, and CacheCleaner empties the cache folder without touching them. CrashHandler
 * writes a report under files/crash before handing the throwable to the handler that was installed
 * before it.
 */
package com.jaltanix.fansee.system.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;

import com.jaltanix.fansee.system.application.exception.CrashHandler;
import com.jaltanix.fansee.system.util.CacheCleaner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** The app's own state: preferences, the cache and crash reports. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppStateTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void preferencesLiveInTheAppsPrefsFileAndSurviveClearingTheCache() throws Exception {
        // Empty preferences give back the defaults passed in.
        assertEquals("", PreferenceHelper.getString("user_name", ""));
        assertFalse(PreferenceHelper.getBoolean("user_is_cancel_login", false));

        PreferenceHelper.putString("user_name", "13800138000");
        PreferenceHelper.putBoolean("user_is_cancel_login", true);
        assertEquals("13800138000", PreferenceHelper.getString("user_name", ""));
        assertTrue(PreferenceHelper.getBoolean("user_is_cancel_login", false));
        // Reading through PreferenceManager's default file shows where PreferenceHelper stores its
        // values.
        assertEquals("13800138000", PreferenceManager.getDefaultSharedPreferences(app).getString("user_name", null));

        File nested = new File(app.getCacheDir(), "image_manager_disk_cache");
        nested.mkdirs();
        new FileOutputStream(new File(nested, "a.0")).close();
        new FileOutputStream(new File(app.getCacheDir(), "b.tmp")).close();
        CacheCleaner.cleanApplicationData(app);

        // Zero entries means the nested folder went too, not only its file; the preference read
        // next shows that the preferences lie outside what was cleared.
        assertEquals(0, app.getCacheDir().listFiles().length);
        assertEquals("13800138000", PreferenceHelper.getString("user_name", ""));
    }

    @Test
    public void crashIsSavedAndHandedToThePreviousHandler() throws Exception {
        final Throwable[] handed = new Throwable[1];
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Installed before init, so this recorder is the handler in place when init runs; the
        // assertSame below then shows that CrashHandler passes the crash on to it.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                handed[0] = e;
            }
        });
        try {
            CrashHandler.getInstance().init(app);
            IllegalStateException crash = new IllegalStateException("boom at home");
            // The new default is called directly on the test thread, so the thread carries on and
            // the assertions can run.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

            assertSame(crash, handed[0]);
            File[] reports = new File(app.getFilesDir(), "crash").listFiles();
            assertEquals(1, reports.length);
            assertTrue(new String(Files.readAllBytes(reports[0].toPath()), "UTF-8").contains("boom at home"));
        } finally {
            // Restoring the original handler keeps later tests from reporting their failures
            // through this test's handlers.
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}
