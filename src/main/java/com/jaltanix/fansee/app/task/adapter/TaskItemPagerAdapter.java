/*
 * Supplies pager pages, one per task, each showing the task image, name and address. The items
 * come from addData, and a new page is inflated and filled for each position requested.
 */
package com.jaltanix.fansee.app.task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltanix.fansee.R;
import com.jaltanix.fansee.system.common.bean.task.TaskItem;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class TaskItemPagerAdapter extends BasePagerAdapter {
    /**
     * Pages are taken from this list by position; getCount follows its size.
     */
    List<TaskItem> items = new ArrayList<TaskItem>();
    private Context context;

    public TaskItemPagerAdapter(Context context){
        this.context=context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public void addData(List data) {
        // Null or empty input is ignored; otherwise items are appended and the pager refreshed.
        if(data != null && !data.isEmpty()){
            items.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public void clearData() {
        // Clearing does not refresh the pager; the caller must notify.
        items.clear();
    }

    @Override
    public View newView(final int position) {
        View view=null;
        PagerViewHolder viewHolder = null;
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.view_pager_task_item, null);
            viewHolder = new PagerViewHolder();
            viewHolder.pictureView = (ImageView)view.findViewById(R.id.riv_pic);
            viewHolder.addressView = (TextView)view.findViewById(R.id.tv_address);
            viewHolder.descView = (TextView)view.findViewById(R.id.tv_desc);
            view.setTag(viewHolder);
        }else{
            viewHolder = (PagerViewHolder)view.getTag();
        }
        // The image is loaded straight into the page's picture view.
        Glide.with(context).load(items.get(position).getImageAddress()).into(viewHolder.pictureView);
        // The view called addressView gets the task name, and descView gets the task address.
        viewHolder.addressView.setText(items.get(position).getName());
        viewHolder.descView.setText(items.get(position).getAddress());
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick (View v) {
            }
        });
        return view;
    }

    private final class  PagerViewHolder{
        public ImageView pictureView;
        public TextView addressView;
        public TextView descView;
    }

}
