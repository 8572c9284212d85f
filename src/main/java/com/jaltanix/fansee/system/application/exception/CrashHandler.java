/*
 * Handles uncaught exceptions for the whole process through a lazily created singleton. init
 * stores the context and the previous default handler, then installs this one. It must be called
 * before any crash can be reported, because building and saving the report both use the context.
 * On a crash, the report (time, app version, device, thread name and stack trace) is logged, then
 * written to a new file under the app's private files directory, and finally passed on to the
 * previous handler if there was one.
 */
package com.jaltanix.fansee.system.application.exception;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 全局异常捕捉: 未捕获的异常写入日志并保存崩溃报告到应用目录 crash/ 下, 再交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";

    private static CrashHandler instance;

    private Context context;
    /**
     * Kept so that the platform's normal crash handling still runs after the report is saved.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    /**
     * Synchronized so that two threads making the first call at the same time still get a single
     * instance.
     */
    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        // Captured before the replacement below; otherwise the previous handler could no longer be
        // reached.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        String report = buildReport(thread, ex);
        Log.e(TAG, report);
        saveReport(report);
        // The previous handler gets the same thread and exception. If none was installed, the
        // method simply returns after saving.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private String buildReport(Thread thread, Throwable ex) {
        StringWriter writer = new StringWriter();
        PrintWriter printer = new PrintWriter(writer);
        printer.println("time=" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        // A failed version lookup is caught, so the report still gets its device and stack trace
        // lines.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            printer.println("versionName=" + info.versionName + " versionCode=" + info.versionCode);
        } catch (Exception e) {
            printer.println("versionName=unknown");
        }
        printer.println("device=" + Build.MANUFACTURER + " " + Build.MODEL + " sdk=" + Build.VERSION.SDK_INT);
        printer.println("thread=" + thread.getName());
        ex.printStackTrace(printer);
        // Flushed before toString so that any text still buffered in the PrintWriter reaches the
        // StringWriter.
        printer.flush();
        return writer.toString();
    }

    private void saveReport(String report) {
        File dir = new File(context.getFilesDir(), "crash");
        // The current time in milliseconds in the name gives each crash its own file.
        File file = new File(dir, "crash-" + System.currentTimeMillis() + ".log");
        FileWriter writer = null;
        try {
            // The mkdirs result is not checked; if the folder is missing, FileWriter throws an
            // IOException, which is logged below.
            dir.mkdirs();
            writer = new FileWriter(file);
            writer.write(report);
        } catch (IOException e) {
            Log.e(TAG, "save crash report failed: " + e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    Log.e(TAG, "close crash report failed: " + e);
                }
            }
        }
    }
}
