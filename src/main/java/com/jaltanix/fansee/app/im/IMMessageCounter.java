/*
 * Holds two unread counts, the server's system-message count and the chat client's unread-chat
 * count, and announces their sum. Each refresh method updates only its own count and then calls
 * postCount, which posts a MessageCountEvent and a Counter carrying systemMsgCount +
 * unreadMsgCount on the default EventBus. getMessageCount and getMsgCountDisplayString only read
 * the stored values.
 */
package com.jaltanix.fansee.app.im;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jaltanix.fansee.system.counter.Counter;
import com.jaltanix.fansee.system.event.MessageCountEvent;
import com.jaltanix.fansee.system.network.request.InitRequest;
import com.jaltanix.fansee.system.network.task.UnreadMessageCountTask;
import com.jaltanix.fansee.system.prefs.PreferenceHelper;
import com.hyphenate.chat.EMClient;
import com.u14d.commonlib.http.BaseResponse;
import com.u14d.commonlib.http.IResponseListener;
import com.u14d.commonlib.utils.LogCat;

import org.greenrobot.eventbus.EventBus;

/**
 * 未读消息计数: 服务器上未读的好友、任务邀请(系统消息)与环信未读聊天消息;
 * 数目更新后通过 EventBus 发出 MessageCountEvent 与 Counter
 */
public class IMMessageCounter {
    private static final String LOG_TAG = "IMMessageCounter";

    private static IMMessageCounter instance;

    private final Context appContext;

    /**
     * Volatile so that a count written from a response callback or another thread is seen by
     * readers on any thread.
     */
    private volatile int systemMsgCount;

    private volatile int unreadMsgCount;

    private IMMessageCounter(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized IMMessageCounter getInstance(Context context) {
        if (instance == null) {
            instance = new IMMessageCounter(context);
        }
        return instance;
    }

    /**
     * 向服务器查询当前用户未读的系统消息数, 得到后发出计数事件
     *
     * @return 上次得到的系统消息数
     */
    public int getSystemMsgCount() {
        // This is the account that LoginManager stores under the same key, user_name. It is empty
        // when nobody is logged in.
        String personId = PreferenceHelper.getString("user_name", "");
        new UnreadMessageCountTask(InitRequest.initUnreadMessageCountReq(personId), new IResponseListener() {
            @Override
            public void onTaskSuccess(BaseResponse response) {
                // fastjson's getIntValue gives 0 when "count" is missing.
                systemMsgCount = JSON.parseObject(response.getDatas()).getIntValue("count");
                postCount();
            }

            @Override
            public void onTaskError(long taskId, int errorCode, String errorMsg) {
                LogCat.e(LOG_TAG, "---unreadMessageCount error " + errorCode + " " + errorMsg);
            }
        }).excute(appContext);
        // Returns the field as it stands when excute returns. The server's answer updates it
        // through onTaskSuccess.
        return systemMsgCount;
    }

    /**
     * 重新统计环信未读消息数, 并发出计数事件
     *
     * @return 环信未读消息数
     */
    public int getUnreadMsgCountTotal() {
        unreadMsgCount = EMClient.getInstance().chatManager().getUnreadMsgsCount();
        postCount();
        return unreadMsgCount;
    }

    /**
     * @return 系统消息与聊天消息的未读总数
     */
    public int getMessageCount() {
        return systemMsgCount + unreadMsgCount;
    }

    /**
     * @return 角标上的文字, 没有未读消息时为空
     */
    public String getMsgCountDisplayString() {
        int count = getMessageCount();
        if (count <= 0) {
            return "";
        }
        // For example, 0 gives "", 5 gives "5" and 100 gives "99+".
        return count > 99 ? "99+" : String.valueOf(count);
    }

    private void postCount() {
        // MessageCountEvent carries no data. Subscribers to it read the counts back from this
        // class, while Counter carries the sum.
        EventBus.getDefault().post(new MessageCountEvent());
        Counter counter = new Counter();
        counter.setCount(getMessageCount());
        EventBus.getDefault().post(counter);
    }
}
