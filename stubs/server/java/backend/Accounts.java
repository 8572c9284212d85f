// Part of the backend stand-in (see BackendServer): the account paths /SendSms, /signup, /businesssignup,
// /login and /setupPassword.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.Map;

class Accounts {
    static final int PHONE_REGISTERED = 10001;
    static final int WRONG_PASSWORD = 10002;
    static final int NO_ACCOUNT = 10003;
    static final int WRONG_SMS_CODE = 10004;

    private static final String[] USER_FIELDS = {"personId", "password", "nickname", "avatarImage", "gender"};

    private final Store store;
    private final SecureRandom random = new SecureRandom();

    Accounts(Store store) {
        this.store = store;
    }

    void addTo(BackendServer server) {
        server.route("/SendSms", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) {
                return sendSms(params.get("phone"), params.get("type"));
            }
        });
        server.route("/signup", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) throws BackendServer.Refusal {
                return signup(params);
            }
        });
        server.route("/businesssignup", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) throws BackendServer.Refusal {
                return businessSignup(params);
            }
        });
        server.route("/login", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) throws BackendServer.Refusal {
                return login(params.get("personId"), params.get("password"));
            }
        });
        server.route("/setupPassword", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) throws BackendServer.Refusal {
                return setupPassword(params.get("personId"), params.get("password"), params.get("smsCode"), params.get("oldPassword"));
            }
        });
    }

    /** type "register" needs a new phone, any other type ("forget") a registered one; the code goes by SMS only (smsCodes, and the console that stands for the phone), not in the answer. */
    private JSONObject sendSms(String phone, String type) {
        boolean registered = store.users.containsKey(phone);
        JSONObject datas = new JSONObject(true);
        if ("register".equals(type) == registered) {
            datas.put("LogStatus", "0");
            datas.put("msg", registered ? "该手机号已注册" : "该手机号未注册");
        } else {
            String code = String.format("%06d", random.nextInt(1000000));
            store.smsCodes.put(phone, code);
            System.out.println("SMS to " + phone + ": " + code);
            datas.put("LogStatus", "1");
            datas.put("msg", "验证码已发送");
        }
        return BackendServer.ok(datas);
    }

    private JSONObject signup(Map<String, String> params) throws BackendServer.Refusal {
        JSONObject user = new JSONObject(true);
        for (String field : USER_FIELDS) {
            user.put(field, params.get(field));
        }
        return BackendServer.ok(withoutPassword(addUser(user, params.get("smsCode"))));
    }

    /** The merchant form: the app sends the salted password as contactname and the shop photo's upload name as contactphone. */
    private JSONObject businessSignup(Map<String, String> params) throws BackendServer.Refusal {
        JSONObject user = new JSONObject(true);
        user.put("personId", params.get("personId"));
        user.put("password", params.get("contactname"));
        user.put("nickname", "");
        user.put("avatarImage", "");
        user.put("gender", "");
        user.put("isBrand", true);
        user.put("shopIdCardImage", params.get("contactphone"));
        return BackendServer.ok(withoutPassword(addUser(user, params.get("smsCode"))));
    }

    /**
     * A new phone with the code that was sent to it; the code is used up. The register forms send no nickname: the
     * account is named by its phone.
     */
    private synchronized JSONObject addUser(JSONObject user, String smsCode) throws BackendServer.Refusal {
        String personId = user.getString("personId");
        if (store.users.containsKey(personId)) {
            throw new BackendServer.Refusal(PHONE_REGISTERED, "该手机号已注册");
        }
        useSmsCode(personId, smsCode);
        if (user.getString("nickname") == null || user.getString("nickname").isEmpty()) {
            user.put("nickname", personId);
        }
        store.users.put(personId, user);
        return user;
    }

    private JSONObject login(String personId, String password) throws BackendServer.Refusal {
        JSONObject user = store.users.get(personId);
        if (user == null || !user.getString("password").equals(password)) {
            throw new BackendServer.Refusal(WRONG_PASSWORD, "账号或密码错误");
        }
        return BackendServer.ok(withoutPassword(user));
    }

    /** Change password sends the old password (salted), forgot password the code sent to the phone. */
    private JSONObject setupPassword(String personId, String password, String smsCode, String oldPassword) throws BackendServer.Refusal {
        JSONObject user = store.users.get(personId);
        if (user == null) {
            throw new BackendServer.Refusal(NO_ACCOUNT, "该手机号未注册");
        }
        if (oldPassword != null) {
            if (!oldPassword.equals(user.getString("password"))) {
                throw new BackendServer.Refusal(WRONG_PASSWORD, "旧密码不正确");
            }
        } else {
            useSmsCode(personId, smsCode);
        }
        user.put("password", password);
        return BackendServer.ok(withoutPassword(user));
    }

    /** Uses up the code that was sent to the phone; refuses any other. */
    private void useSmsCode(String phone, String smsCode) throws BackendServer.Refusal {
        if (smsCode == null || !store.smsCodes.remove(phone, smsCode)) {
            throw new BackendServer.Refusal(WRONG_SMS_CODE, "验证码错误");
        }
    }

    private static JSONObject withoutPassword(JSONObject user) {
        JSONObject copy = new JSONObject(true);
        copy.putAll(user);
        copy.remove("password");
        return copy;
    }
}
