/*
 * Lists selectable contacts, each with an avatar, a nickname and a checkbox, backed by the
 * contacts list. The mode string given to the constructor decides what a click does. In score mode
 * a row opens TopScoreActivity for the task id set by setTaskID. In select mode the checkbox
 * writes its state into the bean and reports it through the CheckCallback, and normal mode adds no
 * action.
 */
package com.jaltanix.fansee.app.task.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.photo.adapter.PhotoTypeAdapter;
import com.jaltanix.fansee.app.task.activity.CheckCallback;
import com.jaltanix.fansee.app.task.activity.TopScoreActivity;
import com.jaltanix.fansee.system.common.bean.task.ContactSelectBean;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ContactSelectAdapter extends PhotoTypeAdapter
{
    /**
     * Read by getCount, getItem and the bind. Elements passed through the raw addData(List) must
     * be ContactSelectBean.
     */
    protected final List<ContactSelectBean> contacts = new ArrayList<ContactSelectBean>();
    private String userModel = "user_model_normal";
    private String taskId = "";
    private CheckCallback checkListener;

    public ContactSelectAdapter(Context context, String userModel)
    {
        super(context);
        this.userModel = userModel;
    }

    public void setCheckBoxInterface(CheckCallback callback)
    {
        checkListener = callback;
    }

    public int getCount()
    {
        return contacts.size();
    }

    public void setTaskID(String task_id)
    {
        taskId = task_id;
    }

    @Override
    public void addData(List datas)
    {
        if (null != datas && !datas.isEmpty())
        {
            contacts.addAll(datas);
            notifyDataSetChanged();
        }
    }

    public void addData(ContactSelectBean one)
    {
        if (null != one)
        {
            contacts.add(one);
        }
    }

    @Override
    public void clearData()
    {
        contacts.clear();
    }

    public ContactSelectBean getItem(int position)
    {
        return contacts.get(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final ContactViewHolder holder;
        if (null == convertView)
        {
            holder = new ContactViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_task_user_select, null);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.ckb_select);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.avatar = (ImageView) convertView.findViewById(R.id.riv_head);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ContactViewHolder) convertView.getTag();
        }
        // Recycled rows are rebound from the bean, including the check state, so a reused view
        // does not keep another row's mark. Listeners are also set anew on each call, so they
        // capture the current position.
        bindContact(holder, position);
        if (userModel.equals("user_model_score"))
        {
            convertView.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View view)
                {
                    // An empty task id, the default until setTaskID is called, makes the click do
                    // nothing.
                    if (!TextUtils.isEmpty(taskId))
                    {
                        context.startActivity(new Intent(context, TopScoreActivity.class)
                                .putExtra("task_id_key", taskId));
                    }
                }
            });
        }
        else if (userModel.equals("select_user_model"))
        {
            // By the time this runs, the click has already toggled the box. Its new state is
            // stored in the bean first, so the next bind shows it, and then it is passed with the
            // position to the callback. The callback must be set through setCheckBoxInterface
            // beforehand.
            holder.checkBox.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    contacts.get(position).setIsChoosed(holder.checkBox.isChecked());
                    holder.checkBox.setChecked(holder.checkBox.isChecked());
                    checkListener.checkGroup(position, holder.checkBox.isChecked());
                }
            });
        }
        else if (userModel.equals("user_model_normal"))
        {

        }

        return convertView;
    }

    private void bindContact(ContactViewHolder holder, int position)
    {
        // Returns for a missing holder or a position outside contacts, leaving the view unchanged.
        if (null == holder || position < 0 || position >= getCount())
        {
            return;
        }

        ContactSelectBean bean = contacts.get(position);
        if (null != bean)
        {
            holder.checkBox.setChecked(bean.isChoosed());
            holder.nameText.setText(bean.getContactBean().getNickname());
            Glide.with(context).load(bean.getContactBean().getAvatarAddress()).into(holder.avatar);
        }
    }

    private final class ContactViewHolder
    {
        public CheckBox checkBox;
        public TextView nameText;
        public ImageView avatar;
    }
}
