/*
 * Shows a mixed list of InviteMessageBean entries (plain invites, task invites and chat messages),
 * each with an avatar, name, message, time and an optional badge dot. Invite rows show accept and
 * ignore buttons: ignore drops the item locally, while accept sends either a task-accept request
 * carrying the task id or a plain accept request, and drops the item when the reply calls for it.
 * Chat-message rows open the chat on tap, delete the stored conversation through the EMClient chat
 * manager and drop the item. Most removal paths then call refreshMsgCounts, which asks the
 * application-wide IMMessageCounter for the system and unread counts.
 */
package com.jaltanix.fansee.app.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.im.ChatNavigator;
import com.jaltanix.fansee.app.im.IMMessageCounter;
import com.jaltanix.fansee.app.photo.adapter.PhotoTypeAdapter;
import com.jaltanix.fansee.system.application.FanApplication;
import com.jaltanix.fansee.system.common.bean.im.InviteMessageBean;
import com.jaltanix.fansee.system.network.request.AcceptInviteReq;
import com.jaltanix.fansee.system.network.request.InitRequest;
import com.jaltanix.fansee.system.network.request.TaskAcceptInviteReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.jaltanix.fansee.system.network.task.AcceptInviteTask;
import com.jaltanix.fansee.system.network.task.TaskAcceptInviteTask;
import com.jaltanix.fansee.system.prefs.PreferenceHelper;
import com.bumptech.glide.Glide;
import com.flyco.roundview.RoundTextView;
import com.hyphenate.chat.EMClient;
import com.readystatesoftware.viewbadger.BadgeView;
import com.u14d.commonlib.http.BaseResponse;
import com.u14d.commonlib.http.IResponseListener;
import com.u14d.commonlib.utils.LogCat;
import com.u14d.commonlib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class InviteMessageAdapter extends PhotoTypeAdapter {

    /**
     * Shared with callers through getListData. Click and network callbacks remove entries with
     * List.remove(Object), which matches by equals against the bean captured at bind time.
     */
    protected final List<InviteMessageBean> inviteList = new ArrayList<>();

    public InviteMessageAdapter(Context context) {
        super(context);
    }

    public List<InviteMessageBean> getListData() {
        return inviteList;
    }

    @Override
    public int getCount() {
        return inviteList.size();
    }

    @Override
    public void addData(List listData) {
        // Appends the whole batch and refreshes once. A null or empty list is ignored, and the raw
        // List's elements must be InviteMessageBean.
        if (listData != null && !listData.isEmpty()) {
            inviteList.addAll(listData);
            notifyDataSetChanged();
        }
    }

    /**
     * Adds one item without calling notifyDataSetChanged, so the caller must refresh. A null item
     * is skipped.
     */
    public void addData(InviteMessageBean data) {
        if (data != null) {
            inviteList.add(data);
        }
    }

    /**
     * Removes every chat-message entry in place and keeps the invites, without refreshing the
     * view. Example: for [im, im, invite], i=0 removes the first entry and steps back, i=0 removes
     * the second, then i=0 keeps the invite, which leaves [invite].
     */
    public void clearIMmsg() {
        for (int i = 0; i < inviteList.size(); i++) {
            if (inviteList.get(i).isImMessage()) {
                inviteList.remove(i);
                // the next item moved into this slot, so check it again
                i--;
            }
        }
    }

    @Override
    public void clearData() {
        inviteList.clear();
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return inviteList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        InviteViewHolder holder;
        if (convertView == null) {
            // Only fresh rows inflate and fill a holder. Recycled rows reuse the holder from the
            // tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_message, null);
            holder = new InviteViewHolder();
            holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_content);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.messageView = (TextView) convertView.findViewById(R.id.tv_msg);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.acceptButton = (Button) convertView.findViewById(R.id.btn_accept);
            holder.ignoreButton = (RoundTextView) convertView.findViewById(R.id.rtv_ignore);
            // Built once per inflated row and bound to the avatar, so a recycled row shows or
            // hides this one badge instead of creating new ones.
            holder.badge = new BadgeView(context, holder.avatarView);
            convertView.setTag(holder);
        } else {
            holder = (InviteViewHolder) convertView.getTag();
        }

        bindView(holder, position);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return convertView;
    }

    private void bindView(final InviteViewHolder holder, final int position) {
        if (holder == null || position < 0 || position >= getCount()) {
            return;
        }

        final InviteMessageBean bean = inviteList.get(position);
        if (bean == null) {
            return;
        }

        // Visibility is set on both branches on every bind, because a recycled row may come from
        // an item of the other kind.
        if (bean.isInvite()) {
            holder.acceptButton.setVisibility(View.VISIBLE);
            holder.ignoreButton.setVisibility(View.VISIBLE);
        } else {
            holder.acceptButton.setVisibility(View.GONE);
            holder.ignoreButton.setVisibility(View.GONE);
        }

        // Both button listeners are replaced on every bind, so a recycled row never keeps handlers
        // for an earlier bean. The task and plain branches differ mainly in the accept request and
        // in how they react to failures.
        if (bean.isTask()) {
            holder.ignoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignoring is local only and sends no network call. The item is gone from this
                    // list, and the counts are refreshed.
                    inviteList.remove(bean);
                    notifyDataSetChanged();
                    refreshMsgCounts();
                }
            });
            holder.acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Built from the inviter's person id, the current user name from preferences
                    // (an empty string if none is stored) and the bean's task id.
                    final TaskAcceptInviteReq req = InitRequest.initTaskAcceptInviteReq(bean.getPersonId(), PreferenceHelper.getString("user_name", ""), bean.getTaskId());
                    new TaskAcceptInviteTask(req, new IResponseListener() {
                        @Override
                        public void onTaskSuccess(BaseResponse response) {
                            BaseFanseeResBean res = (BaseFanseeResBean) response;
                            LogCat.d(simpleName, "---res getDatas:" + res.getDatas());
                            // The item is removed only on a matching success status, but the
                            // counts are refreshed whatever status comes back.
                            if (context.getString(R.string.network_success).equals(res.getStatus())) {
                                ToastUtils.toastShort("接受邀请成功");
                                inviteList.remove(bean);
                                notifyDataSetChanged();
                            }
                            refreshMsgCounts();
                        }

                        @Override
                        public void onTaskError(long taskId, int errorCode, String errorDes) {
                            LogCat.d(simpleName, "---onTaskError called.");
                            // Each of the four listed codes shows its own short toast and also
                            // removes the item. Any other code keeps the item and shows a generic
                            // failure toast. The counts are refreshed in every case.
                            switch (errorCode) {
                                case 40001:
                                    ToastUtils.toastShort("您已经参加此任务");
                                    inviteList.remove(bean);
                                    notifyDataSetChanged();
                                    break;
                                case 50004:
                                    ToastUtils.toastShort("任务已下架");
                                    inviteList.remove(bean);
                                    notifyDataSetChanged();
                                    break;
                                case 50005:
                                    ToastUtils.toastShort("任务未开始");
                                    inviteList.remove(bean);
                                    notifyDataSetChanged();
                                    break;
                                case 50006:
                                    ToastUtils.toastShort("任务已结束");
                                    inviteList.remove(bean);
                                    notifyDataSetChanged();
                                    break;
                                default:
                                    ToastUtils.toastShort("接受邀请失败");
                                    break;
                            }
                            refreshMsgCounts();
                        }
                    }).excute(context);
                }
            });
        } else {
            holder.ignoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inviteList.remove(bean);
                    notifyDataSetChanged();
                    refreshMsgCounts();
                }
            });
            holder.acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final AcceptInviteReq req = InitRequest.initAcceptInviteReq(bean.getPersonId(), PreferenceHelper.getString("user_name", ""));
                    new AcceptInviteTask(req, new IResponseListener() {
                        @Override
                        public void onTaskSuccess(BaseResponse response) {
                            BaseFanseeResBean res = (BaseFanseeResBean) response;
                            LogCat.d(simpleName, "---res getDatas:" + res.getDatas());
                            // Unlike the task branch, the counts refresh here only when the status
                            // matches success. Any other status leaves both the list and the
                            // counts as they were.
                            if (context.getString(R.string.network_success).equals(res.getStatus())) {
                                ToastUtils.toastShort("接受邀请成功");
                                inviteList.remove(bean);
                                notifyDataSetChanged();
                                refreshMsgCounts();
                            }
                        }

                        @Override
                        public void onTaskError(long taskId, int errorCode, String errorDes) {
                            LogCat.d(simpleName, "---onTaskError called.");
                            // Any error keeps the item in the list, shows a failure toast, then
                            // refreshes the counts.
                            ToastUtils.toastShort("接受邀请失败");
                            refreshMsgCounts();
                        }
                    }).excute(context);
                }
            });
        }

        // The badge is a 30 by 30 pixel dot with empty text at the avatar's top-right corner.
        // Other rows hide it, so a recycled row does not keep a stale dot.
        if (bean.isHasNewMessage()) {
            BadgeView badge = holder.badge;
            badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
            badge.setHeight(30);
            badge.setWidth(30);
            badge.setText("");
            badge.show();
        } else {
            holder.badge.hide();
        }
        Glide.with(context)
                .load(bean.getAvatarAddress())
                .into(holder.avatarView);
        holder.nameView.setText(bean.getNickname());
        // Sets the plain message first. For chat-message entries it is overwritten below with the
        // IM text.
        holder.messageView.setText(bean.getMessage());
        holder.timeView.setText(bean.getDate());

        // Only chat-message rows get a content click. Other rows set it to null, so a row recycled
        // from a chat message loses the old handler.
        if (bean.isImMessage()) {
            holder.messageView.setText(bean.getImMessage());
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the chat first, then deletes the stored conversation for that person
                    // id, then removes the entry from the list.
                    ChatNavigator.getInstance(context).goChatActivity(bean.getPersonId(), bean.getNickname());
                    EMClient.getInstance().chatManager().deleteConversation(bean.getPersonId(), false);//删除存储会话
                    inviteList.remove(bean);
                    notifyDataSetChanged();
                }
            });
        } else {
            holder.contentLayout.setOnClickListener(null);
        }
    }

    /**
     * Goes through the application context, so it does not depend on the activity hosting the
     * list. The values returned by both calls are not used here.
     */
    private void refreshMsgCounts() {
        IMMessageCounter.getInstance(FanApplication.getApplication()).getSystemMsgCount();
        IMMessageCounter.getInstance(FanApplication.getApplication()).getUnreadMsgCountTotal();
    }

    private final class InviteViewHolder {
        RelativeLayout contentLayout;
        public ImageView avatarView;
        public TextView nameView;
        public TextView messageView;
        public TextView timeView;
        public RoundTextView ignoreButton;
        public Button acceptButton;
        public BadgeView badge;
    }
}
