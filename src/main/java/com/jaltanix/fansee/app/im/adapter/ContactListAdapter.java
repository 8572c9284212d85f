/*
 * Backs a contact list view with an in-memory list of ContactBean, drawing each row with an online
 * or offline label, the nickname and an avatar loaded by Glide. The listType given at construction
 * decides what a row tap does: "model_contact_list" opens a chat with that person through
 * ChatNavigator, "model_add_contact" sends an invite built from the stored user name and the
 * contact's person id, and any other value does nothing. Tapping the avatar opens the user center
 * when LoginManager reports a login, or else asks a hosting BaseFanseeActivity to show its login
 * dialog. The context must be an Activity, because the constructor casts it and the invite task
 * runs on it.
 */
package com.jaltanix.fansee.app.im.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.im.ChatNavigator;
import com.jaltanix.fansee.app.login.LoginManager;
import com.jaltanix.fansee.app.photo.adapter.PhotoTypeAdapter;
import com.jaltanix.fansee.app.usercenter.activity.UserCenterActivity;
import com.jaltanix.fansee.system.base.activity.BaseFanseeActivity;
import com.jaltanix.fansee.system.common.bean.im.ContactBean;
import com.jaltanix.fansee.system.network.request.InitRequest;
import com.jaltanix.fansee.system.network.request.InviteReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.jaltanix.fansee.system.network.task.InviteTask;
import com.jaltanix.fansee.system.prefs.PreferenceHelper;
import com.bumptech.glide.Glide;
import com.u14d.commonlib.http.BaseResponse;
import com.u14d.commonlib.http.IResponseListener;
import com.u14d.commonlib.utils.LogCat;
import com.u14d.commonlib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactListAdapter extends PhotoTypeAdapter {

    /**
     * The only data store, read by getCount, getItem and row binding. getListData returns this
     * same list, so changes made through it show up after the next notifyDataSetChanged.
     */
    protected final List<ContactBean> contacts = new ArrayList<>();
    /**
     * Matched against string literals in the row click switch. The constructor always overwrites
     * this default with its argument.
     */
    private String listType = "model_contact_list";
    Activity activity;

    public ContactListAdapter(Context context, String listType) {
        super(context);
        this.listType = listType;
        // The cast throws ClassCastException for a non-Activity context. This activity is what the
        // invite task is executed with.
        activity = (Activity) context;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public void addData(List listData) {
        if (listData != null && !listData.isEmpty()) {
            contacts.addAll(listData);
            notifyDataSetChanged();
        }
    }

    public List<ContactBean> getListData() {
        return contacts;
    }

    /**
     * Adds one contact without calling notifyDataSetChanged, so a caller adding several should
     * refresh once at the end. A null contact is skipped.
     */
    public void addData(ContactBean contact) {
        if (contact != null) {
            contacts.add(contact);
        }
    }

    @Override
    public void clearData() {
        contacts.clear();
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever items are added or removed before a
        // row.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ContactViewHolder holder;
        // Only a fresh row inflates the layout and caches its four child views in a holder stored
        // as the tag. Recycled rows read the holder back, so findViewById runs once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_contacts, null);
            holder = new ContactViewHolder();
            holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.statusView = (TextView) convertView.findViewById(R.id.tv_state);
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }

        bindView(holder, position);
        // A new listener is set on every bind so that it captures this call's position. The bean
        // is read from the list when the click happens, not when the row is bound.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ContactBean bean = contacts.get(position);
                if (bean != null) {
                    switch (listType) {
                        case "model_contact_list":
                            ChatNavigator.getInstance(context).goChatActivity(bean.getPersonId(), bean.getNickname());
                            break;
                        case "model_add_contact":
                            // The request carries the current user's name from preferences (an
                            // empty string if none is stored) and the target's person id.
                            InviteReq req = InitRequest.initInviteReq(PreferenceHelper.getString("user_name", ""), bean.getPersonId());
                            new InviteTask(req, new IResponseListener() {
                                @Override
                                public void onTaskSuccess(BaseResponse response) {
                                    BaseFanseeResBean res = (BaseFanseeResBean) response;
                                    LogCat.d(simpleName, "---res getDatas:" + res.getDatas());
                                    // A success toast appears only when the response status equals
                                    // the network_success string resource. Any other status is
                                    // logged and shows nothing.
                                    if (context.getString(R.string.network_success).equals(res.getStatus())) {
                                        ToastUtils.toastLong("邀请成功");
                                    }
                                }

                                @Override
                                public void onTaskError(long taskId, int errorCode, String errorDes) {
                                    LogCat.d(simpleName, "---onTaskError called.");
                                    // Codes 40002 and 40003 each show their own long toast, and
                                    // 20001 shows the same message as the success path. Any other
                                    // code shows a short failure toast.
                                    switch (errorCode) {
                                        case 40002:
                                            ToastUtils.toastLong("您已经添加过该用户");
                                            break;
                                        case 40003:
                                            ToastUtils.toastLong("不能添加自己");
                                            break;
                                        case  20001:
                                            ToastUtils.toastLong("邀请成功");
                                            break;
                                        default:
                                            ToastUtils.toastShort("邀请失败");
                                            break;
                                    }
                                }
                            }).excute(activity);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        return convertView;
    }

    private void bindView(ContactViewHolder holder, int position) {
        // Returns early for an out-of-range position or a null bean, so the row keeps its old
        // content instead of throwing.
        if (holder == null || position < 0 || position >= getCount()) {
            return;
        }

        final ContactBean bean = contacts.get(position);
        if (bean == null) {
            return;
        }

        if (bean.isOnline()) {
            holder.statusView.setText("在线");
        } else {
            holder.statusView.setText("离线");
        }
        holder.nameView.setText(bean.getNickname());
        // Glide loads into the recycled ImageView and replaces any earlier load on that view, so a
        // reused row does not show the previous contact's avatar.
        Glide.with(context)
                .load(bean.getAvatarAddress())
                .into(holder.avatarView);
        // Unlike the row listener, this one captures the bean itself at bind time.
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginManager.getInstance(context).checkLogin()) {
                    context.startActivity(new Intent(context, UserCenterActivity.class).putExtra("person_id_key", bean.getPersonId()));
                } else if (context instanceof BaseFanseeActivity){
                    ((BaseFanseeActivity) context).showNeedLoginDialog();
                }
            }
        });
    }

    private final class ContactViewHolder {
        public RelativeLayout rootLayout;
        public ImageView avatarView;
        public TextView nameView;
        public TextView statusView;
    }
}
