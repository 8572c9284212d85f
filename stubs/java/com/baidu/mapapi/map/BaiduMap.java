// Stand-in for the Baidu map SDK's BaiduMap: only the members this app calls.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of one MapView, kept in memory: its status, overlays, own-location data and the
 * listeners the app registers. A status change tells the status listener start, change and
 * finish; a tap on a marker goes to the marker listener; a drag pans the map.
 */
public class BaiduMap {

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    final List<Overlay> overlays = new ArrayList<Overlay>();
    private MapStatus status = new MapStatus.Builder().target(new LatLng(0, 0)).build();
    boolean myLocationEnabled;
    MyLocationData myLocationData;
    MyLocationConfiguration myLocationConfiguration;
    private boolean loaded;
    private OnMapLoadedCallback loadedCallback;
    private OnMapTouchListener touchListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapStatusChangeListener statusChangeListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return projection;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    /** No points of interest are drawn by the stand-in. */
    public void showMapPoi(boolean show) {
    }

    /** No buildings are drawn by the stand-in. */
    public void setBuildingsEnabled(boolean enabled) {
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        invalidate();
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
        invalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        invalidate();
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay(this);
        overlays.add(overlay);
        invalidate();
        return overlay;
    }

    public void clear() {
        overlays.clear();
        invalidate();
    }

    public void animateMapStatus(MapStatusUpdate update) {
        changeStatus(update.applyTo(this));
    }

    /** The stand-in does not animate: the new status is in place at once. */
    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        animateMapStatus(update);
    }

    /**
     * Start, change and finish all reach the listener within this one call, with no intermediate
     * statuses between old and new.
     */
    private void changeStatus(MapStatus newStatus) {
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeStart(status);
        }
        status = newStatus;
        invalidate();
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChange(newStatus);
            statusChangeListener.onMapStatusChangeFinish(newStatus);
        }
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        invalidate();
    }

    void invalidate() {
        view.postInvalidate();
    }

    int width() {
        return view.getWidth();
    }

    int height() {
        return view.getHeight();
    }

    /**
     * The map counts as loaded on its first layout, since no tiles are fetched here, whereas
     * Baidu's callback fires once the map has finished loading; it fires only once, and only if
     * set by then.
     */
    void onLaidOut() {
        if (!loaded) {
            loaded = true;
            if (loadedCallback != null) {
                loadedCallback.onMapLoaded();
            }
        }
    }

    // ---- touch, from MapView ----

    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    boolean onTouch(MotionEvent event, int touchSlop) {
        if (touchListener != null) {
            touchListener.onTouch(event);
        }
        // Only one-finger drag and tap are handled; pinch and double tap do not zoom here, unlike
        // Baidu's map.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!uiSettings.scrollGesturesEnabled) {
                    return true;
                }
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                    if (statusChangeListener != null) {
                        statusChangeListener.onMapStatusChangeStart(status);
                    }
                }
                if (dragging) {
                    LatLng target = projection.fromScreenLocation(width() / 2f - (event.getX() - lastX),
                            height() / 2f - (event.getY() - lastY));
                    status = new MapStatus.Builder(status).target(target).build();
                    invalidate();
                    if (statusChangeListener != null) {
                        statusChangeListener.onMapStatusChange(status);
                    }
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    if (statusChangeListener != null) {
                        statusChangeListener.onMapStatusChangeFinish(status);
                    }
                } else {
                    Marker marker = markerAt(event.getX(), event.getY());
                    if (marker != null && markerClickListener != null) {
                        markerClickListener.onMarkerClick(marker);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /** The topmost visible marker whose image covers the point (48 px square when it has none). */
    private Marker markerAt(float x, float y) {
        for (int i = overlays.size() - 1; i >= 0; i--) {
            Overlay overlay = overlays.get(i);
            if (!(overlay instanceof Marker) || !overlay.visible) {
                continue;
            }
            Marker marker = (Marker) overlay;
            Point p = projection.toScreenLocation(marker.getPosition());
            Bitmap image = marker.icon == null ? null : marker.icon.getBitmap(view.getContext());
            int w = image == null ? 48 : image.getWidth();
            int h = image == null ? 48 : image.getHeight();
            if (x >= p.x - w / 2f && x <= p.x + w / 2f && y >= p.y - h && y <= p.y) {
                return marker;
            }
        }
        return null;
    }
}
