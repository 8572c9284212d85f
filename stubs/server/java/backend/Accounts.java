// Part of the backend stand-in (see BackendServer): the account paths /SendSms, /signup, /login and
// /setupPassword.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.Map;

class Accounts {
    static final int PHONE_REGISTERED = 10001;
    static final int WRONG_PASSWORD = 10002;
    static final int NO_ACCOUNT = 10003;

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
        if (store.users.putIfAbsent(params.get("personId"), user) != null) {
            throw new BackendServer.Refusal(PHONE_REGISTERED, "该手机号已注册");
        }
        return BackendServer.ok(withoutPassword(user));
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
