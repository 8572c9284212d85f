package com.jaltanix.fansee.app.im.fragment;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.im.IMManager;
import com.jaltanix.fansee.app.im.adapter.ContactListAdapter;
import com.jaltanix.fansee.system.base.activity.BaseFanseeFragment;
import com.jaltanix.fansee.system.common.bean.im.ContactBean;
import com.jaltanix.fansee.system.network.request.ContactReq;
import com.jaltanix.fansee.system.network.request.InitRequest;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.jaltanix.fansee.system.network.task.ContactTask;
import com.jaltanix.fansee.system.prefs.PreferenceHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.easeui.domain.EaseUser;
import com.u14d.commonlib.http.BaseResponse;
import com.u14d.commonlib.utils.LogCat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContactsFragment extends BaseFanseeFragment implements View.OnClickListener {
    private ContactListAdapter adapter;
    private PullToRefreshListView listView;

    private int totalCount;
    private int pageIndex;

    private ContactTask contactTask;

    private boolean pullRefreshing = false;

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
    public void initView(View view) {
        listView = (PullToRefreshListView)view.findViewById(R.id.pull_list_view);
        adapter = new ContactListAdapter(getBaseActivity(), "model_contact_list");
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

    private void loadPage(int pageIndex, int pageSize, boolean pullRefresh) {
        pullRefreshing = pullRefresh;
        ContactReq contactReq = InitRequest.initContactReq(PreferenceHelper.getString("user_name", ""), String.valueOf(pageIndex), String.valueOf(pageSize));
        contactTask = new ContactTask(contactReq, this);
        if(pullRefresh){
            contactTask.excute(getActivity());
        }else{
            getBaseActivity().excuteTask(contactTask);
        }
    }

    @Override
    public void onTaskSuccess(BaseResponse response) {
        super.onTaskSuccess(response);
        if(!isFragmentDestroy && getActivity() != null && !getActivity().isFinishing()){
            try {
                BaseFanseeResBean res = (BaseFanseeResBean)response;
                LogCat.d(LOG_TAG, "---res getDatas:" + res.getDatas());
                if (getString(R.string.network_success).equals(res.getStatus())) {
                    List<ContactBean> contactBeanList = JSON.parseArray(res.getDatas(), ContactBean.class);
                    if (contactBeanList != null) {
                        adapter.addData(contactBeanList);
                        totalCount = res.getSize();

                        //合并联系人
                        mergeContacts(contactBeanList);
                    }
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
        if(!isFragmentDestroy && getActivity() != null && !getActivity().isFinishing()) {
            if (pageIndex > 0) {
                //加载更多失败, 下次仍加载这一页
                pageIndex -= 1;
            }
            if (pullRefreshing) {
                listView.onRefreshComplete();
            }
            updatePullMode();
        }
    }

    private void mergeContacts(final List<ContactBean> contactLst) {
        new Thread() {
            @Override
            public void run() {
                Map<String, EaseUser> users = IMManager.getInstance().getContactList();
                List<EaseUser> userLst = new ArrayList<>();
                LogCat.d(LOG_TAG, "---user map size" + users.size());

                for (int i = 0; i < contactLst.size(); i++) {
                    ContactBean contact = contactLst.get(i);
                    EaseUser user = users.get(contact.getPersonId());
                    //本地联系人中没有
                    if (user == null) {
                        user = new EaseUser(contact.getPersonId());
                    }

                    if (contact != null && user != null) {
                        user.setAvatar(contact.getAvatarAddress());
                        user.setNick(contact.getNickname());
                        userLst.add(user);
                    }
                }

                try {
                    IMManager.getInstance().updateContactList(userLst);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.run();
            }
        }.start();
    }

    @Override
    public void refresh() {
        showWaitingProgress(true);
        pageIndex = 0;
        adapter.clearData();
        loadPage(pageIndex, 15, true);
    }

    private void updatePullMode(){
        if(adapter != null){
            if(totalCount-1 > pageIndex ){
                listView.setMode(PullToRefreshBase.Mode.BOTH);
            }else{
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }
    }
}
