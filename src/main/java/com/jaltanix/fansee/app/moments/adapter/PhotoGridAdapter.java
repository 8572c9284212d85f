/*
 * Backs a photo-picker grid whose entries are image paths, with an empty string standing for the
 * add tile. In "model_upload" mode, each non-empty path shows a thumbnail with a delete button
 * that removes that entry, and the empty entry shows the add background. In "model_view" mode, the
 * delete icon is hidden and no image is loaded. getPathList hands back only the real paths, with
 * the placeholder left out.
 */
package com.jaltanix.fansee.app.moments.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.photo.adapter.PhotoTypeAdapter;
import com.bumptech.glide.Glide;
import com.u14d.commonlib.utils.LogCat;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends PhotoTypeAdapter {
    private String mode = "model_view";
    public List<String> pathList = new ArrayList<String>();
    /**
     * Filled only through addTempList and emptied together with pathList in clearData.
     */
    public List<String> tempList = new ArrayList<String>();

    /**
     * Thumbnail size in pixels, passed to Glide's override so images are decoded small.
     */
    private int thumbSize =100;


    public PhotoGridAdapter(Context context,String mode) {
        super(context);
        this.mode = mode;
        this.pathList.clear();
        this.tempList.clear();
        // The grid starts with a single add tile.
        this.pathList.add("");
    }

    public void setPathList(List<String> pathList){
        // Keeps the caller's list object itself, so the placeholder appended below also appears in
        // the caller's list.
        this.pathList = pathList;

        // Appends the add tile only when there are fewer than six entries: 3 paths give 4 cells,
        // while 6 paths give 6 cells and no add tile.
        if(pathList.size() < 6){
            pathList.add("");
        }
    }
    public void addTempList(String path){
        tempList.add(path);
    }
    /**
     * Returns a new list without empty entries, so ["a", ""] gives ["a"] and a lone placeholder
     * gives an empty list. It returns null only when pathList itself is empty.
     */
    public List<String> getPathList(){
        List<String> list = new ArrayList<String>();
        if(!pathList.isEmpty()){
            for(int i = 0 ; i< pathList.size();i++){
                String path = pathList.get(i);
                if(!TextUtils.isEmpty(path)){
                    list.add(path);
                }
            }
        }else{
            list = null;
        }
        return list;
    }

    @Override
    public int getCount() {
        return this.pathList.size();
    }

    @Override
    public void clearData() {
        // Resets to the single add tile and redraws.
        this.pathList.clear();
        this.tempList.clear();
        this.pathList.add("");
        this.notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return this.pathList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.grid_item_pic_item, null);
            viewHolder = new ViewHolder();
            viewHolder.deleteView = (ImageView) convertView.findViewById(R.id.iv_delete);
            viewHolder.picView = (ImageView) convertView.findViewById(R.id.iv_pic);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The delete icon is hidden on every bind so a recycled cell does not keep it.
        viewHolder.deleteView.setVisibility(View.GONE);
        switch (mode) {
            case "model_view":
                break;
            case "model_upload":
                if(!TextUtils.isEmpty(pathList.get(position))){
                    Glide.with(this.context).load((String) getItem(position)).override(thumbSize,thumbSize).into(viewHolder.picView);
                    viewHolder.deleteView.setVisibility(View.VISIBLE);
                    viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogCat.d(simpleName,"---imgUrl position:"+position+" path :"+pathList.get(position));
                            LogCat.d(simpleName,"---pathList size:"+pathList.size());
                            // Removes by the position captured at bind, then redraws so positions
                            // are rebound. No placeholder is added here, so deleting from six
                            // photos leaves five cells and no add tile.
                            pathList.remove(position);
                            notifyDataSetChanged();
                        }
                    });

                }else{
                    // An empty entry is the add tile.
                    viewHolder.picView.setImageResource(R.drawable.file_add_bg);

                }
                break;
        }
        return convertView;
    }


    private final class ViewHolder {
        public ImageView picView;
        public ImageView deleteView;
    }
}
