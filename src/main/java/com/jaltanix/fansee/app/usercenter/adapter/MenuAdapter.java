/*
 * Shows the user-center menu as list rows whose text sits between a per-row left icon and a right
 * arrow. Entries are kept in menuList; getView reuses recycled rows through a MenuHolder tag, and
 * bindView sets the icons and the entry's name.
 */
package com.jaltanix.fansee.app.usercenter.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.photo.adapter.PhotoTypeAdapter;
import com.jaltanix.fansee.system.common.bean.usercenter.MenuType;
import com.u14d.commonlib.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends PhotoTypeAdapter {

    /**
     * Left icons are picked by row position: row 0 uses usercenter_menu_a and row 1 uses
     * usercenter_menu_c.
     */
    private int[] iconIds = new int[]{R.drawable.usercenter_menu_a, R.drawable.usercenter_menu_c};

    protected final List<MenuType> menuList = new ArrayList<>();

    public MenuAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return menuList.size();
    }

    @Override
    public Object getItem(int position) {
        return menuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        MenuHolder holder;
        if (null == view) {
            view = LayoutInflater.from(context).inflate(R.layout.list_item_usercenter_group_item, null);
            holder = new MenuHolder();
            holder.nameView = (TextView) view.findViewById(R.id.tv_name);
            view.setTag(holder);
        } else {
            holder = (MenuHolder) view.getTag();
        }
        bindView(holder, position);
        return view;
    }

    private void bindView(MenuHolder holder, int position) {
        if (holder != null && position >= 0) {
            Drawable drawableLeft = context.getResources().getDrawable(iconIds[position]);
            Drawable drawableRight = context.getResources().getDrawable(R.drawable.icon_plane_right);

            // setCompoundDrawables draws with each drawable's own bounds, so both are sized to
            // 25dp converted to pixels. Without setBounds they would have empty bounds and not
            // appear.
            int size = DisplayUtils.dip2px(context, 25.0F);
            drawableLeft.setBounds(0, 0, size, size);
            drawableRight.setBounds(0, 0, size, size);
            holder.nameView.setCompoundDrawables(drawableLeft, null, drawableRight, null);

            // The icons are set even when the entry is null; only the text is skipped then.
            MenuType menuType = menuList.get(position);
            if (menuType != null) {
                holder.nameView.setText(menuType.getName());
            }
        }
    }

    @Override
    public void addData(List dataList) {
        // Items must be MenuType for the cast in bindView. Only this bulk form notifies the list,
        // while the single-item add and clearData leave that to the caller.
        if (dataList != null && !dataList.isEmpty()) {
            menuList.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    public void addData(MenuType menuType) {
        if (menuType != null) {
            menuList.add(menuType);
        }
    }

    @Override
    public void clearData() {
        menuList.clear();
    }

    private final class MenuHolder {
        public TextView nameView;
    }
}
