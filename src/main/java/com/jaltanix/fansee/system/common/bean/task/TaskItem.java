/*
 * One place within a task: its name, address, image address, latitude and longitude as strings,
 * and a CachedBitmap that MyClusterItem reads to draw this place's map icon. The class is
 * Serializable, so every field is written with the object.
 */
package com.jaltanix.fansee.system.common.bean.task;

import com.jaltanix.fansee.system.common.bean.CachedBitmap;

import java.io.Serializable;

/**
 * 任务中的一个地点
 */
public class TaskItem implements Serializable {
    /**
     * A fixed serial version keeps serialized instances readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 2462203411457211421L;

    private String name;
    private String address;
    private String imageAddress;
    /**
     * Latitude and longitude are strings; parse both to doubles before building a LatLng, where a
     * null or empty value would throw.
     */
    private String latitude;
    private String longitude;
    /**
     * Not transient, so serializing a TaskItem also writes this field; it must itself be
     * serializable or be null at that time.
     */
    private CachedBitmap cachedBitmap;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getImageAddress() {
        return imageAddress;
    }

    public void setImageAddress(String imageAddress) {
        this.imageAddress = imageAddress;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public CachedBitmap getCachedBitmap() {
        return cachedBitmap;
    }

    public void setCachedBitmap(CachedBitmap cachedBitmap) {
        this.cachedBitmap = cachedBitmap;
    }
}
