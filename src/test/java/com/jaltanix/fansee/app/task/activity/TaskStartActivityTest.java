/*
 * Tests the team screen reached from a task's detail, against a stubbed backend seeded with three
 * searchable accounts and the logged-in user. open builds the screen for a task id and waits for
 * the team list to fill. inviteFirstFound drives the invite dialog: it searches, ticks the first
 * result, invites, and waits for a named toast. The first test follows the success path through to
 * the AR scan screen and the message it sends to the Unity player. The second walks through the
 * refusals given by the server and by the screen itself.
 */
package com.jaltanix.fansee.app.task.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.SearchView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.login.LoginManager;
import com.jaltanix.fansee.app.scan.activity.ScanActivity;
import com.jaltanix.fansee.system.prefs.PreferenceHelper;
import com.jaltanix.fansee.testing.Backend;
import com.u14d.commonlib.widget.HorizontalListView;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** Teaming up for a task (the team, inviting found contacts) and starting it on the AR screen. */
@RunWith(RobolectricTestRunner.class)
public class TaskStartActivityTest {
    private static final String ME = "13800001811";
    private static final String QIANG = "13800001812";
    private static final String QIANG_GE = "13800001813";
    private static final String LI = "13800001814";

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        // Three contacts are signed up for the invite dialog to find before the user logs in.
        Backend.signUp(server, QIANG, "secret1", "阿强");
        Backend.signUp(server, QIANG_GE, "secret1", "阿强哥");
        Backend.signUp(server, LI, "secret1", "李四");
        Backend.logIn(server, ME, "secret1", "小红");
    }

    @After
    public void tearDown() {
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        server.stop();
    }

    /** The screen as the detail starts it, with its team shown. */
    private static TaskStartActivity open(String taskId) throws Exception {
        final TaskStartActivity start = Robolectric.buildActivity(TaskStartActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                TaskStartActivity.class).putExtra("task_id_key", taskId).putExtra("task_name_key", "任务")).setup().get();
        // The team list fills only after the server answers, so callers never get a screen with an
        // empty team.
        waitForChildren((HorizontalListView) start.findViewById(R.id.hlv_group));
        return start;
    }

    private static void waitForChildren(final HorizontalListView list) throws Exception {
        Backend.runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() > 0;
            }
        });
    }

    /** 邀请: searches the contacts for the keyword, ticks the first found and invites; returns the dialog. */
    private static Dialog inviteFirstFound(TaskStartActivity start, String keyword, String toast) throws Exception {
        start.findViewById(R.id.btn_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SearchView) dialog.findViewById(R.id.search_view)).setQuery(keyword, true);
        HorizontalListView found = (HorizontalListView) dialog.findViewById(R.id.hlv_user);
        waitForChildren(found);
        ((CheckBox) found.getChildAt(0).findViewById(R.id.ckb_select)).performClick();
        dialog.findViewById(R.id.btn_invite).performClick();
        // The toast that is waited for tells which outcome the invite had. The dialog is returned
        // so that callers can check it or cancel it.
        Backend.waitForToast(toast);
        return dialog;
    }

    @Test
    public void invitesAFoundContactToTheTeamAndStartsTheTaskOnTheArScreen() throws Exception {
        TaskDetailActivity detail = TaskDetailActivityTest.openLoaded("t1");
        detail.findViewById(R.id.btn_play_self).performClick();
        // Building from the detail's started intent means the screen gets exactly the extras the
        // detail sends.
        TaskStartActivity start = Robolectric.buildActivity(TaskStartActivity.class, Backend.waitForStarted(detail)).setup().get();
        HorizontalListView team = (HorizontalListView) start.findViewById(R.id.hlv_group);
        waitForChildren(team);
        // A team that has just been formed holds only the user.
        assertEquals(1, team.getChildCount());
        assertEquals("外滩寻宝", TaskDetailActivityTest.text(start.findViewById(R.id.tv_text_title)));

        Dialog dialog = inviteFirstFound(start, "阿强", "邀请成功");
        // The keyword matches two contacts, and the first one is the one invited.
        assertEquals(2, ((HorizontalListView) dialog.findViewById(R.id.hlv_user)).getChildCount());
        assertFalse(dialog.isShowing());
        // The team stored under the user as leader lists the user and then the invited contact.
        assertEquals(Arrays.asList(ME, QIANG), server.getStore().taskTeams.get("t1").get(ME));
        JSONObject invite = server.getStore().inviteMessages.get(QIANG).get(0);
        assertEquals(ME, invite.getString("personId"));
        assertEquals("t1", invite.getString("taskId"));

        start.findViewById(R.id.btn_start).performClick();
        Intent scan = Backend.waitForStarted(start);
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("action_model_task", scan.getStringExtra("action_model_key"));
        assertEquals(TaskStartActivity.class.getName(), scan.getStringExtra("cation_from_key"));
        assertEquals("外滩寻宝", server.getStore().joinedTasks.get(ME).get(0).getString("title"));
        PreferenceHelper.putBoolean("user_is_gifttask_intro", true);
        // Cleared so that only messages sent by the scan screen built next are inspected.
        UnityPlayer.sentMessages.clear();
        Robolectric.buildActivity(ScanActivity.class, scan).setup();
        JSONObject mode = null;
        // Keeps the last ReceiveFanTypeMsg entry. Element 1 is matched against the method name and
        // element 2 is parsed as its JSON payload.
        for (String[] message : UnityPlayer.sentMessages) {
            mode = "ReceiveFanTypeMsg".equals(message[1]) ? JSON.parseObject(message[2]) : mode;
        }
        assertEquals(3, mode.getIntValue("fanseetype"));
        assertEquals("t1", mode.getString("commonid"));
    }

    @Test
    public void startAndInviteRefusalsShowAsTheScreenSays() throws Exception {
        String[][] refused = {{"t2", "任务已下架"}, {"t3", "任务未开始"}, {"t4", "任务已结束"}};
        for (String[] task : refused) {
            open(task[0]).findViewById(R.id.btn_start).performClick();
            Backend.waitForToast(task[1]);
        }
        // 40001: joined through a team already, the AR screen opens without a way back here
        server.getStore().taskMembers.put("t1", new HashSet<String>(Arrays.asList(ME, QIANG)));
        server.getStore().taskTeams.put("t1", new ConcurrentHashMap<String, List<String>>());
        server.getStore().taskTeams.get("t1").put(LI, new CopyOnWriteArrayList<String>(Arrays.asList(LI, QIANG_GE)));
        TaskStartActivity start = open("t1");
        start.findViewById(R.id.btn_start).performClick();
        Intent scan = Backend.waitForStarted(start);
        // On this path the task id travels as type_id_key.
        assertEquals("t1", scan.getStringExtra("type_id_key"));
        assertFalse(scan.hasExtra("cation_from_key"));

        // 阿强 is already a task member, so inviting him is refused.
        Dialog dialog = inviteFirstFound(start, "阿强", "对方已经参加此任务");
        // a second search in the dialog shows its own finds only
        ((SearchView) dialog.findViewById(R.id.search_view)).setQuery("阿强哥", true);
        // Waits for the second search's answer. A count of one shows its results replaced the
        // first search's instead of being added to them.
        Backend.runMainLooperUntilAnswered();
        assertEquals(1, ((HorizontalListView) dialog.findViewById(R.id.hlv_user)).getAdapter().getCount());
        dialog.findViewById(R.id.rtv_cancle).performClick();
        // 阿强哥 already sits in 李四's team, so this invite is refused as already teamed.
        inviteFirstFound(start, "阿强哥", "已经组队").findViewById(R.id.rtv_cancle).performClick();
        LoginManager.getInstance(start).logout();
        // After logging out, the invite goes without an inviter and is refused.
        inviteFirstFound(start, "李四", "没有邀请人").findViewById(R.id.rtv_cancle).performClick();

        // a full team: the screen itself says so
        server.getStore().taskTeams.get("t1").put(ME, Arrays.asList(ME, "a", "b", "c", "d"));
        Backend.logIn(server, ME, "secret1", "小红");
        open("t1").findViewById(R.id.btn_add).performClick();
        Backend.waitForToast("队伍人数已满");
    }
}
