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
    static final int NO_SMS_CODE = 10004;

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
                return setupPassword(params.get("personId"), params.get("password"));
            }
        });
    }

    /** type "register" needs a new phone, any other type ("forget") a registered one; the code goes back in datas.sms. */
    private JSONObject sendSms(String phone, String type) {
        boolean registered = store.users.containsKey(phone);
        JSONObject datas = new JSONObject(true);
        if ("register".equals(type) == registered) {
            datas.put("LogStatus", "0");
            datas.put("msg", registered ? "该手机号已注册" : "该手机号未注册");
        } else {
            String code = String.format("%06d", random.nextInt(1000000));
            store.smsCodes.put(phone, code);
            datas.put("LogStatus", "1");
            datas.put("msg", "验证码已发送");
            datas.put("sms", code);
        }
        return BackendServer.ok(datas);
    }

    private JSONObject signup(Map<String, String> params) throws BackendServer.Refusal {
        JSONObject user = new JSONObject(true);
        for (String field : USER_FIELDS) {
            user.put(field, params.get(field));
        }
        return BackendServer.ok(withoutPassword(addUser(user)));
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
        return BackendServer.ok(withoutPassword(addUser(user)));
    }

    /**
     * A new phone that was sent a code (the app checks the typed code against it); the code is used up. The
     * register forms send no nickname: the account is named by its phone.
     */
    private synchronized JSONObject addUser(JSONObject user) throws BackendServer.Refusal {
        String personId = user.getString("personId");
        if (store.users.containsKey(personId)) {
            throw new BackendServer.Refusal(PHONE_REGISTERED, "该手机号已注册");
        }
        if (store.smsCodes.remove(personId) == null) {
            throw new BackendServer.Refusal(NO_SMS_CODE, "请先获取验证码");
        }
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

    private JSONObject setupPassword(String personId, String password) throws BackendServer.Refusal {
        JSONObject user = store.users.get(personId);
        if (user == null) {
            throw new BackendServer.Refusal(NO_ACCOUNT, "该手机号未注册");
        }
        user.put("password", password);
        return BackendServer.ok(withoutPassword(user));
    }

    private static JSONObject withoutPassword(JSONObject user) {
        JSONObject copy = new JSONObject(true);
        copy.putAll(user);
        copy.remove("password");
        return copy;
    }
}
