/*
 * Base expandable-list adapter that keeps group headers as a list of MenuType and optional
 * per-group child data in a map keyed by group position, leaving view creation to subclasses.
 * addGroupData(List), addClildData and both remove methods call notifyDataSetChanged themselves.
 * addGroupData(MenuType) and clearGroupData do not, so callers must notify after using them.
 * ZeroCheckTextWatcher narrows TextWatcher to one afterTextChanged callback that is told whether
 * the text is exactly "0".
 */
package com.jaltanix.fansee.app.mapsearch.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.BaseExpandableListAdapter;

import com.jaltanix.fansee.system.common.bean.usercenter.MenuType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class MenuGroupAdapter extends BaseExpandableListAdapter {

    protected final List<MenuType> groupItems = new ArrayList<MenuType>();
    protected Context context ;
    protected String tag ;
    /**
     * Keys are group positions, and they are not re-keyed when a group is removed.
     */
    protected Map<Integer,Object> childDataMap = new HashMap<>() ;

    public MenuGroupAdapter(Context context){
        this.context = context ;
        this.tag = getClass().getSimpleName();
    }

    public void addGroupData(List data){

        // Null or empty input is ignored and triggers no refresh.
        if (data == null || data.isEmpty()){
            return;
        }

        this.groupItems.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 当某个分组的子数据更新时调用此方法
     */
    public void addClildData(int groupPosition ,Object data ){
        if (data != null){
            childDataMap.put(groupPosition,data);
            notifyDataSetChanged();
        }
    }

    public void addGroupData(MenuType data){
        if (data != null){
            this.groupItems.add(data);
        }
    }


    public void removeGroupDataById( int id ){
        boolean removed = false ;
        for (MenuType menuType : groupItems){
            if (menuType != null && menuType.getId() == id){
                // Breaking right after remove keeps the for-each iterator from advancing over the
                // changed list, which would throw ConcurrentModificationException. Only the first
                // group with this id is removed.
                groupItems.remove(menuType) ;
                removed = true ;
                break;
            }
        }
        if (removed){
            notifyDataSetChanged();
        }
    }

    public void removeChildDataById(int id){
        // The id is used as a map key, so it must match the group positions that addClildData
        // stores.
        if (childDataMap.containsKey(id)){
            childDataMap.remove(id) ;
            notifyDataSetChanged();
        }
    }

    public void clearGroupData(){
        this.groupItems.clear() ;
    }

    public abstract class ZeroCheckTextWatcher implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            // Only the whole text "0" counts as true; "00", "05" and the empty text all pass
            // false.
            if (text.length()==1 && text.equals("0")){
                afterTextChanged(s, true);  //只能输入一个
            }else {
                afterTextChanged(s, false);
            }
        }

        /**
         * Subclasses override this; by default the change is ignored.
         */
        public void afterTextChanged(Editable s, boolean inputZero) {

        }
    }
}
