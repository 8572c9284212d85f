package com.jaltanix.fansee.app.im.activity;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.im.adapter.PhoneContactAdapter;
import com.jaltanix.fansee.app.search.SearchActivity;
import com.jaltanix.fansee.system.base.activity.BaseTitleActivity;
import com.jaltanix.fansee.system.common.bean.im.ContactBean;
import com.jaltanix.fansee.system.common.bean.im.PhoneContact;
import com.jaltanix.fansee.system.prefs.PreferenceHelper;
import com.jaltanix.fansee.system.network.request.ContactReq;
import com.jaltanix.fansee.system.network.request.InitRequest;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.jaltanix.fansee.system.network.task.ContactTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.u14d.commonlib.http.BaseResponse;
import com.u14d.commonlib.utils.LogCat;
import com.zzlple.contacts.CharacterParser;
import com.zzlple.contacts.ClearEditText;
import com.zzlple.contacts.SideBar;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PhoneContactsListActivity extends BaseTitleActivity implements View.OnClickListener {
    private static final String[] PROJECTION = new String[]{
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID};

    private List<PhoneContact> contacts = new ArrayList<>();

    /**
     * Converts contact names to pinyin for sorting.
     */
    private CharacterParser characterParser;

    private SideBar sideBar;
    private TextView dialogText;
    private PhoneContactAdapter adapter;
    private ClearEditText filterEdit;
    private SortLetterComparator comparator;
    private int page;

    private boolean isRefreshing = false;
    private int totalCount;
    private PullToRefreshListView listView;
    private ContactTask contactTask;


    /** Handles pull-down refresh and pull-up paging of the list. */
    private PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2() {

        // pull down
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            refresh();

        }

        // pull up
        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            PhoneContactsListActivity.this.requestContacts(++page, 15, true);
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_contacts_list;
    }

    @Override
    protected void initView() {
        setTitleFlag(TITLE_FLAG_SHOW_BACK);
        setTitleText(R.string.phone_contacts_title);

        adapter = new PhoneContactAdapter(this);
        // Instantiate a Chinese character tool class
        characterParser = CharacterParser.getInstance();
        // Sorts contacts by their first letter
        comparator = new SortLetterComparator();

        listView = (PullToRefreshListView) findViewById(R.id.pull_list_view);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    listView.getRefreshableView().setSelection(position + 1);
                }
            }
        });
        dialogText = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialogText);
        filterEdit = (ClearEditText) findViewById(R.id.filter_edit);
        // Filter the list as the user types.
        filterEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterContacts(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        listView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    protected void initListener() {
        ivTitleRight.setOnClickListener(this);
        listView.setOnRefreshListener(refreshListener);
    }

    @Override
    protected void initData() {
        listView.setAdapter(adapter);
        updateRefreshMode();

        requestContacts(0, 15, false);
    }

    @Override
    public void clickRight(View view) {
        startActivity(new Intent(PhoneContactsListActivity.this, SearchActivity.class));
    }

    /**
     * Based on the input value of the filter, the data is filtered.
     */

    private void filterContacts(String filterStr) {
        List<PhoneContact> filteredList = new ArrayList<PhoneContact>();

        if (TextUtils.isEmpty(filterStr)) {
            filteredList = contacts;
        } else {
            filteredList.clear();
            for (PhoneContact contact : contacts) {
                String name = contact.getContactName();
                if (name.indexOf(filterStr.toString()) != -1 || contact.getSortLetters().startsWith(filterStr.toString().toUpperCase())) {
                    filteredList.add(contact);
                }
            }
        }

        // Sort by first letter
        Collections.sort(filteredList, comparator);
        adapter.clearData();
        adapter.addData(filteredList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                clickBack(v);
                break;
            case R.id.iv_title_right:
                clickRight(v);
                break;
        }
    }

    private void loadPhoneContacts() {
        contacts.clear();

        ContentResolver resolver = context.getContentResolver();
        Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PROJECTION, null, null, null);
        if (phoneCursor != null) {

            while (phoneCursor.moveToNext()) {

                PhoneContact contact = new PhoneContact();

                // Get the phone number.
                String phoneNumber = phoneCursor.getString(1);

                if (TextUtils.isEmpty(phoneNumber))
                    continue;

                String contactName = phoneCursor.getString(0);

                Long contactid = phoneCursor.getLong(3);

                Long photoid = phoneCursor.getLong(2);

                Bitmap contactPhoto = null;

                //Photo id to more than 0 indicates that the user has set the avatar.
                if (photoid > 0) {

                    Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactid);

                    InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(resolver, uri);

                    contactPhoto = BitmapFactory.decodeStream(input);

                } else {

                    contactPhoto = BitmapFactory.decodeResource(getResources(),
                            R.drawable.icon_default_head);

                }

                contact.setContactName(contactName);

                phoneNumber = phoneNumber.replace("-", "");

                contact.setPhoneNumber(phoneNumber);

                contact.setContactPhoto(contactPhoto);

                boolean isAdd = adapter.isInUserList(phoneNumber);

                contact.setIsAdd(isAdd);

                // Take the first letter of the name.
                String pinyin = characterParser.getSelling(contact
                        .getContactName());
                String sortString = pinyin.substring(0, 1)
                        .toUpperCase();

                // A sort method based on the English letters of the Chinese characters.
                if (sortString.matches("[A-Z]")) {
                    contact.setSortLetters(sortString.toUpperCase());
                } else {
                    contact.setSortLetters("#");
                }

                contacts.add(contact);
            }

            // Sort by first letter.
            Collections.sort(contacts, comparator);

            adapter.clearData();
            adapter.addData(contacts);

            phoneCursor.close();
        }

        adapter.notifyDataSetChanged();
    }

    private void requestContacts(int pageNo, int pageSize, boolean isScroll) {
        isRefreshing = isScroll;
        ContactReq contactReq = InitRequest.initContactReq(PreferenceHelper.getString("user_name", ""),
                String.valueOf(pageNo), String.valueOf(pageSize));
        contactTask = new ContactTask(contactReq, this);

        if (isScroll)
            contactTask.excute(this);
        else
            excuteTask(contactTask);
    }

    /** Gets the Server data to update the listview via the adapter. */
    @Override
    public void onTaskSuccess(final BaseResponse response) {
        if (isFinishing()) return;

        super.onTaskSuccess(response);

        try {

            BaseFanseeResBean res = (BaseFanseeResBean) response;
            LogCat.d(LOG_TAG, "---res getDatas:" + res.getDatas());
            if (getString(R.string.network_success).equals(
                    res.getStatus())) {

                List<ContactBean> datas = JSON.parseArray(res.getDatas(), ContactBean.class);

                if (datas != null) {
                    adapter.addUserListData(datas);
                    totalCount = res.getSize();

                    if (isRefreshing) {
                        listView.onRefreshComplete();
                    }
                    updateRefreshMode();

                    loadPhoneContacts();
                }
            }

        } catch (Exception e) {
            LogCat.e(LOG_TAG, "---onTaskSuccess error.");
            e.printStackTrace();
        }
    }


    @Override
    public void onTaskError(long id, int status, final String errorMessage) {
        if (isFinishing()) return;
        super.onTaskError(id, status, errorMessage);
        if (page > 0) {
            // the next pull-up asks for the page that failed again
            page--;
        }
        if (isRefreshing) {
            listView.onRefreshComplete();
        }
        updateRefreshMode();
    }

    /** Refreshes the data. */
    public void refresh() {
        page = 0;
        adapter.clearData();
        adapter.notifyDataSetChanged();

        requestContacts(0, 15, true);
    }

    private void updateRefreshMode() {
        if (adapter != null) {
            if (totalCount > adapter.getCount()) {
                listView.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }
    }

    public class SortLetterComparator implements Comparator<PhoneContact>{
        @Override
        public int compare(PhoneContact o1, PhoneContact o2) {
            // The sort criteria : put # at the bottom.
            if (o1.getSortLetters().equals(o2.getSortLetters())) {
                return 0;
            } else if (o1.getSortLetters().equals("@")
                    || o2.getSortLetters().equals("#")) {
                return -1;
            } else if (o1.getSortLetters().equals("#")
                    || o2.getSortLetters().equals("@")) {
                return 1;
            } else {
                return o1.getSortLetters().compareTo(o2.getSortLetters());
            }
        }
    }
}
