package com.jaltanix.fansee.app.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.login.LoginManager;
import com.jaltanix.fansee.app.search.SearchActivity;
import com.jaltanix.fansee.system.common.bean.im.PhoneContact;
import com.jaltanix.fansee.testing.Backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Adding a contact: search by name or number and invite; or invite from the phone's contacts. */
@RunWith(RobolectricTestRunner.class)
public class AddUserActivityTest {
    private static final String ME = "13800001911";
    private static final String QIANG = "13800001912";
    private static final String QIANG_GE = "13800001913";
    private static final String ZHANG = "13800001914";
    private static final String LI = "13800001915";

    private BackendServer server;

    /** The phone's contacts: name and number. */
    public static class PhoneBook extends ContentProvider {
        static final String[][] PEOPLE = {{"张三", ZHANG}, {"李四", LI}, {"Tom", "139-0000-1999"}, {"10086", "10086"}};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < PEOPLE.length; i++) {
                cursor.addRow(new Object[]{PEOPLE[i][0], PEOPLE[i][1], 0L, (long) i + 1});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signUp(server, QIANG, "secret1", "阿强");
        Backend.signUp(server, QIANG_GE, "secret1", "阿强哥");
        Backend.signUp(server, ZHANG, "secret1", "张三");
        Backend.signUp(server, LI, "secret1", "李四");
        Backend.logIn(server, ME, "secret1", "我");
        server.getStore().friends.put(ME, new HashSet<String>(Collections.singleton(ZHANG)));
    }

    @After
    public void tearDown() {
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        server.stop();
    }

    /** The screen that the add-contact row opens, as AddUserActivity starts it (IM home's "+" sends no extras). */
    private static Intent rowOpens(int row) {
        AddUserActivity add = Robolectric.buildActivity(AddUserActivity.class).setup().get();
        add.findViewById(row).performClick();
        return shadowOf(add).getNextStartedActivity();
    }

    private static ListView list(View screen, final int rows) throws Exception {
        final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pull_list_view)).getRefreshableView();
        Backend.runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && rows(list).getCount() == rows;
            }
        });
        return list;
    }

    /** The screen's adapter, inside the pull list's header and footer. */
    private static Adapter rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** Row i as the adapter makes it. */
    private static View row(ListView list, int i) {
        return rows(list).getView(i, null, list);
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
    }

    private JSONObject inviteOf(String person) {
        List<JSONObject> invites = server.getStore().inviteMessages.get(person);
        return invites == null || invites.size() != 1 ? null : invites.get(0);
    }

    private static void tapAndSee(View view, String toast) throws Exception {
        ShadowToast.reset();
        view.performClick();
        Backend.waitForShownToast(toast);
    }

    @Test
    public void searchFindsUsersByNameAndATapInvitesOne() throws Exception {
        Intent opened = rowOpens(R.id.rl_search);
        assertEquals("model_contact", opened.getStringExtra("action_model_key"));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, opened).setup().get();
        SearchView searchView = (SearchView) search.findViewById(R.id.search_view);

        ShadowToast.reset();
        searchView.setQuery("王五", true);
        Backend.waitForShownToast("未搜索到结果");
        searchView.setQuery("阿强", true);
        ListView found = list(search.getWindow().getDecorView(), 2);
        assertEquals(ME, server.received("/contactSearch").get("personId"));
        assertEquals("阿强", name(row(found, 0)));
        assertEquals("阿强哥", name(row(found, 1)));

        tapAndSee(row(found, 0), "邀请成功");
        assertEquals(ME, inviteOf(QIANG).getString("personId"));
        assertEquals("我", inviteOf(QIANG).getString("nickname"));
        assertTrue(inviteOf(QIANG).getBooleanValue("isInvite"));
    }

    @Test
    public void anInviteAgainIsToldAsSentOneToAFriendOrToOneselfIsRefused() throws Exception {
        Intent opened = rowOpens(R.id.rl_search);
        String[][] cases = {{QIANG, "邀请成功"}, {QIANG, "邀请成功"}, {ZHANG, "您已经添加过该用户"}, {ME, "不能添加自己"}};
        for (String[] tap : cases) {
            SearchActivity search = Robolectric.buildActivity(SearchActivity.class, opened).setup().get();
            ((SearchView) search.findViewById(R.id.search_view)).setQuery(tap[0], true);
            tapAndSee(row(list(search.getWindow().getDecorView(), 1), 0), tap[1]);
        }
        assertEquals(1, server.getStore().inviteMessages.get(QIANG).size());
        assertEquals(null, server.getStore().inviteMessages.get(ZHANG));
    }

    @Test
    public void phoneContactsSortAToZShowWhoIsAddedAndInvite() throws Exception {
        Robolectric.buildContentProvider(PhoneBook.class).create(ContactsContract.AUTHORITY);
        PhoneContactsListActivity phone = Robolectric.buildActivity(PhoneContactsListActivity.class, rowOpens(R.id.rl_phone))
                .setup().get();

        ListView contacts = list(phone.getWindow().getDecorView(), 4);
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < 4; i++) {
            View row = row(contacts, i);
            shown.add(name(row) + " " + ((TextView) row.findViewById(R.id.tv_num)).getText()
                    + (row.findViewById(R.id.tv_added).getVisibility() == View.VISIBLE ? " 已添加" : ""));
        }
        assertEquals(Arrays.asList("李四 " + LI, "Tom 13900001999", "张三 " + ZHANG + " 已添加", "10086 10086"), shown);

        View sideBar = phone.findViewById(R.id.sidrbar);
        float letterZ = sideBar.getHeight() * 25.5f / 27;
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, letterZ, 0));
        assertEquals("张三", ((PhoneContact) contacts.getItemAtPosition(contacts.getSelectedItemPosition())).getContactName());

        tapAndSee(row(contacts, 0).findViewById(R.id.rtv_add), "邀请成功");
        assertEquals(ME, inviteOf(LI).getString("personId"));
        tapAndSee(row(contacts, 1).findViewById(R.id.rtv_add), "邀请失败");
        ((EditText) phone.findViewById(R.id.filter_edit)).setText("李");
        assertEquals(1, rows(contacts).getCount());
        assertEquals("李四", name(row(contacts, 0)));
    }
}
