/*
 * Drives an expandable list with one header per MenuType and a single child row per group. The
 * child layout holds six sections (range, share, discount, coupon, gift, model), and only the
 * section at the group's position is shown. Text watchers and a seekbar in that row write user
 * input into the public string fields. Each accepted change copies all of those fields into one
 * shared CreateTreasureSubmitBrandReq through getBrandReq. Drawing an expanded header for groups 1
 * to 4 nulls the fields of the other three reward kinds, and the model link hands off to
 * SelectModelActivity through the hosting activity.
 */
package com.jaltanix.fansee.app.mapsearch.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.mapsearch.activity.EditSearchTreasureActivity;
import com.jaltanix.fansee.app.mapsearch.activity.SelectModelActivity;
import com.jaltanix.fansee.system.common.bean.usercenter.MenuType;
import com.jaltanix.fansee.system.network.request.CreateTreasureSubmitBrandReq;
import com.jaltanix.fansee.system.widget.RangeSeekbar;
import com.u14d.commonlib.utils.DisplayUtils;
import com.u14d.commonlib.widget.NoScrollerGridView;

public class MapSearchBrandAdapter extends MenuGroupAdapter {

    /**
     * Left header icons, indexed by group position. Because updateGroupHeader reads this array by
     * position, groupItems may hold at most six entries.
     */
    private int[] menuIcons = new int[]{
            R.drawable.icon_edit_search_area,
            R.drawable.icon_edit_search_money_count,
            R.drawable.icon_edit_search_cut,
            R.drawable.icon_edit_search_coupon,
            R.drawable.icon_edit_search_gift,
            R.drawable.icon_edit_search_model
    };

    /**
     * Form state shared by every watcher of the child row. Only range starts with a value ("1");
     * the rest start null and are set back to null by updateGroupHeader and by the zero checks.
     */
    public String num,gold,discountNum, discount, couponNum, couponFull,
            couponReduce, giftNum, giftName, range = "1";

    /**
     * One request instance serves the adapter's whole lifetime: getBrandReq rewrites its fields in
     * place, and every caller receives this same object.
     */
    private CreateTreasureSubmitBrandReq brandReq = new CreateTreasureSubmitBrandReq();

    /**
     * Copies all ten form fields, nulls included, into brandReq on each call, so after any call
     * the request mirrors the current fields. Model is not set here; only the see-more click
     * resets it.
     */
    public CreateTreasureSubmitBrandReq getBrandReq() {

        brandReq.setRange(range); // 半径
        brandReq.setGold(gold); // 份额
        brandReq.setNum(num); // share
        brandReq.setDiscount(discount); // 打折内容
        brandReq.setDiscountnum(discountNum); // 打折数量
        brandReq.setCouponfull(couponFull); // 优惠券消费额
        brandReq.setCouponreduce(couponReduce); // 优惠券减
        brandReq.setCouponnum(couponNum); // 优惠券数量
        brandReq.setGiftname(giftName); // 赠品名称
        brandReq.setGiftnum(giftNum); // 赠品数量
        return brandReq;
    }

    public MapSearchBrandAdapter(Context context) {
        super(context);
    }

    @Override
    public int getGroupCount() {
        return groupItems.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child: a single layout holding every section, whose
        // visibility getChildView switches per group.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupItems.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns what addClildData stored for this group, or null if nothing was stored.
        // childPosition is ignored because there is only one child.
        return childDataMap.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Returns 0 in practice, since getChildrenCount allows only child position 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_usercenter_group_item, null);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        updateGroupHeader(groupViewHolder, groupPosition, isExpanded);
        return convertView;
    }

    /**
     * 更新头部数据
     */
    private void updateGroupHeader(GroupViewHolder groupViewHolder, int groupPosition, boolean isExpanded) {
        // Skips binding for a missing holder or for a position outside groupItems.
        if (groupViewHolder == null || groupPosition < 0 || groupPosition >= getGroupCount()) {
            return;
        }

        final MenuType currentMenuTop = groupItems.get(groupPosition);
        if (currentMenuTop != null) {
            // Both compound drawables are sized to a 25 dp square in pixels. setCompoundDrawables,
            // unlike its WithIntrinsicBounds variant, draws with the bounds set here.
            int drawableWidth = DisplayUtils.dip2px(context, 25);
            groupViewHolder.nameView.setText(currentMenuTop.getName());
            Drawable ldrawable = context.getResources().getDrawable(menuIcons[groupPosition]);
            ldrawable.setBounds(0, 0, drawableWidth, drawableWidth);

            // The right-hand arrow shows the open state: icon_plane_down when expanded,
            // icon_plane_right when collapsed.
            if (isExpanded) {
                Drawable rdrawable = context.getResources().getDrawable(R.drawable.icon_plane_down);
                rdrawable.setBounds(0, 0, drawableWidth, drawableWidth);
                groupViewHolder.nameView.setCompoundDrawables(ldrawable, null, rdrawable, null);
            } else {
                Drawable rdrawable = context.getResources().getDrawable(R.drawable.icon_plane_right);
                rdrawable.setBounds(0, 0, drawableWidth, drawableWidth);
                groupViewHolder.nameView.setCompoundDrawables(ldrawable, null, rdrawable, null);
            }

            // Runs on every redraw of an expanded header, not only at the moment of expanding.
            // Groups 1 to 4 are the share, discount, coupon and gift sections, and opening one
            // nulls the other three kinds and re-syncs the request. For example, drawing group 3
            // expanded keeps couponFull, couponReduce and couponNum but clears gold, num,
            // discount, discountNum, giftName and giftNum. Group 0 (range) and group 5 (model)
            // clear nothing.
            if (isExpanded) {
                switch (groupPosition) {
                    case 1:
                        discount = null;
                        discountNum = null;
                        couponFull = null;
                        couponReduce = null;
                        couponNum = null;
                        giftName = null;
                        giftNum = null;
                        getBrandReq();
                        break;
                    case 2:
                        gold = null;
                        num = null;
                        couponFull = null;
                        couponReduce = null;
                        couponNum = null;
                        giftName = null;
                        giftNum = null;
                        getBrandReq();
                        break;
                    case 3:
                        gold = null;
                        num = null;
                        discount = null;
                        discountNum = null;
                        giftName = null;
                        giftNum = null;
                        getBrandReq();
                        break;
                    case 4:
                        gold = null;
                        num = null;
                        discount = null;
                        discountNum = null;
                        couponFull = null;
                        couponReduce = null;
                        couponNum = null;
                        getBrandReq();
                        break;
                }
            }
        }
    }

    /**
     * 更新子数据
     */
    private void bindChildView(ChildViewHolder menuViewHolder, int groupPisition, int childPisition, boolean isLastChild) {

        // Only child position 0 exists, so any other position returns without binding.
        if (menuViewHolder == null || childPisition < 0 || childPisition >= getChildrenCount(groupPisition)) {
            return;
        }
        //  范围内 数据绑定
        menuViewHolder.menu1ShareEdit.setText(num);
        //  价值内 数据绑定
        menuViewHolder.menu1CountEdit.setText(gold);
        //  打折内 数据绑定
        menuViewHolder.menu2CountEdit.setText(discountNum);
        menuViewHolder.menu2MsgEdit.setText(discount);
        //  优惠券内 数据绑定
        menuViewHolder.menu3CountEdit.setText(couponNum);
        menuViewHolder.menu3Msg1Edit.setText(couponFull);
        menuViewHolder.menu3Msg2Edit.setText(couponReduce);
        //  赠品内 数据绑定
        menuViewHolder.menu4CountEdit.setText(giftNum);
        // On a reused holder, each setText in this block fires the watcher attached earlier, which
        // writes the shown text back into the same field. A null count or name field therefore
        // comes back as an empty string, except discount, whose regex check turns an empty box
        // back into null. On the first bind no watcher exists yet.
        menuViewHolder.menu4NameEdit.setText(giftName);

        // 添加 数据改变事件: 只在子视图首次绑定时添加, 复用时它已带着这些监听 (它们只写本适配器的字段)
        if (menuViewHolder.listening) {
            // Without this early return, every rebind of a reused row would add another copy of
            // each watcher, and each field's logic would run several times per keystroke.
            return;
        }
        menuViewHolder.listening = true;
        //  范围内 数据改变事件
        menuViewHolder.menu1ShareEdit.addTextChangedListener(new ZeroCheckTextWatcher() {
            @Override
            public void afterTextChanged(Editable s, boolean inputZero) {
                super.afterTextChanged(s, inputZero);
                // The raw text is stored first; after the user erases the box it is "" rather than
                // null.
                num = s.toString();
                if (inputZero){  //只能输入一个
                    // Clearing is itself a text change, so this watcher runs once more on the
                    // empty text before num is set to null below.
                    s.clear();  //把输入的第一个0清除
                    num = null;
                }else { // 保存数据
                    // Each accepted keystroke re-syncs the whole request, not just this field.
                    getBrandReq();
                }
            }
        });
        //  价值内 数据改变事件
        menuViewHolder.menu1CountEdit.addTextChangedListener(new ZeroCheckTextWatcher() {
            @Override
            public void afterTextChanged(Editable s, boolean inputZero) {
                super.afterTextChanged(s, inputZero);
                // Same zero rule as num. Gold and num are both cleared whenever group 2, 3 or 4 is
                // drawn expanded.
                gold = s.toString();
                if (inputZero){  //只能输入一个
                    s.clear();  //把输入的第一个0清除
                    gold = null;
                }else { // 保存数据
                    getBrandReq();
                }
            }
        });
        //  打折内 数据改变事件
        menuViewHolder.menu2CountEdit.addTextChangedListener(new ZeroCheckTextWatcher() {
            @Override
            public void afterTextChanged(Editable s, boolean inputZero) {
                super.afterTextChanged(s, inputZero);
                // Worked case: typing 0 as the first character leaves the box empty and
                // discountNum null, while typing 3 then 0 keeps "30". Only a text that is exactly
                // "0" is rejected.
                discountNum = s.toString();
                if (inputZero){  //只能输入一个
                    s.clear();  //把输入的第一个0清除
                    discountNum = null;
                }else { // 保存数据
                    getBrandReq();
                }
            }
        });
        menuViewHolder.menu2MsgEdit.addTextChangedListener(new ZeroCheckTextWatcher() {
            @Override
            public void afterTextChanged(Editable s, boolean inputZero) {
                super.afterTextChanged(s, inputZero);
                discount = s.toString();
                // Accepts one digit 1-9, optionally followed by a point and then optionally one
                // more digit 1-9. So "8", "8." and "8.5" pass, while "0", "10", "8.0" and "8.55"
                // fail. On failure, a text of two or more characters loses its last character, and
                // that deletion re-runs this watcher on the shorter text. Thus "8.55" becomes
                // "8.5" and "8.0" becomes "8.", each of which then passes and is saved.
                if (!discount.matches("([1-9]{1}[.][1-9]{1})|([1-9]{1}[.])|([1-9]{1})")) {
                    if (s.length() - 2 >= 0)
                        s.delete(s.length() - 1, s.length());   // 删除最后输入的一个字符(end 不包含在内)
                    else {
                        // An empty or one-character failing text, such as "0" or a box erased to
                        // "", has no shorter prefix to fall back to. So discount becomes null and
                        // the box is emptied.
                        discount = null;
                        s.clear();
                    }
                }else { // 保存数据
                    getBrandReq();
                }
            }
        });

        //  优惠券内 数据改变事件
        menuViewHolder.menu3CountEdit.addTextChangedListener(new ZeroCheckTextWatcher() {
            @Override
            public void afterTextChanged(Editable s, boolean inputZero) {
                super.afterTextChanged(s, inputZero);
                // Coupon count follows the same zero rule. All three coupon fields are cleared
                // when group 1, 2 or 4 is drawn expanded.
                couponNum = s.toString();
                if (inputZero){  //只能输入一个
                    s.clear();  //把输入的第一个0清除
                    couponNum = null;
                }else { // 保存数据
                    getBrandReq();
                }
            }
        });

        menuViewHolder.menu3Msg1Edit.addTextChangedListener(new ZeroCheckTextWatcher() {
            @Override
            public void afterTextChanged(Editable s, boolean inputZero) {
                super.afterTextChanged(s, inputZero);
                // The spend threshold and the reduction below are stored as typed; nothing here
                // checks that the reduction is smaller than the threshold.
                couponFull = s.toString();
                if (inputZero){  //只能输入一个
                    s.clear();  //把输入的第一个0清除
                    couponFull = null;
                }else { // 保存数据
                    getBrandReq();
                }
            }
        });
        menuViewHolder.menu3Msg2Edit.addTextChangedListener(new ZeroCheckTextWatcher() {
            @Override
            public void afterTextChanged(Editable s, boolean inputZero) {
                super.afterTextChanged(s, inputZero);
                couponReduce = s.toString();
                if (inputZero){  //只能输入一个
                    s.clear();  //把输入的第一个0清除
                    couponReduce = null;
                }else { // 保存数据
                    getBrandReq();
                }
            }
        });

        //  赠品内 数据改变事件
        menuViewHolder.menu4CountEdit.addTextChangedListener(new ZeroCheckTextWatcher() {
            @Override
            public void afterTextChanged(Editable s, boolean inputZero) {
                super.afterTextChanged(s, inputZero);
                // Gift count and name are cleared when group 1, 2 or 3 is drawn expanded.
                giftNum = s.toString();
                if (inputZero){  //只能输入一个
                    s.clear();  //把输入的第一个0清除
                    giftNum = null;
                }else { // 保存数据
                    getBrandReq();
                }
            }
        });

        menuViewHolder.menu4NameEdit.addTextChangedListener(new ZeroCheckTextWatcher() {
            @Override
            public void afterTextChanged(Editable s, boolean inputZero) {
                super.afterTextChanged(s, inputZero);
                // The zero check also applies to this free-text name, so a name consisting only of
                // "0" is rejected.
                giftName = s.toString();
                if (inputZero){  //只能输入一个
                    s.clear();  //把输入的第一个0清除
                    giftName = null;
                }else { // 保存数据
                    getBrandReq();
                }
            }
        });

        // Only the right cursor sets the radius; left-cursor moves are ignored.
        menuViewHolder.areaSeekbar.setOnCursorChangeListener(new RangeSeekbar.OnCursorChangeListener() {
            @Override
            public void onLeftCursorChanged(int leftCursorIndex, String cursorStr) {

            }

            @Override
            public void onRightCursorChanged(int rightCursorIndex, String cursorStr) {
                // The cursor index itself, as a string, becomes range; for example, index 3 gives
                // "3". updateGroupHeader never clears range, so it keeps "1" until the cursor
                // moves.
                range = rightCursorIndex + "";
                getBrandReq();
            }

        });

        // 查看更多
        menuViewHolder.seeMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the model on the shared request, then opens the picker with request code
                // 102. The context must be an EditSearchTreasureActivity or this cast fails, and
                // the picker's result returns to that activity's onActivityResult.
                getBrandReq().setModel(null);
                ((EditSearchTreasureActivity)context).startActivityForResult(new Intent(context, SelectModelActivity.class),102);
            }
        });
    }

    @Override
    public View getChildView(int groupPisition, int childPisition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder menuViewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.menu_brand_mapsearch, null);
            menuViewHolder = new ChildViewHolder();

            // Section layouts are indexed by group position 0 to 5, in the same order as
            // menuIcons.
            menuViewHolder.menuLayouts[0] = (LinearLayout) convertView.findViewById(R.id.ll_menu0);
            menuViewHolder.menuLayouts[1] = (LinearLayout) convertView.findViewById(R.id.ll_menu1);
            menuViewHolder.menuLayouts[2] = (LinearLayout) convertView.findViewById(R.id.ll_menu2);
            menuViewHolder.menuLayouts[3] = (LinearLayout) convertView.findViewById(R.id.ll_menu3);
            menuViewHolder.menuLayouts[4] = (LinearLayout) convertView.findViewById(R.id.ll_menu4);
            menuViewHolder.menuLayouts[5] = (LinearLayout) convertView.findViewById(R.id.ll_menu5);

            //范围
            menuViewHolder.areaSeekbar = (RangeSeekbar) convertView.findViewById(R.id.seekbar_menu0_area);
            //份额
            menuViewHolder.menu1CountEdit = (EditText) convertView.findViewById(R.id.et_menu1_count);
            menuViewHolder.menu1ShareEdit = (EditText) convertView.findViewById(R.id.et_menu1_share);
            // 打折
            menuViewHolder.menu2CountEdit = (EditText) convertView.findViewById(R.id.et_menu2_count);
            menuViewHolder.menu2MsgEdit = (EditText) convertView.findViewById(R.id.et_menu2_msg);
            // 优惠券
            menuViewHolder.menu3CountEdit = (EditText) convertView.findViewById(R.id.et_menu3_count);
            menuViewHolder.menu3Msg1Edit = (EditText) convertView.findViewById(R.id.et_menu3_msg1);
            menuViewHolder.menu3Msg2Edit = (EditText) convertView.findViewById(R.id.et_menu3_msg2);
            // 赠品
            menuViewHolder.menu4NameEdit = (EditText) convertView.findViewById(R.id.et_menu4_name);
            menuViewHolder.menu4CountEdit = (EditText) convertView.findViewById(R.id.et_menu4_count);

            // 样品
            menuViewHolder.seeMoreView = (TextView) convertView.findViewById(R.id.tv_menu5_seemore);
            menuViewHolder.gridView = (NoScrollerGridView) convertView.findViewById(R.id.nsgv_menu5_view);


            convertView.setTag(menuViewHolder);
        } else {
            menuViewHolder = (ChildViewHolder) convertView.getTag();
        }

        // One child view serves every group, so each bind shows only the section at groupPisition
        // and hides the others. Layouts at indices at or past groupItems.size() are left
        // untouched, and groupItems may hold at most six entries, the length of menuLayouts.
        for (int i = 0; i < groupItems.size(); i++) {
            if (i == groupPisition) {
                menuViewHolder.menuLayouts[i].setVisibility(View.VISIBLE);
            } else {
                menuViewHolder.menuLayouts[i].setVisibility(View.GONE);
            }
        }

        bindChildView(menuViewHolder, groupPisition, childPisition, isLastChild);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPisition, int childPisition) {
        // The child row is not selectable as a list item; input goes to the EditTexts, seekbar and
        // see-more link inside it.
        return false;
    }


    private final class GroupViewHolder {
        public TextView nameView;
    }

    /**
     * Holds the widgets of all six sections at once, because a single layout serves every group.
     */
    final class ChildViewHolder {

        // 范围
        public RangeSeekbar areaSeekbar;
        // 份额
        public EditText menu1CountEdit ;
        public EditText menu1ShareEdit ;
        // 打折
        public EditText menu2CountEdit ;
        public EditText menu2MsgEdit ;
        // 优惠券
        public EditText menu3CountEdit ;
        public EditText menu3Msg1Edit ;
        public EditText menu3Msg2Edit ;
        // 赠品
        public EditText menu4CountEdit ;
        public EditText menu4NameEdit ;

        // 样品
        public TextView seeMoreView ;
        public NoScrollerGridView gridView ;

        /**
         * One layout per section, indexed by group position.
         */
        public LinearLayout[] menuLayouts = new LinearLayout[6];

        // 已添加 数据改变事件
        public boolean listening;
    }

}
