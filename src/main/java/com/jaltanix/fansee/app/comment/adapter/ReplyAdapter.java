/*
 * Lists the replies under one comment for CommentAdapter. Each row shows the reply text and a
 * writer line. The writer line is either the username alone, or the username, the cmd_reply
 * string, the target and a colon, with the two characters after the username grey. Each row is
 * tagged with the parent comment's position and its own index for the shared click listener.
 */
package com.jaltanix.fansee.app.comment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltanix.fansee.R;
import com.jaltanix.fansee.system.common.bean.comment.Reply;

import java.util.List;

/**
 * 搞点评论适配器
 */
public class ReplyAdapter extends BaseAdapter {

    private Context mContext;
    private View.OnClickListener itemClickListener;
    private LayoutInflater mLayoutInflater;
    private List<Reply> replies;
    private ViewHolder holder;
    /**
     * Holds -1 until the constructor sets it; it is copied into each row's tag_first.
     */
    private int commentPosition = -1;

    public ReplyAdapter(Context context, List<Reply> replies, int commentPosition, View.OnClickListener itemClickListener) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.commentPosition = commentPosition;
        this.itemClickListener = itemClickListener;
        // The caller's list is kept, not copied, so clearList and updateList also change that
        // comment's own reply list.
        this.replies = replies;
    }

    @Override
    public int getCount() {
        return replies.size();
    }

    public void clearList() {
        replies.clear();
    }

    public void updateList(List<Reply> replies) {
        this.replies.addAll(replies);
    }

    @Override
    public Reply getItem(int i) {
        return replies.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.list_item_comment_reply, null);
            holder = new ViewHolder();
            holder.replyText = (TextView) view.findViewById(R.id.tv_comment_reply_text);
            holder.replyWriter = (TextView) view.findViewById(R.id.tv_comment_reply_writer);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        Reply reply = getItem(i);
        holder.replyText.setText(reply.getContent());
        if (TextUtils.isEmpty(reply.getReplyTo())) {
            holder.replyWriter.setText(reply.getUsername());
        } else {
            // The grey span starts just after the username and covers two characters. For example,
            // username "ann" colours characters 3 to 5, which is the cmd_reply text when that
            // string is two characters long.
            int firstColorEndIndex = reply.getUsername().length();
            String replyToStr = reply.getUsername() + mContext.getString(R.string.cmd_reply) + reply.getReplyTo() + ":";
            SpannableStringBuilder style = new SpannableStringBuilder(replyToStr);
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#5A5A5A")), firstColorEndIndex, firstColorEndIndex + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.replyWriter.setText(style);
        }

        // Both tags are set on every bind so a recycled row reports the comment and reply it now
        // shows.
        view.setTag(R.id.tag_first, this.commentPosition);
        view.setTag(R.id.tag_second, i);
        view.setOnClickListener(itemClickListener);
        return view;
    }

    public class ViewHolder {
        private TextView replyWriter;
        private TextView replyText;
    }
}
