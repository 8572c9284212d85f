/*
 * Generic ViewPager adapter that keeps its items in one list and leaves page creation to
 * subclasses through newView. instantiateItem adds the returned view to the pager and uses that
 * same view as the page key, which is why isViewFromObject compares by identity. Because
 * getItemPosition always reports POSITION_NONE, each notifyDataSetChanged makes the pager drop and
 * rebuild its pages from the current list.
 */
package com.jaltanix.fansee.app.task.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 公用PagerAdapter
 * 封装了方法的重写，主要是newView的返回
 */
public abstract class BasePagerAdapter<T> extends PagerAdapter {

    private String TAG;

    protected List<T> data = new ArrayList<>();
    private int defaultPosition = 0;

    public BasePagerAdapter() {
        TAG = this.getClass().getSimpleName();
    }

    /**
     * 添加多个数据
     *
     * @param models 需要添加的数据
     */
    public void addData(List<T> models) {
        // Null or empty lists are ignored, so no needless page rebuild is triggered.
        if (models != null) {
            if (!models.isEmpty()) {
                data.addAll(models);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 添加单个数据
     *
     * @param model 需要添加的数据
     */
    public void addData(T model) {
        // Unlike the list version, this does not notify the pager, so callers must call
        // notifyDataSetChanged after adding.
        if (model != null) {
            data.add(model);
        }
    }

    /**
     * 获取列表数据
     *
     * @return List<T> data 列表数据
     */
    public List<T> getData() {
        return data;
    }

    /**
     * 清除数据
     */
    public void clearData() {
        // This also does not notify, so call notifyDataSetChanged afterwards to make the pages
        // match the empty list.
        data.clear();
    }

    /**
     * 总数量
     */
    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * 判断视图是否和对象是否一致
     *
     * @param view   视图
     * @param object 对象
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * 根据position创建布局
     *
     * @param container position容器
     * @param position  布局序号
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = newView(position);
        // Tags each page with its own position; for example, page 2 carries tag 2.
        v.setTag(position);
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 创建新布局
     *
     * @param position 布局序号
     * @return 新建的布局
     */
    public abstract View newView(int position);

    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}
