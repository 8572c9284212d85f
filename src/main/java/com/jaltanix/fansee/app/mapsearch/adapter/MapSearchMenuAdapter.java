/*
 * Drives an expandable menu whose groups come from the inherited groupItems list, and gives every
 * group exactly one child view. Each group header shows the menu name, an icon chosen by group
 * position, and a down or right arrow depending on whether the group is expanded. The single child
 * layout holds three panels, and only the panel whose index matches the group position is shown.
 * Its two edit fields and its range seek bar write into the gold, num and range fields, and each
 * change copies those values into the shared personReq through getPersonReq.
 */
package com.jaltanix.fansee.app.mapsearch.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltanix.fansee.R;
import com.jaltanix.fansee.system.common.bean.usercenter.MenuType;
import com.jaltanix.fansee.system.network.request.CreateTreasureSubmitPersonReq;
import com.jaltanix.fansee.system.widget.RangeSeekbar;
import com.u14d.commonlib.utils.DisplayUtils;
import com.u14d.commonlib.widget.NoScrollerGridView;

public class MapSearchMenuAdapter extends MenuGroupAdapter {

    /**
     * Indexed by group position in updateGroupView, so there must be at least one icon per group;
     * with three entries, a fourth group would throw ArrayIndexOutOfBoundsException.
     */
    private int[] iconIds = {R.drawable.icon_edit_search_area, R.drawable.icon_edit_search_money_count, R.drawable.icon_edit_search_model};
    /**
     * Stays null until the count field is edited; holds "" after a lone "0" is rejected.
     */
    public String gold;
    public String num;
    /**
     * Starts at "1" and is replaced by the seek bar's right cursor index as a string.
     */
    public String range="1";
    /**
     * One request object is shared for the adapter's lifetime; getPersonReq mutates it in place
     * rather than building a new one.
     */
    public CreateTreasureSubmitPersonReq personReq = new CreateTreasureSubmitPersonReq();
    public MapSearchMenuAdapter(Context context) {
        super(context);
    }

    /**
     * Copies the current gold, num and range strings into the shared request and returns that same
     * instance. Every input listener calls it, so the request follows each edit, and a caller that
     * keeps the reference sees later changes too.
     */
    public CreateTreasureSubmitPersonReq getPersonReq() {
        personReq.setGold(gold);
        personReq.setNum(num);
        personReq.setRange(range);
        return personReq;
    }

    @Override
    public int getGroupCount() {
        return this.groupItems.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group has one child, the whole panel layout, which is why getChild ignores
        // childPosition.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.groupItems.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Looks the child up by group position in the inherited childDataMap; childPosition plays
        // no part.
        return this.childDataMap.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they are not reported as stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.list_item_usercenter_group_item, null);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_name);

            // The holder is stored in the tag so a recycled header skips findViewById and is only
            // refreshed by updateGroupView.
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        this.updateGroupView(groupViewHolder, groupPosition, isExpanded);
        return convertView;
    }

    private void updateGroupView(GroupViewHolder groupViewHolder, int groupPosition, boolean isExpanded) {
        // Drops stale or out-of-range positions before groupItems and iconIds are indexed.
        if (groupViewHolder == null || groupPosition < 0 || groupPosition >= this.getGroupCount())
            return;
        MenuType menuType = this.groupItems.get(groupPosition);
        if (menuType != null) {
            // 25dp is converted to pixels and used as the square size of both icons; for example,
            // 25dp at density 2 gives about 50px.
            int drawableWidth = DisplayUtils.dip2px(this.context, 25.0F);
            groupViewHolder.titleView.setText(menuType.getName());
            Drawable drawable = this.context.getResources().getDrawable(iconIds[groupPosition]);
            // setCompoundDrawables draws a drawable only within bounds that are already set, so
            // both icons get explicit bounds first.
            drawable.setBounds(0, 0, drawableWidth, drawableWidth);
            // Expanded groups get a down arrow and collapsed ones a right arrow, both placed on
            // the right of the title.
            if (isExpanded) {
                Drawable arrowDrawable = this.context.getResources().getDrawable(R.drawable.icon_plane_down);
                arrowDrawable.setBounds(0, 0, drawableWidth, drawableWidth);
                groupViewHolder.titleView.setCompoundDrawables(drawable, null, arrowDrawable, null);
            } else {
                Drawable arrowDrawable = this.context.getResources().getDrawable(R.drawable.icon_plane_right);
                arrowDrawable.setBounds(0, 0, drawableWidth, drawableWidth);
                groupViewHolder.titleView.setCompoundDrawables(drawable, null, arrowDrawable, null);
            }
        }
    }

    private void updateChildView(ChildViewHolder childViewHolder, int groupPosition, int childPosition, boolean isExpanded) {
        if (childViewHolder == null || childPosition < 0 || childPosition >= this.getChildrenCount(groupPosition))
            return;
        // The fields are refilled from the stored strings on each bind, so a recycled child shows
        // the last values entered.
        childViewHolder.shareEdit.setText(num);
        childViewHolder.countEdit.setText(gold);
        childViewHolder.countEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Takes the whole text on every change; for example, typing "1" then "2" leaves
                // gold as "12".
                gold = s.toString();

                // a lone "0" is not accepted as input
                if (gold.length() == 1 && gold.equals("0")){
                    // Clearing re-enters this watcher with empty text, which takes the else branch
                    // and syncs the request with gold "", then the outer call sets gold to ""
                    // again. "05" has length 2 and is kept.
                    s.clear();
                    gold = "";
                }else{
                    getPersonReq();
                }

            }


        });
        childViewHolder.shareEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the count field: a lone "0" is cleared and num becomes "", and any
                // other text is copied to the request.
                num = s.toString();
                if (num.length() == 1 && num.equals("0")){
                    s.clear();
                    num = "";
                }else{
                    getPersonReq();
                }

            }


        });
        childViewHolder.seekBar.setOnCursorChangeListener(new RangeSeekbar.OnCursorChangeListener() {
            @Override
            public void onLeftCursorChanged(int index, String text) {

            }

            @Override
            public void onRightCursorChanged(int index, String text) {
                // Only the right cursor feeds the request; index 3, for example, is stored as "3".
                // Moving the left cursor changes nothing.
                range = index+"";
                getPersonReq();
            }

        });
        childViewHolder.seeMoreView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }

        });
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder = null;
        if (convertView == null) {
            // The child layout holds all three menu panels plus the seek bar, both edit fields and
            // the grid; the loop below picks which panel is visible.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.menu_person_mapsearch, null);
            childViewHolder = new ChildViewHolder();
            childViewHolder.menuLayouts[0] = (LinearLayout) convertView.findViewById(R.id.ll_menu0);
            childViewHolder.menuLayouts[1] = (LinearLayout) convertView.findViewById(R.id.ll_menu1);
            childViewHolder.menuLayouts[2] = (LinearLayout) convertView.findViewById(R.id.ll_menu2);
            childViewHolder.seekBar = (RangeSeekbar) convertView.findViewById(R.id.seekbar_menu0_area);
            childViewHolder.countEdit = (EditText) convertView.findViewById(R.id.et_menu1_count);
            childViewHolder.shareEdit = (EditText) convertView.findViewById(R.id.et_menu1_share);
            childViewHolder.seeMoreView = (TextView) convertView.findViewById(R.id.tv_menu5_seemore);
            childViewHolder.gridView = (NoScrollerGridView) convertView.findViewById(R.id.nsgv_menu5_view);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        // Shows only the panel whose index equals the group position; for group 1, ll_menu1 is
        // VISIBLE and ll_menu0 and ll_menu2 are GONE. menuLayouts has three slots, so this loop
        // needs at most three groups.
        for (int i = 0; i < groupItems.size(); i++) {
            if (i == groupPosition) childViewHolder.menuLayouts[i].setVisibility(View.VISIBLE);
            else childViewHolder.menuLayouts[i].setVisibility(View.GONE);
        }

        this.updateChildView(childViewHolder, groupPosition, childPosition, isLastChild);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows do not report clicks to the list; all input goes through the widgets inside
        // the panel.
        return false;
    }

    private final class GroupViewHolder {
        public TextView titleView;
    }

    private final class ChildViewHolder {
        /**
         * Slot i holds the panel for group i, filled from ll_menu0 to ll_menu2.
         */
        public LinearLayout[] menuLayouts = new LinearLayout[3];
        public RangeSeekbar seekBar;
        public EditText countEdit;
        public EditText shareEdit;
        public TextView seeMoreView;
        public NoScrollerGridView gridView;
    }

}
