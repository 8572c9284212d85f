/*
 * Lists phone-book contacts (PhoneContact), each row with a name, a number, a photo bitmap, and
 * either an add button or an added label depending on the contact's isAdd flag. Tapping add sends
 * an invite keyed by the contact's phone number, and handles the reply the same way as the contact
 * list's add mode. A second list of app users (ContactBean) is kept alongside and used only by
 * isInUserList for lookups by person id. getPositionForSection maps a letter to the first row
 * whose sort letters start with it.
 */
package com.jaltanix.fansee.app.im.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.photo.adapter.PhotoTypeAdapter;
import com.jaltanix.fansee.system.common.bean.im.ContactBean;
import com.jaltanix.fansee.system.common.bean.im.PhoneContact;
import com.jaltanix.fansee.system.network.request.InitRequest;
import com.jaltanix.fansee.system.network.request.InviteReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.jaltanix.fansee.system.network.task.InviteTask;
import com.jaltanix.fansee.system.prefs.PreferenceHelper;
import com.flyco.roundview.RoundTextView;
import com.u14d.commonlib.http.BaseResponse;
import com.u14d.commonlib.http.IResponseListener;
import com.u14d.commonlib.utils.LogCat;
import com.u14d.commonlib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PhoneContactAdapter extends PhotoTypeAdapter {

    /**
     * Never drawn in rows. It is filled by addUserListData and read only by isInUserList.
     */
    protected final List<ContactBean> userContacts = new ArrayList<>();
    /**
     * The row data. getCount, getItem, getPositionForSection and binding all follow this list
     * only.
     */
    protected final List<PhoneContact> phoneContacts = new ArrayList<>();

    public PhoneContactAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return phoneContacts.size();
    }

    @Override
    public void addData(List listData) {
        if (listData != null && !listData.isEmpty()) {
            phoneContacts.addAll(listData);
            notifyDataSetChanged();
        }
    }

    /**
     * Refreshes the view although rows do not read this list. A null or empty list is ignored.
     */
    public void addUserListData(List listData) {
        if (listData != null && !listData.isEmpty()) {
            userContacts.addAll(listData);
            notifyDataSetChanged();
        }
    }

    /**
     * Scans the rows in order and returns the first index whose upper-cased first sort character
     * equals section as a char code. Example: section 'C' with sort letters ["a", "c", "C"]
     * returns 1. Returns -1 when nothing matches, including when the list is empty. Each sort
     * string must be non-empty, because charAt(0) is read.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = phoneContacts.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * A null or empty id returns false without scanning. Otherwise it checks each user's person id
     * with equals and returns true at the first match, so each stored person id must be non-null.
     */
    public boolean isInUserList(String personId) {
        if (!TextUtils.isEmpty(personId)) {
            for (int i = 0; i < userContacts.size(); i++) {
                if (userContacts.get(i).getPersonId().equals(personId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Adds one contact without calling notifyDataSetChanged, so the caller must refresh. A null
     * contact is skipped.
     */
    public void addData(PhoneContact contact) {
        if (contact != null) {
            phoneContacts.add(contact);
        }
    }

    /**
     * Empties both lists without calling notifyDataSetChanged, so the caller must refresh the view
     * afterwards.
     */
    @Override
    public void clearData() {
        phoneContacts.clear();
        userContacts.clear();
    }

    @Override
    public Object getItem(int position) {
        return phoneContacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PhoneContactViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_phone_contacts, null);
            holder = new PhoneContactViewHolder();
            holder.avatarView = (ImageView) convertView.findViewById(R.id.riv_head);
            holder.addButton = (RoundTextView) convertView.findViewById(R.id.rtv_add);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.numberView = (TextView) convertView.findViewById(R.id.tv_num);
            holder.addedLabel = (TextView) convertView.findViewById(R.id.tv_added);
            convertView.setTag(holder);
        } else {
            holder = (PhoneContactViewHolder) convertView.getTag();
        }

        bindView(holder, position);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return convertView;
    }

    private void bindView(PhoneContactViewHolder holder, int position) {
        if (holder == null || position < 0 || position >= getCount()) {
            return;
        }

        final PhoneContact contact = phoneContacts.get(position);
        if (contact == null) {
            return;
        }

        // Exactly one of the add button and the added label is visible. Both are set on every bind
        // because rows are recycled.
        if (contact.getIsAdd()) {
            holder.addButton.setVisibility(View.GONE);
            holder.addedLabel.setVisibility(View.VISIBLE);
        } else {
            holder.addButton.setVisibility(View.VISIBLE);
            holder.addedLabel.setVisibility(View.GONE);
        }
        holder.nameView.setText(contact.getContactName());
        holder.numberView.setText(contact.getPhoneNumber());
        // A null bitmap clears the image, so a recycled row never keeps the previous contact's
        // photo.
        holder.avatarView.setImageBitmap(contact.getContactPhoto());
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the contact list, the invite target here is the phone number rather than
                // a person id. The sender is the user name from preferences.
                final InviteReq req = InitRequest.initInviteReq(PreferenceHelper.getString("user_name", ""), contact.getPhoneNumber());
                new InviteTask(req, new IResponseListener() {
                    @Override
                    public void onTaskSuccess(BaseResponse response) {
                        BaseFanseeResBean res = (BaseFanseeResBean) response;
                        LogCat.d(simpleName, "---res getDatas:" + res.getDatas());
                        if (context.getString(R.string.network_success).equals(res.getStatus())) {
                            ToastUtils.toastLong("邀请成功");
                        }
                    }

                    @Override
                    public void onTaskError(long taskId, int errorCode, String errorDes) {
                        LogCat.d(simpleName, "---onTaskError called.");
                        // Codes 40002 and 40003 each show their own long toast, and 20001 shows
                        // the same message as the success path. Any other code shows a short
                        // failure toast. None of these paths updates the contact's isAdd flag.
                        switch (errorCode) {
                            case 40002:
                                ToastUtils.toastLong("您已经添加过该用户");
                                break;
                            case 40003:
                                ToastUtils.toastLong("不能添加自己");
                                break;
                            case 20001:
                                ToastUtils.toastLong("邀请成功");
                                break;
                            default:
                                ToastUtils.toastShort("邀请失败");
                                break;
                        }
                    }
                }).excute(context);
            }
        });
    }

    private final class PhoneContactViewHolder {
        public ImageView avatarView;
        public TextView nameView;
        public TextView numberView;
        public RoundTextView addButton;
        public TextView addedLabel;
    }
}
