/*
 * Checks the application object that Robolectric creates from the manifest. The first test asserts
 * what onCreate has already set up: the static instance, the temp and picture directories, the
 * screen metrics, the IM notifier, the crash handler, and the upgrade dialog and crash report
 * settings. The second test checks that exit clears the session, logs out of IM, finishes an open
 * screen and kills the process.
 */
package com.jaltanix.fansee.system.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.home.activity.HomeActivity;
import com.jaltanix.fansee.app.im.IMManager;
import com.jaltanix.fansee.app.webview.WebViewActivity;
import com.jaltanix.fansee.system.application.exception.CrashHandler;
import com.jaltanix.fansee.system.common.bean.usercenter.UserBean;
import com.jaltanix.fansee.system.common.config.SystemConfig;
import com.jaltanix.fansee.system.util.UserSession;
import com.jaltanix.fansee.testing.Backend;
import com.hyphenate.chat.EMClient;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;
import com.u14d.commonlib.utils.DisplayUtils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

/** The app as Android starts it: the manifest's application. */
@RunWith(RobolectricTestRunner.class)
public class FanApplicationTest {

    @Test
    public void onCreateSetsUpTheWholeApp() {
        // Robolectric has already run onCreate on this instance before the test starts, so the
        // test only inspects the results.
        FanApplication app = (FanApplication) RuntimeEnvironment.getApplication();

        assertSame(app, FanApplication.getApplication());
        assertTrue(new File(SystemConfig.TEMP_PATH).isDirectory());
        assertTrue(new File(SystemConfig.PICTURE_PATH).isDirectory());
        assertTrue(DisplayUtils.widthPixels > 0);
        assertNotNull(IMManager.getInstance().getNotifier());
        // onCreate installs CrashHandler as the default handler for uncaught exceptions on every
        // thread.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertEquals(R.layout.upgrade_dialog, Beta.upgradeDialogLayoutId);
        // Home is among the screens allowed to show the upgrade dialog.
        assertTrue(Beta.canShowUpgradeActs.contains(HomeActivity.class));
        assertEquals(FanApplication.BUGLY_APP_ID, CrashReport.getAppID());
    }

    @Test
    public void exitLogsOutAndClosesTheOpenScreens() {
        UserSession.getInstance().setUserBean(new UserBean());
        // A user session and an IM login are set up first, so that exit has something to clear.
        Backend.logInToIM("13800000031");
        Bundle page = new Bundle();
        page.putString("title", "法律声明");
        page.putString("url", "http://www.company.example/law/");
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtras(page)).setup().get();

        // exit clears the session bean, logs out of IM, finishes the open WebViewActivity and
        // kills the process, which ShadowProcess records instead of ending the test run.
        FanApplication.getApplication().exit();

        assertNull(UserSession.getInstance().getUserBean());
        assertNull(EMClient.getInstance().getCurrentUser());
        assertTrue(screen.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
