// Part of the stub back end (see StubServer): members, login and tokens, verification codes, passwords,
// phone, email, personal data, logout, the member pages (view.card.php, view.credit.php) (issue 5).
//
// Error codes: 4001 bad phone number, 4002 phone already registered, 4003 wrong code (State.checkCode),
// 4004 wrong phone or password, 4005 phone not registered, 4006 empty or wrong password,
// 4007 bad email, 4009 bad personal data, 4008 not logged in (Request.member).
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemberApi {
    final StubServer server;
    /** member id -> the new mobile that passed the password check and got a code (mem.verify.mobilewithpwd.php). */
    public final Map<String, String> pendingMobiles = new HashMap<String, String>();
    /** Every mail sent, in order, as "email: text". */
    public final List<String> mails = new ArrayList<String>();

    MemberApi(StubServer server) {
        this.server = server;
        seedMembers();

        // 注册验证码: a code per phone, printed as the "SMS" and kept in state.codes
        server.route("mem.verify.mobile.php", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                state().sendCode(mobile(req));
                return null;
            }
        });

        server.route("mem.register.member.php", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                String mobile = mobile(req);
                if (state().memberByMobile(mobile) != null) {
                    throw new ApiError(4002, "该手机号已注册");
                }
                String password = password(req, "password");
                state().checkCode(mobile, req.p("vcode"));
                JSONObject m = state().newMember(mobile, password);
                put(m, "avatar", req.p("avatar"));
                put(m, "clientid", req.p("clientid"));
                JSONObject data = profile(m);
                put(data, "token", state().login(m));
                return data;
            }
        });

        // 登录 (LoginTask; VlassifyTask posts the same form)
        server.route("mem.get.token.php", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                JSONObject m = state().memberByMobile(req.p("mobile"));
                if (m == null || req.p("password").isEmpty() || !req.p("password").equals(m.optString("password"))) {
                    throw new ApiError(4004, "手机号或密码错误");
                }
                if (!req.p("clientid").isEmpty()) {
                    put(m, "clientid", req.p("clientid"));
                }
                JSONObject data = profile(m);
                put(data, "id", m.optString("id"));
                put(data, "token", state().login(m));
                return StubServer.array(data);
            }
        });

        server.route("mem.reset.password.php", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                JSONObject m = state().memberByMobile(req.p("mobile"));
                if (m == null) {
                    throw new ApiError(4005, "该手机号未注册");
                }
                String password = password(req, "new_password");
                state().checkCode(m.optString("mobile"), req.p("code"));
                put(m, "password", password);
                return null;
            }
        });

        server.route("mem.change.password.php", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                JSONObject m = req.member();
                if (!req.p("old_password").equals(m.optString("password"))) {
                    throw new ApiError(4006, "原密码错误");
                }
                put(m, "password", password(req, "new_password"));
                return null;
            }
        });

        // 换绑手机, step 1: the password is checked and a code goes to the new phone
        server.route("mem.verify.mobilewithpwd.php", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                JSONObject m = req.member();
                if (!req.p("password").equals(m.optString("password"))) {
                    throw new ApiError(4006, "密码错误");
                }
                String mobile = mobile(req);
                if (state().memberByMobile(mobile) != null) {
                    throw new ApiError(4002, "该手机号已注册");
                }
                state().sendCode(mobile);
                pendingMobiles.put(m.optString("id"), mobile);
                return null;
            }
        });

        // 换绑手机, step 2: the code sent to the new phone
        server.route("mem.change.mobile.php", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                JSONObject m = req.member();
                String mobile = req.p("mobile");
                if (!mobile.equals(pendingMobiles.get(m.optString("id")))) {
                    throw new ApiError(4003, "验证码错误");
                }
                if (state().memberByMobile(mobile) != null) {
                    throw new ApiError(4002, "该手机号已注册");
                }
                state().checkCode(mobile, req.p("code"));
                pendingMobiles.remove(m.optString("id"));
                put(m, "mobile", mobile);
                return null;
            }
        });

        // 绑定邮箱: bound at once, a notice mail is "sent"
        server.route("mem.verify.email.php", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                JSONObject m = req.member();
                String email = req.p("email").trim();
                if (!email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[a-zA-Z]{2,}$")) {
                    throw new ApiError(4007, "邮箱格式不正确");
                }
                put(m, "email", email);
                mails.add(email + ": 您的邮箱已绑定到账号 " + m.optString("mobile"));
                System.out.println("[stub mail] " + email + ": 邮箱绑定 " + m.optString("mobile"));
                return null;
            }
        });

        // 个人资料: item = {"name", "nickname", "avatar"}; an empty nickname or avatar keeps the old one
        server.route("mem.submit.memberinfo.php", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                JSONObject m = req.member();
                JSONObject item;
                try {
                    item = new JSONObject(req.p("item"));
                } catch (JSONException e) {
                    throw new ApiError(4009, "资料格式不正确");
                }
                put(m, "name", item.optString("name", m.optString("name")));
                if (!item.optString("nickname").isEmpty()) {
                    put(m, "nickname", item.optString("nickname"));
                }
                if (!item.optString("avatar").isEmpty()) {
                    put(m, "avatar", item.optString("avatar"));
                }
                return null;
            }
        });

        server.route("mem.get.memberinfo.php", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                return profile(req.member());
            }
        });

        // 退出登录: the token stops working
        server.route("mem.logout.member.php", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                req.member();
                state().tokens.remove(req.p("token"));
                return null;
            }
        });

        // 我的二维码名片 (MineCodeActivity's WebView)
        server.route("view.card.php", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                JSONObject m = state().memberByToken(req.p("token"));
                if (m == null) {
                    return StubServer.Raw.html("我的二维码", "<p>请先登录</p>");
                }
                return StubServer.Raw.html("我的二维码", "<h3>" + esc(displayName(m)) + "</h3>"
                        + "<p>" + esc(m.optString("level")) + "</p>"
                        + "<img src=\"http://images.example/card-" + m.optString("id") + ".png\" width=\"200\" height=\"200\">"
                        + "<p>手机: " + esc(m.optString("mobile")) + "</p>"
                        + "<p>扫一扫二维码, 加我为好友</p>");
            }
        });

        // 我的积分 (MinePointActivity's WebView)
        server.route("view.credit.php", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                JSONObject m = state().memberByToken(req.p("token"));
                if (m == null) {
                    return StubServer.Raw.html("我的积分", "<p>请先登录</p>");
                }
                return StubServer.Raw.html("我的积分", "<h3>" + esc(displayName(m)) + "</h3>"
                        + "<p>会员等级: " + esc(m.optString("level")) + "</p>"
                        + "<p>当前积分: " + m.optInt("credit") + "</p>");
            }
        });
    }

    private State state() {
        return server.state;
    }

    /** Seeded members (seed.json "member"."members"), kept with the ids written there. */
    private void seedMembers() {
        JSONArray list = state().seed.optJSONObject("member").optJSONArray("members");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject m = list.optJSONObject(i);
            state().members.put(m.optString("id"), m);
        }
    }

    private static String mobile(Request req) throws ApiError {
        String mobile = req.p("mobile").trim();
        if (!mobile.matches("^1\\d{10}$")) {
            throw new ApiError(4001, "手机号码格式不正确");
        }
        return mobile;
    }

    private static String password(Request req, String name) throws ApiError {
        if (req.p(name).isEmpty()) {
            throw new ApiError(4006, "密码不能为空");
        }
        return req.p(name);
    }

    /**
     * What the member calls return: {name, nickname, avatar, mobile, email, credit:int, level};
     * an email never bound is null, which the app reads as "not bound".
     */
    private static JSONObject profile(JSONObject m) {
        JSONObject o = new JSONObject();
        String[] keys = { "name", "nickname", "avatar", "mobile", "email", "level" };
        for (String k : keys) {
            put(o, k, k.equals("email") && m.optString(k).isEmpty() ? JSONObject.NULL : m.optString(k));
        }
        put(o, "credit", m.optInt("credit"));
        return o;
    }

    private static String displayName(JSONObject m) {
        return m.optString("name").isEmpty() ? m.optString("mobile") : m.optString("name");
    }

    private static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
