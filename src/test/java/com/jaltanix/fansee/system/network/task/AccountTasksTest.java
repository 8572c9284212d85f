/*
 * Runs the account tasks (SMS code, sign-up, log-in, password reset) against a fresh in-process
 * backend and reads both the listener's answer and what the server stored or received. Each task
 * goes through run, which starts it, drains the main looper until the Answer has a response or an
 * error code, and asserts that the callback came on the main thread. Passwords leave the app
 * already salted, so the helpers salt them the same way. SMS codes are read from the server's
 * store, so a test must send a code before using it.
 */
package com.jaltanix.fansee.system.network.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaltanix.fansee.R;
import com.jaltanix.fansee.system.common.bean.sms.SendSms;
import com.jaltanix.fansee.system.common.config.RuntimeConfig;
import com.jaltanix.fansee.system.network.request.LoginReq;
import com.jaltanix.fansee.system.network.request.RegisterReq;
import com.jaltanix.fansee.system.network.request.SendSmsReq;
import com.jaltanix.fansee.system.network.request.SetupPasswordReq;
import com.jaltanix.fansee.testing.Backend;
import com.u14d.commonlib.http.BaseResponse;
import com.u14d.commonlib.http.BaseTask;
import com.u14d.commonlib.http.IResponseListener;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountTasksTest {
    private static final String PHONE = "13800000001";

    private Application context;
    private BackendServer server;

    /** What reached the listener, and on which thread. */
    static class Answer implements IResponseListener {
        BaseResponse response;
        /**
         * Boxed so that null means no error yet; run stops waiting once this or response is set.
         */
        Integer errorCode;
        String errorMsg;
        boolean onMainThread;

        @Override
        public void onTaskSuccess(BaseResponse response) {
            this.response = response;
            // Recorded in both callbacks so that run can assert the answer was delivered on the
            // main thread.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onTaskError(long taskId, int errorCode, String errorMsg) {
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The password as the app sends it: MD5 hex of the password and the hash key. */
    private static String salted(String password) throws Exception {
        byte[] md5 = MessageDigest.getInstance("MD5").digest((password + RuntimeConfig.DEFAULT_HASH_KEY).getBytes("UTF-8"));
        // %032x pads with leading zeros: a digest whose first byte is 0x05 would otherwise print
        // as 31 hex digits and not match the server's value.
        return String.format("%032x", new BigInteger(1, md5));
    }

    private static Answer run(BaseTask<?, ?> task, final Answer answer) throws Exception {
        // The loop below stops on either callback, so a refusal returns at once instead of running
        // into the timeout.
        task.excute(RuntimeEnvironment.getApplication());
        Backend.runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer.response != null || answer.errorCode != null;
            }
        });
        assertTrue(answer.onMainThread);
        return answer;
    }

    private static Answer register(String phone, String password, String smsCode) throws Exception {
        RegisterReq req = new RegisterReq();
        req.setPersonId(phone);
        req.setPassword(salted(password));
        req.setAvatarImage("");
        req.setNickname("");
        req.setGender("");
        req.setSmsCode(smsCode);
        Answer answer = new Answer();
        return run(new RegisterTask(req, answer), answer);
    }

    private static Answer login(String phone, String password) throws Exception {
        LoginReq req = new LoginReq();
        req.setPersonId(phone);
        req.setPassword(salted(password));
        Answer answer = new Answer();
        return run(new LoginTask(req, answer), answer);
    }

    private static SendSms.DatasBean sendSms(String phone, String type) throws Exception {
        Answer answer = new Answer();
        // The response is cast to SendSms, so this helper suits only successful sends; a refusal
        // would leave response null.
        SendSms sms = (SendSms) run(new SendSmsTask(new SendSmsReq(phone, type), answer), answer).response;
        return sms.getData();
    }

    @Test
    public void signsUpWithTheSmsCodeThenLogsIn() throws Exception {
        SendSms.DatasBean sms = sendSms(PHONE, "register");
        // For a register code, logStatus is 1 while the number is unregistered; after sign-up the
        // same request gives 0.
        assertEquals("1", sms.getLogStatus());
        String code = server.getStore().smsCodes.get(PHONE);
        // the server checks the code it sent: a mistyped one is refused and the code stays
        Answer mistyped = register(PHONE, "secret1", "12345");
        assertEquals(10004, (int) mistyped.errorCode);
        assertEquals("验证码错误", mistyped.errorMsg);
        assertNull(server.getStore().users.get(PHONE));

        // Taken before the request, so the time field that the app adds must be at least this
        // value.
        long before = System.currentTimeMillis();
        Answer signedUp = register(PHONE, "secret1", code);
        assertEquals(context.getString(R.string.network_success), signedUp.response.getStatus());
        // These are the fields the server got on that path: the salted password, empty strings
        // kept as they are, token, version 3.0 and time, with no hash field.
        Map<String, String> received = server.received("/signup");
        assertEquals(code, received.get("smsCode"));
        assertEquals(PHONE, received.get("personId"));
        assertEquals(salted("secret1"), received.get("password"));
        assertEquals("", received.get("nickname"));
        assertEquals("testToken", received.get("token"));
        assertEquals("3.0", received.get("version"));
        assertTrue(Long.parseLong(received.get("time")) >= before);
        assertFalse(received.containsKey("hash"));

        Answer loggedIn = login(PHONE, "secret1");
        assertEquals(context.getString(R.string.network_success), loggedIn.response.getStatus());
        JSONObject user = JSON.parseObject(loggedIn.response.getDatas());
        assertEquals(PHONE, user.getString("personId"));
        // The log-in answer's user data leaves out the password.
        assertNull(user.get("password"));
        assertEquals("0", sendSms(PHONE, "register").getLogStatus());
    }

    @Test
    public void forgottenPasswordIsSetAgainWithTheSmsCode() throws Exception {
        // For a forget code the status runs the other way: 0 before the number is registered, 1
        // after.
        assertEquals("0", sendSms(PHONE, "forget").getLogStatus());
        sendSms(PHONE, "register");
        register(PHONE, "secret1", server.getStore().smsCodes.get(PHONE));
        assertEquals("1", sendSms(PHONE, "forget").getLogStatus());

        SetupPasswordReq req = new SetupPasswordReq();
        req.setPersonId(PHONE);
        req.setPassword(salted("secret2"));
        // The code is read after the forget request, so it is the latest code the server stored
        // for the phone.
        req.setSmsCode(server.getStore().smsCodes.get(PHONE));
        Answer answer = new Answer();
        assertNotNull(run(new SetPasswordTask(req, answer), answer).response);

        assertNotNull(login(PHONE, "secret2").response);
        // After the reset, the old password is refused with 10002, the same code that a wrong
        // log-in gives.
        assertEquals(10002, (int) login(PHONE, "secret1").errorCode);
    }

    @Test
    public void refusalsArriveInOnTaskErrorWithTheServersCode() throws Exception {
        sendSms(PHONE, "register");
        register(PHONE, "secret1", server.getStore().smsCodes.get(PHONE));

        // With no SMS code at all the answer is still 10001, so the duplicate number is reported
        // before any code check.
        Answer again = register(PHONE, "other", null);
        assertNull(again.response);
        assertEquals(10001, (int) again.errorCode);
        assertEquals("该手机号已注册", again.errorMsg);

        // An unknown number also yields 10002, the same as a wrong password.
        Answer wrong = login("13800000002", "secret1");
        assertEquals(10002, (int) wrong.errorCode);
    }

    @Test
    public void anUnreachableServerEndsInOnTaskError() throws Exception {
        // Stopping the server before the request makes the connection fail, which BaseTask reports
        // through onTaskError as ERROR_CODE_NETWORK.
        server.stop();

        Answer answer = login(PHONE, "secret1");

        assertNull(answer.response);
        assertEquals(BaseTask.ERROR_CODE_NETWORK, (int) answer.errorCode);
    }
}
