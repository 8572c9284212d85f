/*
 * Shows nearby treasures as markers on a Baidu map and lets the signed-in user pick them up. The
 * chain starts in onResume, which requests a location fix through the handler. Each fix moves the
 * camera and calls refresh, and refresh calls getData, which clears the map and redraws one marker
 * per returned item through addMarker on computation threads. After that stream completes, and
 * while autoLocate is set, a 5-second timer recolours each marker by its distance to
 * currentLocation, sorts markers nearest-first and may pop an InfoDialog for the nearest one.
 * Tapping a pickable marker, or the dialog's get button, sends click and receive network tasks and
 * opens ScanActivity when the receive succeeds. The flags needRefresh, autoLocate, showPopup and
 * isLoading are shared by the handler, the map listeners and the RxJava callbacks, and they decide
 * when fetches and popups happen.
 */
package com.jaltanix.fansee.app.home.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.home.activity.HomeActivity;
import com.jaltanix.fansee.app.home.event.IndexItem;
import com.jaltanix.fansee.app.login.LoginManager;
import com.jaltanix.fansee.app.scan.activity.ScanActivity;
import com.jaltanix.fansee.system.common.bean.mapsearch.ARTreasureList;
import com.jaltanix.fansee.system.common.bean.mapsearch.ARTreasureListClick;
import com.jaltanix.fansee.system.common.bean.mapsearch.ARTreasureReceive;
import com.jaltanix.fansee.system.common.config.RuntimeConfig;
import com.jaltanix.fansee.system.network.request.ARTreasureListClickReq;
import com.jaltanix.fansee.system.network.request.ARTreasureListReq;
import com.jaltanix.fansee.system.network.request.ARTreasureReceiveReq;
import com.jaltanix.fansee.system.network.task.ARTreasureListClickTask;
import com.jaltanix.fansee.system.network.task.ARTreasureListTask;
import com.jaltanix.fansee.system.network.task.ARTreasureReceiveTask;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.flyco.dialog.widget.base.BaseDialog;
import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.u14d.commonlib.http.IResponseListener;
import com.u14d.commonlib.utils.DisplayUtils;
import com.u14d.commonlib.utils.OrientationUtil;
import com.u14d.commonlib.utils.ToastUtils;
import com.u14d.gps.BaiduMapUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public class FanMapSearchFragment extends AbsNavFragment implements BaiduMap.OnMapLoadedCallback,
        BaiduMap.OnMapTouchListener, BaiduMap.OnMarkerClickListener {
    private MapView mapView;
    private ImageView refreshButton;
    private BaiduMap baiduMap;
    /**
     * Inflated once in initView and reused as a template: addMarker sets its head image and
     * background, then snapshots it into a marker icon.
     */
    private View markerView;
    private ImageView markerHeadImage;
    private ImageView markerBackground;
    /** Changed on the UI thread, sorted on a computation thread: every access goes through its lock. */
    private volatile List<Overlay> markers = Collections.synchronizedList(new ArrayList<Overlay>());
    /**
     * A single 500 ms full turn played on the refresh button; the listener attached in refresh
     * re-enables the button when it ends.
     */
    AnimationSet refreshAnimation;
    private OrientationUtil orientationUtil;
    /**
     * Latest compass heading from OrientationUtil, written into MyLocationData by jumpToLocation;
     * it holds 100 until the first reading arrives.
     */
    private float orientation = 100;
    /**
     * Camera target set in initView and again when the user declines to open location settings in
     * onResume.
     */
    private final static LatLng DEFAULT_LOCATION = new LatLng(31.282241, 121.547746);
    /**
     * Stream that adds the first batch of markers; each getData cancels the previous one, and
     * onStop and onDestroy cancel it too.
     */
    private Subscription contentSubscription;
    /**
     * Gate checked by refresh; it is cleared after each fetch and set again when the fragment is
     * shown, the refresh button is pressed, onResume finds GPS on, the user drags far, or the
     * device moves beyond findDistance.
     */
    private volatile boolean needRefresh = true;
    private ImageView locationButton;
    /**
     * While true, location fixes in the handler update currentLocation, move the camera and
     * refresh, and getData starts the recolour timer; a drag of more than 72 px clears it, and the
     * location button or a short drag sets it again.
     */
    private boolean autoLocate = true;
    /**
     * Allows one automatic InfoDialog for the nearest marker; the timer pass clears it when it
     * tries, and it is restored if the HomeActivity menu is open at that moment.
     */
    private volatile boolean showPopup = true;
    /**
     * Map point used for the last fetch; the handler measures how far a new fix has moved from it.
     */
    private LatLng lastRefreshLocation;
    /**
     * Replaced by the list response; until then 1000 is used when the handler compares movement
     * against it.
     */
    private int findDistance = 1000;
    /**
     * Radius inside which a marker is drawn as pickable; getData sets it to the response value
     * plus 10, so a response of 40 gives 50.
     */
    private int pickupDistance = 50;
    private GestureDetector gestureDetector;
    /**
     * Minimum horizontal travel in pixels for onFling to rotate the map.
     */
    private int flingDistance = 20;
    /**
     * Minimum horizontal fling speed; at 0, any nonzero speed passes.
     */
    private int flingVelocity = 0;
    /**
     * Rotation captured in onDown; each qualifying fling moves it by 60 degrees and applies it to
     * the map.
     */
    private float rotateAngle=0;
    /**
     * Set while a recolour pass is emitting markers, so a timer tick that finds it set skips
     * starting another pass; cleared in that pass's onCompleted or onError and in onResume.
     */
    private boolean isLoading;
    /**
     * Created on first use by showInfoDialog and reused afterwards; the see button drops it so the
     * next call builds a new one.
     */
    private InfoDialog infoDialog;
    /**
     * 5-second ticker that drives the recolour passes; it is replaced each time a fetch completes.
     */
    private Subscription timerSubscription;
    /**
     * The current recolour pass; a new tick cancels the previous one before starting.
     */
    private Subscription overlaySubscription;
    /**
     * Last device fix taken while autoLocate was set; the recolour pass, the nearest-first sort
     * and the dialog's distance text all measure from it.
     */
    private LatLng currentLocation;

    /**
     * Cancels all three streams and stops location updates; the unRegister call sits in a try so a
     * failure there is only logged.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(contentSubscription!=null){
            contentSubscription.unsubscribe();
        }
        if (timerSubscription != null) {
            timerSubscription.unsubscribe();
        }
        if(overlaySubscription!=null){
            overlaySubscription.unsubscribe();
        }
        try {
            BaiduMapUtil.unRegister(getActivity());
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    /**
     * Resumes compass readings that feed the orientation field.
     */
    @Override
    public void onStart() {
        super.onStart();
        if(orientationUtil!=null){
            orientationUtil.start();
        }
    }

    /**
     * Repeats the onDestroy teardown, so the recolour timer stops while the fragment is off
     * screen; it restarts only after the next fetch completes.
     */
    @Override
    public void onStop() {
        super.onStop();
        if(orientationUtil!=null){
            orientationUtil.stop();
        }
        if(contentSubscription!=null){
            contentSubscription.unsubscribe();
        }
        if (timerSubscription != null) {
            timerSubscription.unsubscribe();
        }
        if(overlaySubscription!=null){
            overlaySubscription.unsubscribe();
        }
        try {
            BaiduMapUtil.unRegister(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static FanMapSearchFragment newInstance() {
        Bundle args = new Bundle();
        FanMapSearchFragment fragment = new FanMapSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_fanmapsearch;
    }

    /**
     * Showing the fragment again lets the next location fix or refresh fetch data; hiding it stops
     * fixes from triggering fetches.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            needRefresh = true;
        } else {
            needRefresh = false;
        }
    }


    /**
     * Sends the list request for a point; note the longitude-then-latitude order, which refresh
     * follows when it calls this.
     */
    public void getData(String lng, String lat) {
        // The two fixed strings are passed to the request as given; the task runs asynchronously
        // and reports to this listener.
        new ARTreasureListTask(new ARTreasureListReq(lng, lat, "128", "5000"), new IResponseListener<ARTreasureList>() {
            @Override
            public void onTaskSuccess(ARTreasureList aRTreasureList) {
                // The clear-and-restart sequence below runs while holding lock.
                synchronized (lock){
                    // A status other than the network_success string leaves the existing markers
                    // in place.
                    if (aRTreasureList.getStatus().equals(getString(R.string.network_success))) {
                        ARTreasureList.DatasBean content = aRTreasureList.getData();
                        //清空所有的标注和标注缓存
                        baiduMap.clear();
                        // Empties the list together with the map so the timer never recolours
                        // overlays that were just removed.
                        markers.clear();
                        if (content != null) {
                            List<ARTreasureList.DatasBean.ContentBean> datasBeans = content.getContent();
                            if (datasBeans != null) {
                                // The extra 10 widens the pickable radius beyond the value the
                                // response gives.
                                pickupDistance = content.getPickupdistance() + 10;
                                findDistance = content.getFinddistance();
                                // Cancels a batch still in progress so two responses do not both
                                // add markers.
                                if (contentSubscription != null&&!contentSubscription.isUnsubscribed()) {
                                    contentSubscription.unsubscribe();
                                }
                                // Items are handled on a computation thread because addMarker
                                // blocks while Glide loads each icon.
                                contentSubscription = rx.Observable.from(datasBeans)
                                .observeOn(Schedulers.computation())
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<ARTreasureList.DatasBean.ContentBean>() {
                                    // Runs once every item has passed through addMarker; the
                                    // overlays themselves are added later on the UI thread, so
                                    // some may not be in markers yet.
                                    @Override
                                    public void onCompleted() {
                                        // The recolour timer only starts in auto-locate mode;
                                        // after the user drags elsewhere, markers keep their
                                        // colours from when they were drawn.
                                        if (autoLocate) {
                                            if (timerSubscription != null&&!timerSubscription.isUnsubscribed()) {
                                                timerSubscription.unsubscribe();
                                            }
                                            // Ticks every 5000 ms on the main thread; each tick
                                            // may start one recolour pass.
                                            timerSubscription = rx.Observable.interval(5000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                                                @Override
                                                public void call(Long aLong) {
                                                    // Skips this tick while the previous pass is still
                                                    // emitting.
                                                    if (!isLoading) {
                                                        if (overlaySubscription != null && !overlaySubscription.isUnsubscribed()) {
                                                            overlaySubscription.unsubscribe();
                                                        }
                                                        // Works on a copy so the pass iterates a fixed list
                                                        // while addMarker adds and removes entries in
                                                        // markers on the UI thread.
                                                        overlaySubscription = rx.Observable.from(new ArrayList<Overlay>(markers)).observeOn(Schedulers.computation()).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Overlay>() {
                                                            @Override
                                                            public void onCompleted() {
                                                                // With every marker's colour rechecked, the pass
                                                                // sorts markers by distance so that markers.get(0)
                                                                // is the nearest treasure.
                                                                isLoading = false;
                                                                Log.d("FanMapSearchFragment", "onCompleted: " + "********" + Thread.currentThread().getName());
                                                                try {
                                                                    // A single marker needs no sort, and without a fix
                                                                    // there is nothing to measure from.
                                                                    if (markers != null && currentLocation != null && markers.size() > 1) {
                                                                        try {
                                                                            Collections.sort(markers, new Comparator<Overlay>() {
                                                                                @Override
                                                                                public int compare(Overlay o1, Overlay o2) {
                                                                                    Bundle extraInfo1 = o1.getExtraInfo();
                                                                                    Bundle extraInfo2 = o2.getExtraInfo();
                                                                                    ARTreasureList.DatasBean.ContentBean treasure1 = (ARTreasureList.DatasBean.ContentBean) extraInfo1.getSerializable("bundle_ar_obj");
                                                                                    ARTreasureList.DatasBean.ContentBean treasure2 = (ARTreasureList.DatasBean.ContentBean) extraInfo2.getSerializable("bundle_ar_obj");
                                                                                    LatLng latLng1 = new LatLng(Double.valueOf(treasure1.getLat()), Double.valueOf(treasure1.getLng()));
                                                                                    LatLng latLng2 = new LatLng(Double.valueOf(treasure2.getLat()), Double.valueOf(treasure2.getLng()));

                                                                                    // Orders by distance to currentLocation: for
                                                                                    // distances 30 and 120 it returns -1, so the marker
                                                                                    // 30 away comes first; equal distances give 0.
                                                                                    return BaiduMapUtil.getDistance(latLng1, currentLocation) > BaiduMapUtil.getDistance(latLng2, currentLocation) ? 1 : BaiduMapUtil.getDistance(latLng1, currentLocation) < BaiduMapUtil.getDistance(latLng2, currentLocation) ? -1 : BaiduMapUtil.getDistance(latLng1, currentLocation) == BaiduMapUtil.getDistance(latLng2, currentLocation) ? 0 : 0;
                                                                                }
                                                                            });

                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                        Log.d("FanMapSearchFragment","onCompleted "+Thread.currentThread().getName());
                                                                    }

                                                                    // Clearing showPopup before posting keeps later
                                                                    // ticks from opening the dialog again.
                                                                    if (markers != null && markers.size() > 0 && showPopup) {
                                                                        showPopup = false;
                                                                        Bundle extraInfo = markers.get(0).getExtraInfo();
                                                                        // The dialog has to be shown on the UI thread, but
                                                                        // this callback runs on a computation thread.
                                                                        getActivity().runOnUiThread(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                // A popup only opens for a pickable nearest marker
                                                                                // and with trigger set; while the menu is open,
                                                                                // showPopup is restored so a later tick can try
                                                                                // again.
                                                                                if(!((HomeActivity)getActivity()).isMenuShowing()) {
                                                                                    if (extraInfo.getBoolean("bundle_color_type")) {
                                                                                        showInfoDialog(extraInfo, true);
                                                                                    }
                                                                                }else{
                                                                                    showPopup=true;
                                                                                }
                                                                            }
                                                                        });
                                                                    }
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                                // Ends this pass's subscription after its single
                                                                // completion.
                                                                unsubscribe();
                                                            }

                                                            @Override
                                                            public void onError(Throwable e) {
                                                                unsubscribe();
                                                                isLoading = false;
                                                            }

                                                            @Override
                                                            public void onNext(Overlay overlay) {
                                                                isLoading = true;
                                                                Log.d("FanMapSearchFragment", "onNext: " + Thread.currentThread().getName());
                                                                Bundle extraInfo = overlay.getExtraInfo();
                                                                ARTreasureList.DatasBean.ContentBean treasure = (ARTreasureList.DatasBean.ContentBean) extraInfo.getSerializable("bundle_ar_obj");
                                                                Boolean color = extraInfo.getBoolean("bundle_color_type");
                                                                LatLng latLng = new LatLng(Double.valueOf(treasure.getLat()), Double.valueOf(treasure.getLng()));
                                                                try {
                                                                    if (BaiduMapUtil.getDistance(latLng, currentLocation) <= pickupDistance) {
                                                                        if (color == false) {
                                                                            addMarker(overlay, treasure, true);
                                                                        }
                                                                    } else {
                                                                        if (color == true) {
                                                                            addMarker(overlay, treasure, false);
                                                                        }
                                                                    }
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        });
                                                    }
                                                }
                                            });
                                            unsubscribe();
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    // Draws each item as a new, not-yet-pickable marker; the timer
                                    // pass later decides which ones are in reach.
                                    @Override
                                    public void onNext(ARTreasureList.DatasBean.ContentBean contentBean) {
                                        addMarker(null, contentBean, false);
                                    }
                                });

                            } else {
                                ((HomeActivity) getActivity()).showResultToast(false, "暂无数据,去发布一点宝贝看看吧:)");
                            }
                        }
                    }
                }

            }

            @Override
            public void onTaskError(long taskId, int errorCode, String errorMsg) {

            }
        }).excute(getActivity());
    }

    /**
     * Builds one marker icon from the shared template and adds it to the map, replacing oldMarker
     * when one is given; callers run it off the main thread because the Glide get() call blocks.
     */
    void addMarker(Overlay oldMarker, ARTreasureList.DatasBean.ContentBean bean, boolean color) {
        Log.d("FanMapSearchFragment", "onNext: name----" + Thread.currentThread().getName());
        try {
            double lat = Double.parseDouble(bean.getLat());
            double lng = Double.parseDouble(bean.getLng());
            String imgUrl = RuntimeConfig.IMAGES_DOWNLOAD_URL + bean.getArthumbnailpic();
            // Stays null if the image load fails, in which case the template keeps the head image
            // it showed last.
            Bitmap img = null;

            // Fetches the thumbnail as a 48 by 48 bitmap and waits for the result.
            try {
                img = Glide.with(getActivity())
                        .load(imgUrl)
                        .asBitmap()
                        .into(48, 48).get();
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            } catch (ExecutionException e1) {
                e1.printStackTrace();
            }
            // Copied into a final local so the UI-thread runnable can read it.
            final Bitmap iconBitmap = img;
            // Changing the template view and adding overlays are done on the UI thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (iconBitmap != null) {
                            markerHeadImage.setImageBitmap(iconBitmap);
                        }
                        if (color == false) {
                            markerBackground.setBackgroundResource(R.drawable.icon_map_point_can_not_touch);

                        } else {
                            markerBackground.setBackgroundResource(R.drawable.icon_map_point_can_touch);
                        }
                        LatLng latLng = new LatLng(lat, lng);
                        // fromView takes a snapshot of markerView now, so the head image and
                        // background set just above belong to this marker only.
                        MarkerOptions option = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromView(markerView));
                        // The bean and its pickable flag travel with the overlay; the recolour
                        // pass, the sort, onMarkerClick and InfoDialog all read them back from
                        // here.
                        Bundle extraInfo = new Bundle();
                        extraInfo.putSerializable("bundle_ar_obj", bean);
                        if (color == false) {
                            extraInfo.putBoolean("bundle_color_type", false);
                        } else {
                            extraInfo.putBoolean("bundle_color_type", true);
                        }
                        option.extraInfo(extraInfo);
                        Overlay newOverlay = baiduMap.addOverlay(option);
                        newOverlay.setVisible(true);
                        // The new overlay is added before the old one is removed, both from the
                        // map and from the list, so the marker never disappears between the two
                        // steps.
                        if (oldMarker != null) {
                            oldMarker.remove();
                            markers.remove(oldMarker);
                        }
                        markers.add(newOverlay);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the map, the marker template and the refresh animation, limits the map gestures,
     * centres on the default point and installs the pan listener.
     */
    @Override
    protected void initView(View contentView) {
        mapView = (MapView) contentView.findViewById(R.id.mMapview);
        refreshButton = (ImageView) contentView.findViewById(R.id.iv_refrash);
        locationButton = (ImageView) contentView.findViewById(R.id.iv_location);
        markerView = LayoutInflater.from(getActivity()).inflate(R.layout.map_poi_distance_point, null);
        markerHeadImage = (ImageView) markerView.findViewById(R.id.civ_head);
        markerBackground = (ImageView) markerView.findViewById(R.id.iv_bg);
        refreshAnimation = new AnimationSet(true);
        // A full turn around the button's own centre.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(500);
        refreshAnimation.addAnimation(rotateAnimation);
        // Called before getMap, so a custom map style, if any, is allowed for this map view.
        MapView.setMapCustomEnable(true);
        mapView.setLongClickable(true);
        gestureDetector=new GestureDetector(getContext(),new RotateGestureListener());
        // The map view's child at index 1 is hidden only if it is an ImageView or ZoomControls.
        View childAt = mapView.getChildAt(1);
        if (childAt != null && (childAt instanceof ImageView || childAt instanceof ZoomControls)) {
            // 隐藏缩放控件
            childAt.setVisibility(View.INVISIBLE);
        }
        baiduMap = mapView.getMap();
        mapView.showScaleControl(false);
        mapView.showZoomControls(false);
        //设置手势事件控制
        baiduMap.getUiSettings().setAllGesturesEnabled(false);
        // After all gestures are turned off, only zoom and scroll come back, so the map cannot be
        // tilted or rotated by touch.
        baiduMap.getUiSettings().setZoomGesturesEnabled(true);
        baiduMap.getUiSettings().setScrollGesturesEnabled(true);
        //取消指南针
        baiduMap.getUiSettings().setCompassEnabled(false);
        //取消地图上的poi标注点
        baiduMap.showMapPoi(false);
        //定位打开
        baiduMap.setMyLocationEnabled(true);
        //设置3D层显示
        baiduMap.setBuildingsEnabled(false);
        // NORMAL mode shows the location icon without moving the camera; jumpToLocation moves the
        // camera itself.
        baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, BitmapDescriptorFactory.fromResource(R.drawable.icon_map_location)));
        //设置起始定位位置shanghai
        jumpToLocation(DEFAULT_LOCATION, 15);
        // Records the zoom and centre when a map change starts so the finish callback can tell a
        // pure pan from a zoom.
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            private float startZoom;
            private LatLng startTarget;

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                startZoom = mapStatus.zoom;
                startTarget = mapStatus.target;
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Changes that altered the zoom are ignored; only pans are handled.
                if (startZoom == mapStatus.zoom) {
                    if (mapStatus.target != null) {
                        if (currentLocation != null) {
                            Point preLoc = baiduMap.getProjection().toScreenLocation(currentLocation);
                            Point mapCenter = baiduMap.getProjection().toScreenLocation(mapStatus.target);
                            // Screen distance in pixels between the device and the new map centre:
                            // points (540,900) and (580,930) give 50.
                            double distance = Math.sqrt(Math.pow(preLoc.x - mapCenter.x, 2) + Math.pow(preLoc.y - mapCenter.y, 2));
                            // A short drag like that 50 px one shows a hint toast and stays in
                            // auto-locate mode.
                            if (distance < 72 && distance != 0) {
                                ToastUtils.toastShort("使劲拖拽可去新的区域需找宝贝哦:),加油");
                                autoLocate = true;
                            } else if (distance > 72) {
                                // A drag of more than 72 px leaves auto-locate mode and fetches
                                // around the new centre; exactly 72 or 0 changes nothing.
                                autoLocate = false;
                                needRefresh = true;
                                refresh(mapStatus.target);
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * Both buttons route to onClick below.
     */
    @Override
    protected void initListener(View contentView) {
        baiduMap.setOnMapTouchListener(this);
        baiduMap.setOnMarkerClickListener(this);
        refreshButton.setOnClickListener(this);
        locationButton.setOnClickListener(this);
    }

    /**
     * The orientation listener only stores the heading; it takes effect the next time
     * jumpToLocation runs.
     */
    @Override
    protected void initData(View contentView) {
        orientationUtil=new OrientationUtil(getContext());
        orientationUtil.setOnOrientationListener(new OrientationUtil.OnOrientationListener() {
            @Override
            public void onOrientationChanged(float or) {
                orientation=or;
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Handles the refresh and location buttons.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Forces a fetch around the current map centre and allows the nearest-marker popup
            // again.
            case R.id.iv_refrash:
                needRefresh = true;
                showPopup = true;
                refresh(baiduMap.getMapStatus().target);
                break;
            // Only switches auto-locate back on; the camera moves when the next location fix
            // reaches the handler.
            case R.id.iv_location:
                handler.sendEmptyMessage(1);
                break;
            default:
                break;
        }
    }
    /**
     * Monitor held by the list success handler in getData.
     */
    private Object lock =new Object();
    /**
     * Animates the camera over 10 ms to the point with the given zoom and no tilt, and moves the
     * location icon there with the current heading.
     */
    public void jumpToLocation(LatLng latLng, float zoom) {
        if (latLng != null) {
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(latLng).overlook(0).zoom(zoom);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()), 10);
            MyLocationData locData = new MyLocationData.Builder()
                    .direction(orientation).latitude(latLng.latitude)
                    .longitude(latLng.longitude).build();
            baiduMap.setMyLocationData(locData);
        }
    }

    /**
     * Same as the overload above but keeps the map's current zoom.
     */
    public void jumpToLocation(LatLng latLng) {
        if (latLng != null) {
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(latLng).overlook(0).zoom(baiduMap.getMapStatus().zoom);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()), 10);
            MyLocationData locData = new MyLocationData.Builder()
                    .direction(orientation).latitude(latLng.latitude)
                    .longitude(latLng.longitude).build();
            baiduMap.setMyLocationData(locData);
        }
    }

    /**
     * With no point, asks for a location fix that will arrive at the handler; otherwise fetches
     * around the point, but only when needRefresh allows it.
     */
    public void refresh(LatLng current) {
        try{
        if (current == null) {
            BaiduMapUtil.getLocationInfo(getActivity(), handler, 1000);
        } else {
            // The button spins and stays disabled until the animation ends.
            if (this.needRefresh) {
                refreshButton.startAnimation(refreshAnimation);
                refreshButton.setEnabled(false);
                refreshAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        refreshButton.setEnabled(true);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                // Longitude first, matching getData's parameter order.
                getData(current.longitude + "", current.latitude + "");
                needRefresh = false;
                // Remembered so the handler can tell how far the device has moved since this
                // fetch.
                lastRefreshLocation = current;
            }
        }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void onTouch(MotionEvent motionEvent) {
        if (motionEvent.getPointerCount() == 1) {

        }
    }

    @Override
    public void onMapLoaded() {

    }

    /**
     * Requires login first; a pickable marker goes through the click and receive requests, any
     * other marker opens the info dialog without trigger.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (!((HomeActivity)getActivity()).checkUserLogin()){
            ((HomeActivity)getActivity()).showNeedLoginDialog();
            return false;
        }
        try {
            Bundle extraInfo = marker.getExtraInfo();
            if (extraInfo != null) {
                Boolean type = extraInfo.getBoolean("bundle_color_type");
                ARTreasureList.DatasBean.ContentBean treasure = (ARTreasureList.DatasBean.ContentBean) extraInfo.getSerializable("bundle_ar_obj");
                // The flag written by addMarker says whether the marker was drawn as pickable.
                if (type) {

                    // First asks for the treasure's current status before trying to receive it.
                    ARTreasureListClickTask listClickTask = new ARTreasureListClickTask(new ARTreasureListClickReq(treasure.getArid()), new IResponseListener<ARTreasureListClick>() {
                        @Override
                        public void onTaskSuccess(ARTreasureListClick aRTreasureListClick) {
                            ((HomeActivity)getActivity()).dismissWaitingDlg();
                            if (aRTreasureListClick == null || aRTreasureListClick.getData() == null) {
                            } else {
                                // A logStatus of "0" ends with a result toast; any other value
                                // goes on to the receive request.
                                if (aRTreasureListClick.getData().getLogStatus().equals("0")) {
                                    ((HomeActivity)getActivity()).showResultToast(false, "哈哈,宝贝已经被领完了:)");
                                } else {
                                    // Sends the user's name key and the treasure id.
                                    ARTreasureReceiveTask arTreasureReceiveTask = new ARTreasureReceiveTask(new ARTreasureReceiveReq(LoginManager.getInstance(getActivity()).getUserNameKey(), treasure.getArid()), new IResponseListener<ARTreasureReceive>() {
                                        @Override
                                        public void onTaskSuccess(ARTreasureReceive aRTreasureReceive) {
                                            ((HomeActivity)getActivity()).dismissWaitingDlg();
                                            if (aRTreasureReceive.getData() == null) {
                                                return;
                                            }
                                            // On "1" the marker is removed and ScanActivity opens
                                            // with the treasure id and map-search extras; "0"
                                            // shows a toast; other values do nothing.
                                            if (aRTreasureReceive.getData().getLogStatus().equals("1")) {
                                                marker.remove();
                                                Intent it = new Intent(getContext(), ScanActivity.class);
                                                it.putExtra("type_id_key", treasure.getArid());
                                                it.putExtra("cation_from_key", HomeActivity.class.getName());
                                                it.putExtra("action_model_key","action_model_map_search");
                                                startActivity(it);
                                            }else if (aRTreasureReceive.getData().getLogStatus().equals("0")){
                                                ((HomeActivity)getActivity()).showResultToast(false, "哈哈,宝贝已经被领完了:)");
                                            }
                                        }

                                        @Override
                                        public void onTaskError(long taskId, int errorCode, String errorMsg) {
                                            ((HomeActivity)getActivity()).dismissWaitingDlg();
                                            ((HomeActivity)getActivity()).showResultToast(false, "对不起,宝贝拾取失败:)");
                                        }
                                    });
                                    arTreasureReceiveTask.excute(getActivity());
                                }

                            }
                        }

                        @Override
                        public void onTaskError(long taskId, int errorCode, String errorMsg) {
                            ((HomeActivity)getActivity()).dismissWaitingDlg();
                            ((HomeActivity)getActivity()).showResultToast(false, "对不起,宝贝拾取失败:)");
                        }
                    });
                    // The waiting dialog is shown right after the click task starts; both of that
                    // task's callbacks dismiss it.
                    listClickTask.excute(getContext());
                    ((HomeActivity)getActivity()).showWaitingDlg(false);
                } else {
                    // Markers out of reach only show details.
                    showInfoDialog(marker.getExtraInfo(), false);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Receives location results from BaiduMapUtil.getLocationInfo, which is given this handler,
     * and the location-button message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.d("FanMapSearchFragment1", autoLocate + "---openloacation--");
            // Message 1 only turns auto-locate on.
            if (msg.what == 1) {
                autoLocate = true;
            }
            // Message 0 carries a BDLocation fix.
            if (msg.what == 0) {
                BDLocation location = (BDLocation) msg.obj;
                if (location != null) {
                    if (mapView != null) {
                        if (autoLocate) {
                            // currentLocation is updated only in auto-locate mode, so while the
                            // user browses elsewhere, distance checks keep using the last
                            // automatic fix.
                            currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
                            jumpToLocation(currentLocation);
                            refresh(currentLocation);
                            // Example with findDistance 1000: if the last fetch was 1200 away and
                            // needRefresh was false, refresh skipped, so the flags are set and the
                            // next fix fetches and may pop a dialog again.
                            if (BaiduMapUtil.getDistance(lastRefreshLocation, currentLocation) > findDistance) {
                                needRefresh = true;
                                showPopup = true;
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Turns horizontal flings into 60-degree steps of map rotation.
     */
    class RotateGestureListener implements GestureDetector.OnGestureListener{

        /**
         * Starts each gesture from the map's actual rotation.
         */
        @Override
        public boolean onDown(MotionEvent e) {

            rotateAngle=baiduMap.getMapStatus().rotate;
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;

        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        /**
         * A fling from x 300 to x 250 covers 50 px, more than 20, so the map turns by -60 degrees;
         * the opposite direction turns it by +60.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1.getX()-e2.getX()>flingDistance&&Math.abs(velocityX)>flingVelocity){
                rotateAngle=rotateAngle-60;

                MapStatusUpdate mapStausUpdate= MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder(baiduMap.getMapStatus()).rotate(rotateAngle).overlook(0).build());
                baiduMap.animateMapStatus(mapStausUpdate);
                return true;
            }else if (e2.getX()-e1.getX()>flingDistance&&Math.abs(velocityX)>flingVelocity){
                // Left-to-right flings rotate the other way.
                rotateAngle=rotateAngle+60;
                MapStatusUpdate mapStausUpdate= MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder(baiduMap.getMapStatus()).rotate(rotateAngle).overlook(0).build());
                baiduMap.animateMapStatus(mapStausUpdate);

                return true;

            }
            return false;
        }
    }
    /**
     * Resumes the map and, if GPS is on, resets the flags, requests a fix and re-enables
     * auto-locate one second later.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.mapView != null) {
            mapView.onResume();
        }
        // Only the GPS provider is checked; other location providers are not considered here.
        LocationManager locationManager = ((LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE));
        boolean open= locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
        if (open){
            needRefresh=true;
            showPopup=true;
            isLoading=false;
            BaiduMapUtil.getLocationInfo(getActivity(), handler, 1000);
            // Message 1 arrives after 1000 ms; a fix that reaches the handler before then while
            // autoLocate is false is ignored.
            handler.sendEmptyMessageDelayed(1,1000);
        }else{
            // The prompt cannot be dismissed by tapping outside; cancel centres on the default
            // point and confirm opens the system location settings.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("提示");
            builder.setMessage("打开定位功能辅助更好的领取宝贝？");
            builder.setCancelable(false);
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    jumpToLocation(DEFAULT_LOCATION,15);
                    dialogInterface.dismiss();
                }
            });
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    getActivity().startActivity(intent);
                    dialogInterface.dismiss();
                }
            });
            builder.show();
        }
    }

    /**
     * Forwards the pause to the map view.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    /**
     * Releases the map view together with the fragment's views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }


    @Override
    public void onNavChange(IndexItem indexItem) {

    }
    /**
     * Opens the dialog only when the host is HomeActivity and no dialog is showing; trigger and
     * bundle are set before show so setUiBeforShow can read them.
     */
    public void showInfoDialog(Bundle extraInfo, boolean trigger) {

        // A second request while the dialog is visible is dropped, not queued.
        if (getActivity() instanceof HomeActivity && (infoDialog == null || !infoDialog.isShowing())) {
            if (infoDialog == null) {
                infoDialog = new InfoDialog(getActivity());
            }
            infoDialog.setTrigger(trigger);
            infoDialog.setBundle(extraInfo);
            infoDialog.show();
        }
    }

    /**
     * Detail popup for one treasure; onCreateView inflates and binds the layout, and
     * setUiBeforShow refills it from the bundle on every show.
     */
    class InfoDialog extends BaseDialog<InfoDialog> {
        /**
         * True when the dialog was opened automatically for a pickable nearest marker; it picks
         * which reminder row is visible.
         */
        private boolean trigger;
        @BindView(R.id.riv_bg)
        RoundedImageView rivBg;
        @BindView(R.id.rtv_see)
        RoundTextView rtvSee;
        @BindView(R.id.rtv_get)
        RoundTextView rtvGet;
        @BindView(R.id.rll_bg)
        RoundLinearLayout rllBg;
        @BindView(R.id.tv_shop_remind)
        TextView tvShopRemind;
        @BindView(R.id.tv_shop_faraway)
        TextView tvShopFaraway;
        @BindView(R.id.tv_item)
        TextView tv_item;
        @BindDrawable(R.drawable.icon_edit_search_coupon)
        Drawable mDrawableCoupon;
        @BindDrawable(R.drawable.icon_edit_search_gift)
        Drawable mDrawableGift;
        @BindDrawable(R.drawable.icon_edit_search_cut)
        Drawable mDrawableCut;
        @BindDrawable(R.drawable.icon_edit_search_money_count)
        Drawable mDrawableGold;
        @BindView(R.id.tv_adress)
        TextView tvAdress;
        @BindView(R.id.ll_remind_1)
        LinearLayout llRemind1;
        @BindView(R.id.ll_remind_2)
        LinearLayout llRemind2;
        /**
         * Marker extra info holding the treasure bean under bundle_ar_obj.
         */
        private Bundle bundle;

        public InfoDialog(Context context) {
            super(context);
        }

        public Bundle getBundle() {
            return bundle;
        }

        public void setBundle(Bundle bundle) {
            this.bundle = bundle;
        }

        public boolean isTrigger() {
            return trigger;
        }

        public void setTrigger(boolean trigger) {
            this.trigger = trigger;
        }

        /**
         * ButterKnife fills the bound views and drawables from this layout.
         */
        @Override
        public View onCreateView() {
            View view = View.inflate(getContext(), R.layout.dialog_map_info_window, null);
            ButterKnife.bind(this, view);
            return view;
        }


        /**
         * Sets the reminder rows, asks for the treasure's address and status, fills the text for
         * its type, and shows its distance and image.
         */
        @Override
        public void setUiBeforShow() {
            // Exactly one of the two reminder rows is visible.
            if (isTrigger()) {
                llRemind1.setVisibility(View.GONE);
                llRemind2.setVisibility(View.VISIBLE);
            } else {
                llRemind1.setVisibility(View.VISIBLE);
                llRemind2.setVisibility(View.GONE);
            }

            // Reads the bean that addMarker stored for this marker.
            ARTreasureList.DatasBean.ContentBean contentBean = (ARTreasureList.DatasBean.ContentBean) getBundle().get("bundle_ar_obj");
            // The response arrives asynchronously, so the address and the get button's state
            // update after the dialog is already visible.
            ARTreasureListClickTask listClickTask=new ARTreasureListClickTask(new ARTreasureListClickReq(contentBean.getArid()), new IResponseListener<ARTreasureListClick>() {
                @Override
                public void onTaskSuccess(ARTreasureListClick aRTreasureListClick) {
                    if (aRTreasureListClick==null|| aRTreasureListClick.getData()==null){
                    }else{
                        // Status "0" disables the get button, and any other status enables it.
                        if (aRTreasureListClick.getData().getLogStatus().equals("0")){
                            rtvGet.setEnabled(false);
                        }else{
                            rtvGet.setEnabled(true);
                        }
                        tvAdress.setText(aRTreasureListClick.getData().getAddress());
                    }
                }

                @Override
                public void onTaskError(long taskId, int errorCode, String errorMsg) {
                }
            });
            listClickTask.excute(getContext());
            // 20 dp in pixels, used as the icon's width and height; setCompoundDrawables draws
            // with the bounds already set on each drawable.
            int padding = DisplayUtils.dip2px(getContext(), 20);
            // Personal posts use the nickname and the coin icon; business posts pick by artype 1
            // to 4; any other type keeps the text and icon from the previous show, since the
            // dialog is reused.
            switch (contentBean.getType()) {
                case "personal":
                    mDrawableGold.setBounds(0, 0, padding, padding);
                    tv_item.setCompoundDrawables(mDrawableGold, null, null, null);
                    tv_item.setText(String.format("%s正在发%s(%s),抓紧去领取吧:)", contentBean.getNickname(), "金币", ""));
                    tvShopRemind.setText(contentBean.getNickname() + "正在发布金币");
                    break;
                case "business":
                    switch (contentBean.getArtype()) {
                        case 1:
                            mDrawableCoupon.setBounds(0, 0, padding, padding);
                            tv_item.setCompoundDrawables(mDrawableCoupon, null, null, null);
                            tv_item.setText(String.format("%s正在发%s(%s),抓紧去领取吧:)", "此商家", "优惠券", contentBean.getPublishing().get(0)));
                            tvShopRemind.setText("当前店铺正在发布优惠券");
                            break;
                        case 2:
                            mDrawableCut.setBounds(0, 0, padding, padding);
                            tv_item.setCompoundDrawables(mDrawableCut, null, null, null);
                            tv_item.setText(String.format("%s正在发%s(%s),抓紧去领取吧:)", "此商家", "折扣券", contentBean.getPublishing().get(0) + "折"));
                            tvShopRemind.setText("当前店铺正在发布折扣券");
                            break;
                        case 3:
                            mDrawableGift.setBounds(0, 0, padding, padding);
                            tv_item.setCompoundDrawables(mDrawableGift, null, null, null);
                            tv_item.setText(String.format("%s正在发%s(%s),抓紧去领取吧:)", "此商家", "商品", contentBean.getPublishing().get(0)));
                            tvShopRemind.setText("当前店铺正在发布商品");
                            break;
                        case 4:
                            mDrawableGold.setBounds(0, 0, padding, padding);
                            tv_item.setCompoundDrawables(mDrawableGold, null, null, null);
                            tv_item.setText(String.format("%s正在发%s(%s),抓紧去领取吧:)", "此商家", "金币", ""));
                            tvShopRemind.setText("当前店铺正在发布金币");
                            break;
                    }
                    break;
            }
            // The distance is truncated to whole units: 57.9 shows as 57.
            String distansce = (int) BaiduMapUtil.getDistance(currentLocation, new LatLng(Double.valueOf(contentBean.getLat()), Double.valueOf(contentBean.getLng()))) + "";
            tvShopFaraway.setText(String.format("距离店铺还有%s米", distansce));
            // The thumbnail loads asynchronously into the background image.
            Glide.with(getContext()).load(RuntimeConfig.IMAGES_DOWNLOAD_URL + contentBean.getArthumbnailpic()).into(rivBg);
        }

        /**
         * Handles the dialog's see and get buttons.
         */
        @OnClick({R.id.rtv_get, R.id.rtv_see})
        public void onClick(View view) {
            switch (view.getId()) {
                // Closing with see also stops automatic popups and drops the dialog, so the next
                // showInfoDialog builds a new one.
                case R.id.rtv_see:
                    showPopup = false;
                    infoDialog.dismiss();
                    infoDialog = null;
                    break;
                // Same login check as onMarkerClick, then a receive request for this treasure.
                case R.id.rtv_get:
                    if (!((HomeActivity)getActivity()).checkUserLogin()){
                        ((HomeActivity)getActivity()).showNeedLoginDialog();
                        return;
                    }
                    // The treasure is read from the dialog's bundle when the button is pressed.
                    ARTreasureList.DatasBean.ContentBean treasure = (ARTreasureList.DatasBean.ContentBean) getBundle().get("bundle_ar_obj");
                    ARTreasureReceiveTask arTreasureReceiveTask = new ARTreasureReceiveTask(new ARTreasureReceiveReq(LoginManager.getInstance(getActivity()).getUserNameKey(), treasure.getArid()), new IResponseListener<ARTreasureReceive>() {
                                        @Override
                                        public void onTaskSuccess(ARTreasureReceive aRTreasureReceive) {
                                            ((HomeActivity)getActivity()).dismissWaitingDlg();
                                            if (aRTreasureReceive.getData() == null) {
                                                return;
                                            }
                                            // On "1" the dialog closes and ScanActivity opens with
                                            // the same extras as the marker path; "0" shows a
                                            // toast; other values leave the dialog open.
                                            if (aRTreasureReceive.getData().getLogStatus().equals("1")) {
                                                infoDialog.dismiss();
                                                Intent it = new Intent(InfoDialog.this.getContext(), ScanActivity.class);
                                                it.putExtra("type_id_key", treasure.getArid());
                                                it.putExtra("cation_from_key", HomeActivity.class.getName());
                                                it.putExtra("action_model_key","action_model_map_search");
                                                startActivity(it);
                                            }else if (aRTreasureReceive.getData().getLogStatus().equals("0")){
                                                ((HomeActivity)getActivity()).showResultToast(false, "哈哈,宝贝已经被领完了:)");
                                            }
                                        }

                                        @Override
                                        public void onTaskError(long taskId, int errorCode, String errorMsg) {
                                            ((HomeActivity)getActivity()).dismissWaitingDlg();
                                            ((HomeActivity)getActivity()).showResultToast(false, "对不起,宝贝拾取失败:)");
                                        }
                                    });
                                    arTreasureReceiveTask.excute(getActivity());
                    ((HomeActivity)getActivity()).showWaitingDlg(false);

                    break;
            }
        }
    }

}
