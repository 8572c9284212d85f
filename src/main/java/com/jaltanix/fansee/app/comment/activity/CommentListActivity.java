/*
 * Shows a list of comments and lets the user add new comments, replies to a comment and replies to
 * a reply, all kept in memory. initData builds five sample comments, wraps them in a
 * CommentAdapter together with the reply click listeners, and attaches it to the list view.
 * Tapping the comment box, a reply target or a sub-reply target opens the same input dialog
 * through showCommentDialog, whose two index arguments choose where the new text goes. Each submit
 * changes the shared comments list and then reloads it into the adapter so the list redraws. The
 * play button opens the scan screen.
 */
package com.jaltanix.fansee.app.comment.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.comment.adapter.CommentAdapter;
import com.jaltanix.fansee.app.comment.adapter.ReplyAdapter;
import com.jaltanix.fansee.app.scan.activity.ScanActivity;
import com.jaltanix.fansee.system.base.activity.BaseTitleActivity;
import com.jaltanix.fansee.system.common.bean.comment.Comment;
import com.jaltanix.fansee.system.common.bean.comment.Reply;
import com.jaltanix.fansee.system.widget.CommentInputDialog;
import com.jaltanix.fansee.system.widget.MyListView;
import com.flyco.roundview.RoundTextView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

public class CommentListActivity extends BaseTitleActivity implements View.OnClickListener
{
    private PullToRefreshScrollView scrollView;
    private MyListView listView;
    private RoundTextView commentTextView;
    private Button playButton;

    private CommentAdapter commentAdapter;
    private ReplyAdapter replyAdapter;
    /**
     * Backing list that every submit changes before it is reloaded into commentAdapter, so the
     * adapter always shows this list's current contents.
     */
    private List<Comment> comments;
    /**
     * Holds the reply list of the comment that was last replied to directly; only the direct-reply
     * branch of showCommentDialog writes it.
     */
    private List<Reply> replies;
    private boolean refreshing = false;

    public static String modelDetail = "model_detail";
    public static String modelStar = "model_star";
    private String modelKey = modelDetail;

    @Override
    protected int getLayoutResId()
    {
        return R.layout.activity_photo_detail_bak;
    }

    @Override
    protected void initView()
    {
        setTitleFlag(TITLE_FLAG_SHOW_BACK | TITLE_FLAG_SHOW_RIGHT);
        setTitleText(R.string.comment_title);
        setRightImg(R.drawable.title_btn_more_selector);
        ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        scrollView = (PullToRefreshScrollView) findViewById(R.id.pull_scroll_view);
        listView = (MyListView) findViewById(R.id.pull_list_view);
        playButton = (Button) findViewById(R.id.btn_play);
        commentTextView = (RoundTextView) findViewById(R.id.rtv_comment);
    }

    @Override
    protected void initListener()
    {
        ivTitleRight.setOnClickListener(this);
        playButton.setOnClickListener(this);
        commentTextView.setOnClickListener(commentClickListener);
    }

    @Override
    protected void initData()
    {
        // The list must exist before initComments fills it and builds the adapter around it, which
        // is why it is created first and setAdapter comes last.
        comments = new ArrayList<>();
        initComments();
        listView.setAdapter(commentAdapter);
        scrollView.getRefreshableView().smoothScrollBy(0, 0);
    }

    /**
     * 刷新
     */
    private PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2()
    {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView)
        {
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView)
        {
        }
    };

    /**
     * Fills comments with five fixed sample entries, then builds commentAdapter around that same
     * list. It passes replyClickListener and subReplyClickListener so that rows can report which
     * comment or reply was tapped.
     */
    private void initComments()
    {
        Comment comment = new Comment();
        comment.setUsername("啊一");
        comment.setContent("我是一楼");
        comments.add(comment);

        comment = new Comment();
        comment.setUsername("黑二");
        comment.setContent("我是二楼");
        comments.add(comment);

        comment = new Comment();
        comment.setUsername("张三");
        comment.setContent("我是三楼");
        comments.add(comment);

        comment = new Comment();
        comment.setUsername("李四");
        comment.setContent("我是4楼");
        comments.add(comment);

        comment = new Comment();
        comment.setUsername("王五");
        comment.setContent("我是5楼");
        comments.add(comment);

        replyAdapter = null;

        commentAdapter = new CommentAdapter(this, comments, replyClickListener, replyAdapter, subReplyClickListener);
    }

    @Override
    public void clickRight(View v)
    {

    }

    /**
     * Dispatches by view id. In initListener only the title-right image and the play button are
     * registered with this listener, and any other id falls through without action.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_title_back:
                clickBack(v);
                break;
            case R.id.iv_title_right:
                clickRight(v);
                break;
            case R.id.btn_play:
                startActivity(new Intent(this, ScanActivity.class));
                break;
            default:
                break;
        }
    }

    private View.OnClickListener commentClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Both indices at -1 mean a new top-level comment rather than a reply.
            showCommentDialog(-1, -1);
        }
    };
    private View.OnClickListener replyClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // The row's tag carries the index of the comment being replied to, and a missing or
            // non-Integer tag would fail on unboxing. Passing -1 as the parent marks a direct
            // reply to that comment.
            int position = (int) v.getTag();
            showCommentDialog(-1, position);
        }
    };

    private View.OnClickListener subReplyClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Sub-reply views carry two tags: the comment index under tag_first, and the index of
            // the tapped reply inside that comment's reply list under tag_second.
            int commentPosition = (int) v.getTag(R.id.tag_first);
            int replyPosition = (int) v.getTag(R.id.tag_second);
            showCommentDialog(commentPosition, replyPosition);
        }
    };

    /**
     * Opens the input dialog and, on submit, routes the text by its indices. If position is -1, a
     * new comment is added. If parentPosition is -1 and position is n, a reply is appended to
     * comment n. If both are set, a reply addressed to the author of reply position is appended to
     * comment parentPosition's reply list. Empty input only shows a toast and keeps the dialog
     * open.
     */
    protected void showCommentDialog(int parentPosition, int position)
    {
        CommentInputDialog dialog = new CommentInputDialog(this, null);
        dialog.show();
        final EditText inputText = (EditText) dialog.findViewById(R.id.et_input);
        dialog.setCancelOnliOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        dialog.setSubmitOnliOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                switch (position)
                {
                    case -1:
                        if (TextUtils.isEmpty(inputText.getText().toString()))
                        {
                            Toast.makeText(CommentListActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            Comment comment = new Comment();
                            comment.setUsername("海盗");
                            comment.setContent(inputText.getText().toString());
                            // The new comment goes to the end of the list, so it appears as the
                            // last row.
                            comments.add(comment);
                            // The adapter's list is emptied and refilled from comments and then
                            // notified, so the ListView redraws with the change.
                            commentAdapter.clearList();
                            commentAdapter.updateList(comments);
                            commentAdapter.notifyDataSetChanged();
                            dialog.dismiss();
                            inputText.setText("");
                        }
                        break;
                    default:
                        if (TextUtils.isEmpty(inputText.getText().toString()))
                        {
                            Toast.makeText(CommentListActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            Reply reply = new Reply();
                            // The username is built from both indices. For example, a direct reply
                            // to comment 2 gives "兽" + "-1" + "2", which is "兽-12".
                            reply.setUsername("兽" + parentPosition + position);
                            reply.setContent(inputText.getText().toString());
                            if (parentPosition != -1)
                            {
                                // The reply target is the author of the tapped reply, found at
                                // index position in the parent comment's list. The new reply is
                                // then appended to the end of that same list.
                                reply.setReplyTo(comments.get(parentPosition).getReplyList().get(position).getUsername());
                                comments.get(parentPosition).getReplyList().add(reply);
                            }
                            else
                            {
                                // Direct reply: the comment's own reply list is fetched, extended
                                // with the new reply, and set back on the comment.
                                replies = comments.get(position).getReplyList();
                                replies.add(reply);
                                comments.get(position).setReplyList(replies);
                            }
                            commentAdapter.clearList();
                            commentAdapter.updateList(comments);
                            commentAdapter.notifyDataSetChanged();
                            dialog.dismiss();
                            inputText.setText("");
                        }
                        break;
                }
            }
        });
    }
}
