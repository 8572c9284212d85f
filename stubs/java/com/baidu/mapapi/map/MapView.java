// Stand-in for the Baidu map SDK's MapView: only the members this app calls.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

/**
 * A plain view that shows its BaiduMap: a flat background, the visible markers at their
 * projected places and the user's own position. It reports the map loaded once it has a size.
 */
public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xE8, 0xE6, 0xDF));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** The stand-in has one plain style. */
    public static void setMapCustomEnable(boolean enable) {
    }

    public BaiduMap getMap() {
        return map;
    }

    /** No scale bar in the stand-in. */
    public void showScaleControl(boolean show) {
    }

    /** No zoom buttons in the stand-in. */
    public void showZoomControls(boolean show) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    map.onLaidOut();
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return map.onTouch(event, touchSlop);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Projection projection = map.getProjection();
        for (Overlay overlay : map.overlays) {
            if (overlay instanceof Marker && overlay.visible) {
                Marker marker = (Marker) overlay;
                drawImage(canvas, marker.icon, projection.toScreenLocation(marker.getPosition()), true);
            }
        }
        if (map.myLocationEnabled && map.myLocationData != null) {
            LatLng me = new LatLng(map.myLocationData.latitude, map.myLocationData.longitude);
            BitmapDescriptor icon = map.myLocationConfiguration == null ? null : map.myLocationConfiguration.customMarker;
            drawImage(canvas, icon, projection.toScreenLocation(me), false);
        }
    }

    /** A marker's image stands on its point; the own-position image is centred on it. No image: a dot. */
    private void drawImage(Canvas canvas, BitmapDescriptor icon, Point p, boolean standing) {
        Bitmap image = icon == null ? null : icon.getBitmap(getContext());
        if (image == null) {
            paint.setColor(standing ? Color.rgb(0xE5, 0x39, 0x35) : Color.rgb(0x1E, 0x88, 0xE5));
            canvas.drawCircle(p.x, standing ? p.y - 12 : p.y, 12, paint);
        } else {
            canvas.drawBitmap(image, p.x - image.getWidth() / 2f, standing ? p.y - image.getHeight() : p.y - image.getHeight() / 2f, paint);
        }
    }
}
