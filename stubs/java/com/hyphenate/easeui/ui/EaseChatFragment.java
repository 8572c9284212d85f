// Stand-in for the EaseUI kit's EaseChatFragment: only the members this app calls.
package com.hyphenate.easeui.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;

import java.util.List;

/**
 * A one-to-one chat with the user named by the EXTRA_USER_ID argument: the messages of the
 * conversation ("sender: text", oldest first), a text box and a send button. Showing the
 * conversation marks it read; a message that arrives from that user is shown at once.
 */
public class EaseChatFragment extends Fragment {

    private String toChatUsername;
    private ArrayAdapter<String> adapter;
    private EditText inputView;

    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showMessages();
                    }
                });
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        toChatUsername = getArguments().getString(EaseConstant.EXTRA_USER_ID);
        Context context = getActivity();
        // This stub builds a bare list, text box and send button in code, and shows each message
        // as one "sender: text" line. The EaseUI kit's fragment instead inflates its own layout,
        // with a title bar, a message list of bubbles with avatars and a richer input menu.
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView listView = new ListView(context);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout inputBar = new LinearLayout(context);
        inputView = new EditText(context);
        inputView.setHint("输入消息");
        inputBar.addView(inputView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button sendButton = new Button(context);
        sendButton.setText("发送");
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTextMessage(inputView.getText().toString().trim());
            }
        });
        inputBar.addView(sendButton);
        root.addView(inputBar);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        showMessages();
    }

    @Override
    public void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    private void sendTextMessage(String text) {
        if (text.length() == 0) {
            return;
        }
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(text, toChatUsername));
        inputView.setText("");
        showMessages();
    }

    private void showMessages() {
        adapter.clear();
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        if (conversation == null) {
            return;
        }
        conversation.markAllMessagesAsRead();
        String me = EMClient.getInstance().getCurrentUser();
        for (EMMessage message : conversation.getAllMessages()) {
            String sender = message.getFrom();
            EaseUser user = EaseUserUtils.getUserInfo(sender);
            if (sender != null && sender.equals(me)) {
                sender = "我";
            } else if (user != null && user.getNick() != null) {
                sender = user.getNick();
            }
            adapter.add(sender + ": " + EaseCommonUtils.getMessageDigest(message, getActivity()));
        }
    }
}
