/*
 * Feeds a tag-cloud view from fixed string arrays, creating one small TextView per label. fillTags
 * shows the full list and clearTags swaps in a single empty label; both notify the cloud to
 * redraw. The constructor calls fillTags, so a new adapter starts with every tag.
 */
package com.jaltanix.fansee.app.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.moxun.tagcloudlib.view.TagsAdapter;

public class TagCloudAdapter extends TagsAdapter {

    private String[] allTags =new String[]{
            "AR", "增强现实", "智能眼镜", "Hololens", "Epson", "识别",
            "追踪", "SLAM", "PTAM", "FanSee", "示例咖啡馆",
            "示例饮品", "示例谷物", "LBS", "LLA", "Marker",
            "Gravity", "Angle", "Instant", "Code", "Dept",
            "Casting", "Rendering", "Capturing", "Tracking",
            "Sensor", "Gesture", "Handler", "Ray", "Animation",
            "Mode", "Clound", "Dummy", "degrees", "Rotation",
            "Translation", "Fuser", "Alpha", "Gamma", "GPS",
            "complex", "Digital", "Face", "Data", "Web"};
    /**
     * Holding one empty string makes getCount return 1 rather than 0 when the tags are cleared.
     */
    private String[] noTags  =new String[]{""};
    private String[] displayedTags;

    public  TagCloudAdapter(){
        fillTags();
    }

    /**
     * Exceptions from the notification are printed and swallowed, leaving displayedTags already
     * switched.
     */
    public void clearTags() {
        try {
            displayedTags = noTags;
            this.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void fillTags() {
        try {
            displayedTags = allTags;
            this.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return displayedTags.length;
    }

    @Override
    public Object getItem(int position) {
        return displayedTags[position];
    }

    @Override
    public int getPopularity(int position) {
        // Popularity cycles from 0 to 6 by position; for example, position 10 gets 3.
        return position % 7;
    }

    @Override
    public void onThemeColorChanged(View view, int themeColor) {
    }

    @Override
    public View getView(Context context, final int position, ViewGroup parent) {
        // A new TextView is built on every call with 9sp text, so no view is reused.
        TextView tv = new TextView(context);
        tv.setTextSize(9);
        tv.setText(displayedTags[position]);
        tv.setTextColor(Color.parseColor("#433c3c"));
        return tv;
    }
}
