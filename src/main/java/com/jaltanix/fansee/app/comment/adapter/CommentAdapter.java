/*
 * Lists comments, and each row shows the user name, the comment text, a reply button and a nested
 * list of that comment's replies. The replies get a new ReplyAdapter on every bind. The row index
 * goes into the reply button's tag, and ReplyAdapter tags each reply row with the same index, so
 * the listeners passed in can tell which comment was tapped.
 */
package com.jaltanix.fansee.app.comment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltanix.fansee.R;
import com.jaltanix.fansee.system.common.bean.comment.Comment;
import com.jaltanix.fansee.system.widget.MyListView;
import com.flyco.roundview.RoundTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搞点适配器
 */
public class CommentAdapter extends BaseAdapter {

    private Context mContext;
    private View.OnClickListener mReplyButtonListener, mReplyItemListener;
    private LayoutInflater mLayoutInflater;
    private List<Comment> comments;
    /**
     * Reassigned on every getView call, so it only refers to the holder of the row bound most
     * recently.
     */
    private ViewHolder holder;

    /**
     * The list is copied, so later changes to the caller's list are not seen here. The
     * replyAdapter argument is not stored.
     */
    public CommentAdapter(Context context, List<Comment> comments,
                          View.OnClickListener replyButtonListener, ReplyAdapter replyAdapter, View.OnClickListener replyItemListener) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.comments = new ArrayList<>();
        this.comments.addAll(comments);
        this.mReplyButtonListener = replyButtonListener;
        this.mReplyItemListener = replyItemListener;
    }

    /**
     * Neither clearList nor updateList calls notifyDataSetChanged, so the caller must refresh the
     * list view after changing data.
     */
    public void clearList() {
        comments.clear();
    }

    public void updateList(List<Comment> comments) {
        this.comments.addAll(comments);
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Comment getItem(int i) {
        return comments.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflated with no parent, so the row's root layout params from the XML are not
            // applied.
            view = mLayoutInflater.inflate(R.layout.list_item_comment, null);
            holder = new ViewHolder();
            holder.userPhoto = (ImageView) view.findViewById(R.id.iv_user_photo);
            holder.userName = (TextView) view.findViewById(R.id.tv_user_name);
            holder.commentText = (TextView) view.findViewById(R.id.tv_user_comment);
            holder.replyButton = (RoundTextView) view.findViewById(R.id.rtv_reply);
            holder.replyListView = (MyListView) view.findViewById(R.id.lv_user_comment_replys);

            holder.replyButton.setTag(i);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        Comment comment = getItem(i);
        holder.userName.setText(comment.getUsername());
        holder.commentText.setText(comment.getContent());
        // A transparent selector stops reply rows from showing a pressed highlight.
        holder.replyListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        if (comments.get(i).getReplyList() != null && comments.get(i).getReplyList().size() != 0) {
            // Passing i lets each reply row carry its parent comment's position.
            holder.replyListView.setAdapter(new ReplyAdapter(mContext, comments.get(i).getReplyList(), i, mReplyItemListener));
        } else {
            // a recycled row must not keep the replies of another comment
            holder.replyListView.setAdapter(null);
        }
        // The tag is set on every bind, not only on inflate, because a recycled row would
        // otherwise report the position it had before.
        holder.replyButton.setTag(i);
        holder.replyButton.setOnClickListener(mReplyButtonListener);

        return view;
    }

    public class ViewHolder {
        private ImageView userPhoto;
        private TextView userName;
        private TextView commentText;
        private RoundTextView replyButton;
        private MyListView replyListView;
    }
}
