package com.jaltanix.fansee;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.MapOverlays;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.jaltanix.fansee.system.common.bean.mapsearch.ARTreasureList;
import com.jaltanix.fansee.testing.Backend;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

/**
 * The start (README, "Start"), not part of the test suite: starts the backend stand-in, then the app as
 * Android does, FanApplication from the manifest and then the launcher activity that the package manager
 * names, on a device whose location is the Shanghai spot that the home map starts at. Prints the texts that
 * the first screen shows and writes target/start-home.png; then taps the title's avatar, which opens the
 * drawer, prints the drawer's texts and writes target/start-drawer.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer server = Backend.start();
        Backend.introSeen();
        try {
            Context context = RuntimeEnvironment.getApplication();
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(31.282241);
            fix.setLongitude(121.547746);
            fix.setTime(System.currentTimeMillis());
            shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
            System.out.println("backend stand-in: http://localhost:" + server.getPort());
            System.out.println("application: " + context.getClass().getName());

            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                    .setup().visible().get();
            System.out.println("launcher activity: " + activity.getClass().getName());
            final MapView map = (MapView) activity.findViewById(R.id.mMapview);
            Backend.runMainLooperUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !MapOverlays.of(map).isEmpty();
                }
            });
            // the markers come one by one (each waits for its picture): until none came for 2 seconds
            int shown = 0;
            for (long quiet = System.currentTimeMillis(); System.currentTimeMillis() - quiet < 2000; Thread.sleep(20)) {
                ShadowLooper.idleMainLooper();
                if (MapOverlays.of(map).size() != shown) {
                    shown = MapOverlays.of(map).size();
                    quiet = System.currentTimeMillis();
                }
            }
            List<String> treasures = new ArrayList<String>();
            for (Overlay marker : MapOverlays.of(map)) {
                ARTreasureList.DatasBean.ContentBean treasure = (ARTreasureList.DatasBean.ContentBean) marker.getExtraInfo().getSerializable("bundle_ar_obj");
                treasures.add(treasure.getNickname() + " (" + treasure.getType() + ")");
            }
            System.out.println("map: " + treasures.size() + " treasure markers near the device: " + treasures);
            show(activity, "first screen", "target/start-home.png");

            activity.findViewById(R.id.civ_avatar).performClick();
            DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
            View screen = activity.getWindow().getDecorView();
            Canvas frame = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
            for (int i = 0; i < 100 && !drawer.isDrawerOpen(GravityCompat.START); i++) {
                screen.draw(frame); // the drawer slides on as it is drawn, frame by frame
                ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            }
            show(activity, "drawer opened by the title's avatar", "target/start-drawer.png");
        } finally {
            server.stop();
        }
    }

    /** Prints the texts visible on the screen (and in a dialog over it), and writes the screen as a PNG. */
    private static void show(Activity activity, String what, String png) throws Exception {
        View screen = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<String>();
        visibleTexts(screen, texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            visibleTexts(dialog.getWindow().getDecorView(), texts);
        }
        System.out.println(what + ": " + texts);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File(png);
        OutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screenshot: " + file.getPath());
    }

    private static void visibleTexts(View view, List<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
