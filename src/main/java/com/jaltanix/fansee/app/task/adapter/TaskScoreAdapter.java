/*
 * List adapter for a score ranking that keeps its own list of score beans and serves the count,
 * items and rows from that list. Each row shows a 1-based rank, an avatar, a nickname and the
 * score text. The top three ranks are coloured differently, and the current user's row is
 * highlighted. Tapping an avatar opens that person's user center when the user is logged in, and
 * otherwise asks them to log in.
 */
package com.jaltanix.fansee.app.task.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.login.LoginManager;
import com.jaltanix.fansee.app.photo.adapter.PhotoTypeAdapter;
import com.jaltanix.fansee.app.usercenter.activity.UserCenterActivity;
import com.jaltanix.fansee.system.base.activity.BaseFanseeActivity;
import com.jaltanix.fansee.system.common.bean.task.TaskScoreBean;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class TaskScoreAdapter extends PhotoTypeAdapter {

    protected final List<TaskScoreBean> scores = new ArrayList<>();

    public TaskScoreAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return scores.size();
    }

    /**
     * Takes a raw list and adds its elements unchecked, so it must hold only TaskScoreBean
     * objects, or the cast when getView reads an entry fails.
     */
    @Override
    public void addData(List mList) {
        if (mList != null) {
            if (!mList.isEmpty()) {
                scores.addAll(mList);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Does not call notifyDataSetChanged, so the list refreshes only when the caller notifies.
     */
    public void addData(TaskScoreBean dataBean) {
        if (dataBean != null) {

            scores.add(dataBean);

        }
    }

    @Override
    public void clearData() {
        scores.clear();
    }

    @Override
    public Object getItem(int position) {
        return scores.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so they are not stable when the data changes.
        return position;
    }

    private final class ViewHolder {

        public ImageView avatar;

        public TextView nameView;

        TextView scoreView;

        public TextView rankView;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when no recycled view is offered; recycled rows reuse the
        // holder stored in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_score, null);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.rankView = (TextView) convertView.findViewById(R.id.tv_position);
            holder.scoreView = (TextView) convertView.findViewById(R.id.tv_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Ranks are 1-based: positions 0 to 2 show ranks 1 to 3 in the title_gb colour, and
        // position 3 shows rank 4 in black. The colour is set on every call because a recycled row
        // keeps its previous colour.
        if (position + 1 <= 3) {
            holder.rankView.setTextColor(context.getResources().getColor(R.color.title_gb));
        } else {
            holder.rankView.setTextColor(context.getResources().getColor(R.color.black));
        }
        holder.rankView.setText(String.valueOf(position + 1));

        final TaskScoreBean data = scores.get(position);

        if (data != null){
            // The user's own entry replaces the position rank with the bean's index value and uses
            // a black rank. Other rows get the normal selector background back, because a recycled
            // view may still carry the highlight.
            if (data.getIsSelf()) {
                convertView.setBackgroundResource(R.color.item_pressed);
                holder.rankView.setTextColor(context.getResources().getColor(R.color.black));
                holder.rankView.setText(data.getIndex());
            } else {
                convertView.setBackgroundResource(R.drawable.list_item_selector);
            }
        }


        // 绑定头像、昵称等显示数据
        bindItem(holder, position);

        convertView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
            }
        });

        return convertView;
    }

    private void bindItem(ViewHolder holder, int position) {
        // A null holder, an out-of-range position or a null bean leaves the row's avatar, name and
        // score unbound.
        if (holder != null && position >= 0 && position < getCount()) {
            final TaskScoreBean score = scores.get(position);
            if (score != null) {
                // An empty avatar address skips the image load.
                if (!TextUtils.isEmpty(score.getAvatarAddress())) {
                    Glide.with(context).load(score.getAvatarAddress()).into(holder.avatar);
                }

                holder.avatar.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        if (LoginManager.getInstance(context).checkLogin()) {
                            context.startActivity(new Intent(context, UserCenterActivity.class).putExtra("person_id_key", score.getPersonId()));
                        } else {
                            // Without a login, the prompt appears only when the context is a
                            // BaseFanseeActivity; otherwise the tap does nothing.
                            if (context instanceof BaseFanseeActivity) ((BaseFanseeActivity) context).showNeedLoginDialog();
                        }
                    }
                });
                holder.nameView.setText(score.getNickname());
                holder.scoreView.setText(score.getDetail());
            }
        }
    }
}
