/*
 * Backs a list view of photo comments, one row per comment, showing author, date and comment text,
 * with any replies listed under it. Comments enter through addData. getView inflates a row or
 * reuses a recycled one, keeps its views in a CommentViewHolder, and bindView fills them for that
 * position. Tapping the avatar opens the author's user center when logged in, or asks the host
 * activity for a login dialog. The reply button passes the row's position and comment id, stored
 * as view tags, to the listener given to the constructor.
 */
package com.jaltanix.fansee.app.photo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.login.LoginManager;
import com.jaltanix.fansee.app.usercenter.activity.UserCenterActivity;
import com.jaltanix.fansee.system.base.activity.BaseFanseeActivity;
import com.jaltanix.fansee.system.common.bean.photo.PhotoComment;
import com.jaltanix.fansee.system.common.bean.photo.PhotoReply;
import com.bumptech.glide.Glide;
import com.flyco.roundview.RoundTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论适配器
 *
 */
public class PhotoCommentAdapter extends PhotoTypeAdapter {

    /**
     * getCount, getItem and bindView read only this list, so the inherited photoTypes list has no
     * effect on these rows.
     */
    protected final List<PhotoComment> comments = new ArrayList<>();

    /**
     * replyClickListener is attached to every row's reply button in bindView and tells rows apart
     * through the tags set there.
     */
    private View.OnClickListener itemClickListener, replyClickListener;

    public PhotoCommentAdapter(Context context, View.OnClickListener commentClickListener, View.OnClickListener replyClickListener) {
        super(context);
        this.itemClickListener = commentClickListener;
        this.replyClickListener = replyClickListener;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public void addData(final List photoCommentList) {
        // Null or empty input is ignored with no refresh; otherwise the comments are appended
        // after the existing ones and the list redraws. Elements must be PhotoComment objects,
        // because bindView reads them as that type.
        if (photoCommentList != null && !photoCommentList.isEmpty()) {
            this.comments.addAll(photoCommentList);
            this.notifyDataSetChanged();
        }
    }

    public void addData(final PhotoComment photoComment) {
        // Appends without calling notifyDataSetChanged, so the new row appears only when something
        // else refreshes the list.
        if (photoComment != null) {
            this.comments.add(photoComment);
        }
    }

    @Override
    public void clearData() {
        // Empties the comments without notifying; the next addData with a non-empty list triggers
        // the redraw.
        this.comments.clear();
    }

    @Override
    public PhotoComment getItem(int position) {
        return this.comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommentViewHolder comViewHolder;
        // A new row is inflated only when no recycled row is offered, and its views are looked up
        // once and kept as the tag; a recycled row reuses the holder from its tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.list_item_photo_comment, null);
            comViewHolder = new CommentViewHolder();
            comViewHolder.avatar = (ImageView) convertView.findViewById(R.id.iv_user_photo);
            comViewHolder.nickname = (TextView) convertView.findViewById(R.id.tv_user_name);
            comViewHolder.date = (TextView) convertView.findViewById(R.id.tv_user_comment_date);
            comViewHolder.content = (TextView) convertView.findViewById(R.id.tv_user_comment);
            comViewHolder.replyContainer = (LinearLayout) convertView.findViewById(R.id.lv_reply);
            comViewHolder.replyContainer.setOrientation(LinearLayout.VERTICAL);
            comViewHolder.replyButton = (RoundTextView) convertView.findViewById(R.id.rtv_reply);
            comViewHolder.moreButton = (RoundTextView) convertView.findViewById(R.id.rtv_more);
            convertView.setTag(comViewHolder);
        } else {
            comViewHolder = (CommentViewHolder) convertView.getTag();
        }

        // Any exception while binding is printed and swallowed, so the row is still returned,
        // possibly only partly filled.
        try {
            this.bindView(comViewHolder, position);
        } catch (Exception e) {
            e.printStackTrace();
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return convertView;
    }

    private void bindView(CommentViewHolder comViewHolder, final int position) {
        // Guards against a stale position, for example position 5 after the list has shrunk to 3
        // comments.
        if (null == comViewHolder || position < 0 || position >= getCount()) return;

        final PhotoComment item = comments.get(position);
        if (null == item) return;

        // 绑定用户头像
        Glide.with(this.context).load(item.getAvatarAddress()).into(comViewHolder.avatar);
        // 跳转到用户中心
        comViewHolder.avatar.setOnClickListener(new View.OnClickListener() {
            // Logged-in users start UserCenterActivity with the comment's person id under
            // "person_id_key". Otherwise a login dialog appears only if the context is a
            // BaseFanseeActivity; for any other context the tap does nothing.
            @Override
            public void onClick(View v) {
                // 跳转到用户中心
                if (LoginManager.getInstance(context).checkLogin()) {
                    context.startActivity(new Intent(context, UserCenterActivity.class).
                            putExtra("person_id_key", item.getPersonId()));
                } else {
                    // 显示登录框
                    if (context instanceof BaseFanseeActivity) {
                        ((BaseFanseeActivity) context).showNeedLoginDialog();
                    }
                }
            }
        });
        // 用户名 日期
        comViewHolder.nickname.setText(item.getNickname());
        comViewHolder.date.setText(item.getDate());


        // 回复点击
        comViewHolder.replyButton.setTag(R.id.tag_first, position);
        // Position and comment id travel on the button so the shared replyClickListener can tell
        // which comment was tapped, e.g. tag_first 2 together with the id of comment 2.
        comViewHolder.replyButton.setTag(R.id.tag_second, item.getId());
        comViewHolder.replyButton.setOnClickListener(this.replyClickListener);

        // A recycled row still holds the previous comment's reply rows and text, and clearing both
        // keeps them from showing under this comment.
        comViewHolder.replyContainer.removeAllViews();
        comViewHolder.content.setText("");
        if (null == item.getMessages() || item.getMessages().isEmpty()) return;
        // 绑定回复列表
        for (int i = 0; i < item.getMessages().size(); i++) {
            final PhotoReply photoReply = item.getMessages().get(i);

            // An entry with neither a sender nor a receiver nickname is taken as the comment's own
            // text, and any other entry becomes one reply row. Container visibility is set on each
            // pass, so the last entry decides whether it shows.
            if (TextUtils.isEmpty(photoReply.getFromNickname()) && TextUtils.isEmpty(photoReply.getToNickname())) {
                // 表示评论 没有任何回复记录
                comViewHolder.content.setText(photoReply.getMessage());
                comViewHolder.replyContainer.setVisibility(View.GONE);

            } else {
                comViewHolder.replyContainer.setVisibility(View.VISIBLE);

                comViewHolder.replyView = View.inflate(context, R.layout.photo_detail_view_reply, null);
                comViewHolder.replyView.setTag(position * i + 88);
                // 内容
                comViewHolder.replyMessage = (TextView) comViewHolder.replyView.findViewById(R.id.tv_reply_msg);
                comViewHolder.replyMessage.setText(photoReply.getMessage());

                // Builds "from回复to:message". For fromNickname "Ann", toNickname "Bo" and message
                // "hi" the text is "Ann回复Bo:hi", with lengths 3 for the nickname, 2 for the reply
                // word and 3 for "Bo:".
                String nickname = photoReply.getFromNickname();
                String replyWord = "回复";
                String toNickname = photoReply.getToNickname() + ":";
                String message = photoReply.getMessage();
                int nicknameLength = nickname.length();
                int replyWordLength = replyWord.length();
                int toNicknameLength = toNickname.length();
                int messageLength = message.length();

                // 拼接
                SpannableString spannableString = new SpannableString(nickname + replyWord + toNickname + message);
                // 黑色字体
                ForegroundColorSpan nicknameSpan = new ForegroundColorSpan(
                        Color.parseColor("#000000"));
                ForegroundColorSpan toNicknameSpan = new ForegroundColorSpan(
                        Color.parseColor("#000000"));
                // In the example, the black spans cover indexes 0 to 3 ("Ann") and 5 to 8 ("Bo:"),
                // leaving "回复" and the message in the view's default colour.
                spannableString.setSpan(nicknameSpan, 0, nicknameLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(toNicknameSpan, nicknameLength + replyWordLength, nicknameLength + replyWordLength + toNicknameLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                comViewHolder.replyMessage.setText(spannableString);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // setMargins takes pixels, so the 15 pixel left indent does not scale with screen
                // density.
                params.setMargins(15, 0, 0, 0);
                comViewHolder.replyView.setLayoutParams(params);

                comViewHolder.replyContainer.addView(comViewHolder.replyView);
            }
        }
    }


    /**
     * Views are looked up once when the row is inflated. replyView and replyMessage point only at
     * the last reply row bindView built.
     */
    private final class CommentViewHolder {
        public ImageView avatar;
        public TextView nickname;
        public TextView date;
        public TextView content;
        public LinearLayout replyContainer;
        public RoundTextView replyButton, moreButton;
        public TextView replyMessage;
        View replyView;// 回复View
    }
}
