package com.jaltanix.fansee.app.im.fragment;

import android.support.annotation.MainThread;
import android.util.Pair;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.im.adapter.InviteMessageAdapter;
import com.jaltanix.fansee.system.base.activity.BaseFanseeFragment;
import com.jaltanix.fansee.system.common.bean.im.InviteMessageBean;
import com.jaltanix.fansee.system.network.request.InitRequest;
import com.jaltanix.fansee.system.network.request.InviteMessageReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.jaltanix.fansee.system.network.task.InviteMessageTask;
import com.jaltanix.fansee.system.prefs.PreferenceHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.util.DateUtils;
import com.u14d.commonlib.http.BaseResponse;
import com.u14d.commonlib.utils.LogCat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MessageListFragment extends BaseFanseeFragment implements View.OnClickListener {
    private InviteMessageAdapter adapter;
    private PullToRefreshListView listView;

    private int totalCount;
    private int pageIndex;
    private InviteMessageTask inviteTask;
    private boolean pullRefreshing = false;

    protected List<EMConversation> conversations = new ArrayList<EMConversation>();

    private PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            refresh();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            pageIndex += 1;
            loadPage(pageIndex, 15, true);
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_contacts_list;
    }

    @Override
    protected void initView(View view) {
        listView = (PullToRefreshListView)view.findViewById(R.id.pull_list_view);
        adapter = new InviteMessageAdapter(getBaseActivity());
    }

    @Override
    protected void initListener(View view) {
        listView.setOnRefreshListener(refreshListener);
    }

    @Override
    protected void initData(View view) {
        listView.setAdapter(adapter);
        updatePullMode();

        refresh();
    }

    @MainThread
    public void refreshIMmsg(){
        try {
            adapter.clearIMmsg();
            showConversations();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void loadPage(int pageIndex, int pageSize, boolean pullRefresh) {
        pullRefreshing = pullRefresh;
        InviteMessageReq req = InitRequest.initInviteMessageReq(PreferenceHelper.getString("user_name", ""), String.valueOf(pageIndex), String.valueOf(pageSize));
        inviteTask = new InviteMessageTask(req, this);
        if(pullRefresh){
            inviteTask.excute(getActivity());
        }else{
            getBaseActivity().excuteTask(inviteTask);
        }
    }


    protected List<EMConversation> loadConversations() {
        // get all conversations
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                if (conversation.getAllMessages().size() != 0 && 0 < conversation.getUnreadMsgCount()) {
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        try {
            sortConversations(sortList);
        }catch (Exception e){
            e.printStackTrace();
        }
        List<EMConversation> list = new ArrayList<EMConversation>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            list.add(sortItem.second);
        }
        return list;
    }


    /**
     * sort conversations according time stamp of last message, newest first
     */
    private void sortConversations(List<Pair<Long, EMConversation>> conversationList) {
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

                if (con1.first.longValue() == con2.first.longValue()) {
                    return 0;
                } else if (con2.first > con1.first) {
                    return 1;
                } else {
                    return -1;
                }
            }

        });
    }

    private void showConversations(){
        LogCat.d(LOG_TAG, "---addConversationList.");
        conversations.clear();
        conversations.addAll(loadConversations());
        if(conversations.isEmpty()){
            LogCat.d(LOG_TAG, "---conversationList NUll.");
        }else{
            LogCat.d(LOG_TAG, "---messuuu." + Thread.currentThread().getName());
            for(int i = 0 ; i < conversations.size(); i++) {
                EMConversation conversation = conversations.get(i);
                InviteMessageBean inviteMessageBean = new InviteMessageBean();
                inviteMessageBean.setIsTask(false);
                inviteMessageBean.setIsInvite(false);
                inviteMessageBean.setIsTask(false);
                inviteMessageBean.setIsImMessage(true);
                inviteMessageBean.setHasNewMessage(true);

                EMMessage lastMessage = conversation.getLastMessage();
                String content = EaseCommonUtils.getMessageDigest(lastMessage, getContext());

                inviteMessageBean.setImMessage(EaseSmileUtils.getSmiledText(getBaseActivity(), content));
                EaseUser easeUser = EaseUserUtils.getUserInfo(lastMessage.getFrom());
                if (easeUser != null) {
                    inviteMessageBean.setPersonId(easeUser.getUsername());
                    inviteMessageBean.setAvatarAddress(easeUser.getAvatar());
                    inviteMessageBean.setNickname(easeUser.getNick());
                    inviteMessageBean.setDate(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));

                    if(inviteMessageBean.isImMessage()){
                        //设置最近IM消息显示
                        boolean found = false;
                        List<InviteMessageBean> inviteLst = adapter.getListData();
                        if(inviteLst != null){
                            int index = 0;
                            for(;index<inviteLst.size();index++){
                                if(inviteLst.get(index).isImMessage() && inviteLst.get(index).getPersonId().equals(inviteMessageBean.getPersonId())){
                                    inviteLst.set(index, inviteMessageBean);
                                    adapter.notifyDataSetChanged();
                                    found = true;
                                    break;
                                }
                            }

                            if(!found){
                                adapter.addData(inviteMessageBean);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onTaskSuccess(BaseResponse response) {
        super.onTaskSuccess(response);
        if(!isFragmentDestroy && getActivity() != null && !getActivity().isFinishing()){
            try {
                BaseFanseeResBean res = (BaseFanseeResBean) response;
                LogCat.d(LOG_TAG, "---res getDatas:" + res.getDatas());

                if (getString(R.string.network_success).equals(res.getStatus())) {
                    List<InviteMessageBean> inviteMessageBeanList = JSON.parseArray(res.getDatas(), InviteMessageBean.class);
                    if (inviteMessageBeanList != null) {
                        adapter.addData(inviteMessageBeanList);
                        adapter.notifyDataSetChanged();
                        totalCount = res.getSize();
                    }
                    refreshIMmsg();
                }
            } catch (Exception e) {
                LogCat.e(LOG_TAG, "---onTaskSuccess error.");
                e.printStackTrace();
            }
            if (pullRefreshing) {
                listView.onRefreshComplete();
            }
            updatePullMode();
        }
    }

    @Override
    public void onTaskError(long requestId, int httpCode, String errMsg) {
        super.onTaskError(requestId, httpCode, errMsg);
        if(!isFragmentDestroy && getActivity() != null && !getActivity().isFinishing()){
            if(pageIndex > 0){
                //加载更多失败, 下次仍加载这一页
                pageIndex -= 1;
            }
            if(pullRefreshing){
                listView.onRefreshComplete();
            }
            updatePullMode();
        }
    }


    @Override
    public void refresh() {
        pageIndex = 0;
        adapter.clearData();
        showWaitingProgress(true);
        loadPage(pageIndex, 15, true);
    }


    private void updatePullMode(){
        if(adapter != null){
            if(totalCount-1 > pageIndex){
                listView.setMode(PullToRefreshBase.Mode.BOTH);
            }else{
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }
    }

}
