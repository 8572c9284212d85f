/*
 * Shows a horizontal strip of task member avatars, backed by the members list. The mode string
 * picks the click action. In score mode the whole item opens TopScoreActivity for the task id
 * given by setTaskID. In normal mode, tapping an avatar opens that member's UserCenterActivity
 * when the user is logged in and otherwise asks for login. Select mode adds no listener.
 */
package com.jaltanix.fansee.app.task.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.login.LoginManager;
import com.jaltanix.fansee.app.photo.adapter.PhotoTypeAdapter;
import com.jaltanix.fansee.app.task.activity.TopScoreActivity;
import com.jaltanix.fansee.app.usercenter.activity.UserCenterActivity;
import com.jaltanix.fansee.system.base.activity.BaseFanseeActivity;
import com.jaltanix.fansee.system.common.bean.task.TaskMemberBean;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class TaskMemberAdapter extends PhotoTypeAdapter
{
    protected final List<TaskMemberBean> members = new ArrayList<TaskMemberBean>();
    private String userModel = "user_model_normal";
    private String taskId = "";

    public TaskMemberAdapter(Context context, String userModel)
    {
        super(context);
        this.userModel = userModel;
    }

    public int getCount()
    {
        return members.size();
    }

    public void setTaskID(String task_id)
    {
        taskId = task_id;
    }

    /**
     * Null or empty lists are ignored; others are appended and the view is refreshed, so repeated
     * calls accumulate members. The single-item addData and clearData leave the refresh to the
     * caller.
     */
    @Override
    public void addData(List datas)
    {
        if (null != datas && !datas.isEmpty())
        {
            members.addAll(datas);
            notifyDataSetChanged();
        }
    }

    public void addData(TaskMemberBean one)
    {
        if (null != one)
        {
            members.add(one);
        }
    }

    @Override
    public void clearData()
    {
        members.clear();
    }

    public Object getItem(int position)
    {
        return members.get(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent)
    {
        MemberViewHolder holder;
        if (null == convertView)
        {
            holder = new MemberViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_task_user, null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.riv_head);

            convertView.setTag(holder);
        }
        else
        {
            holder = (MemberViewHolder) convertView.getTag();
        }
        // The avatar and listeners are bound on every call, including for recycled views, so the
        // listeners capture the position being shown.
        loadAvatar(holder, position);
        if (userModel.equals("user_model_score"))
        {
            convertView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Nothing happens while the task id is empty, its default before setTaskID is
                    // called.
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

        }
        else if (userModel.equals("user_model_normal"))
        {
            holder.avatar.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The person id is read from members at click time, using the position
                    // captured when the view was bound.
                    if (LoginManager.getInstance(context).checkLogin())
                    {
                        context.startActivity(
                                new Intent(context, UserCenterActivity.class)
                                        .putExtra("person_id_key",
                                                members.get(position).getPersonId()));
                    }
                    else
                    {
                        // The login dialog appears only when the adapter's context is a
                        // BaseFanseeActivity; with any other context the tap is ignored.
                        if (context instanceof BaseFanseeActivity)
                        {
                            ((BaseFanseeActivity) context).showNeedLoginDialog();
                        }
                    }
                }
            });
        }

        return convertView;
    }

    private void loadAvatar(MemberViewHolder holder, int position)
    {
        // A null holder or an out-of-range position returns without loading, leaving the previous
        // image in a recycled view.
        if (null == holder || position < 0 || position >= getCount())
        {
            return;
        }

        TaskMemberBean bean = members.get(position);
        if (null != bean)
        {
            Glide.with(context).load(bean.getAvatarImage()).into(holder.avatar);
        }
    }

    private final class MemberViewHolder
    {
        public ImageView avatar;
    }
}
