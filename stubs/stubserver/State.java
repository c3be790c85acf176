// Part of the stub back end (see StubServer): what every area shares, kept in memory: the seed
// (seed.json), members and their tokens, the verification "SMS" codes, and uploaded pictures.
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class State {
    /** The catalogue and other seeded data, read once from seed.json. */
    public final JSONObject seed;
    /** Members by id; each is {id, mobile, password, name, nickname, avatar, email, credit, level, clientid}. */
    public final Map<String, JSONObject> members = new HashMap<String, JSONObject>();
    /** token -> member id. */
    public final Map<String, String> tokens = new HashMap<String, String>();
    /** mobile (or email) -> the last verification code sent to it. */
    public final Map<String, String> codes = new HashMap<String, String>();
    /** Every "SMS" sent, in order, as "mobile: text". */
    public final List<String> sms = new ArrayList<String>();
    /** Uploaded pictures by key. */
    public final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    /** Products by id, from seed.json "shop"."products" (the record format is described there). */
    public final Map<String, JSONObject> products = new LinkedHashMap<String, JSONObject>();
    /** Per member id: cart rows {sid:int, pid:int, specsn, count:int}. */
    public final Map<String, List<JSONObject>> carts = new HashMap<String, List<JSONObject>>();
    /**
     * Per member id: orders, newest last, each {id:int, sn, status:int (496 unpaid, 497 paid, 606 to ship,
     * 498 shipped, 499 received, 664 cancelled, 837 return asked), hidden:boolean, addressid:int,
     * address:{the address record}, items:[{did:int, pid:int, specsn, name, pic, price:int, count:int}],
     * present_list:[{pid:int, specsn, count:int, pic}], card_list:[{id:int, sn, title, pic, desc}],
     * credit:int, code, invoice:[{give, type, title, content}], message, total_amount:int,
     * total_count:int, createtime, paytime, delivertime ("yyyy-MM-dd HH:mm:ss", "" until reached),
     * logistics:[[time, content], ...], returnreason, returnamount}.
     */
    public final Map<String, List<JSONObject>> orders = new HashMap<String, List<JSONObject>>();
    /** Per member id: addresses {id:int, receiver, mobile, province, city, district, zipcode, address, is_default:int}. */
    public final Map<String, List<JSONObject>> addresses = new HashMap<String, List<JSONObject>>();
    /** Per member id: coupons {id:int, sn, title, pic, desc, status ("0" usable, "1" used), expiredtime}. */
    public final Map<String, List<JSONObject>> coupons = new HashMap<String, List<JSONObject>>();
    /** Per member id: collected product ids, oldest first. */
    public final Map<String, List<String>> productCollections = new HashMap<String, List<String>>();
    /** Per member id: collected article ids, oldest first. */
    public final Map<String, List<String>> articleCollections = new HashMap<String, List<String>>();
    /** Per product id: comments members wrote {username, useravatar, createtime (unix seconds), content}. */
    public final Map<String, List<JSONObject>> productComments = new HashMap<String, List<JSONObject>>();
    private final Random random = new Random();
    private int nextId = 1000;

    State() {
        try {
            InputStream in = State.class.getResourceAsStream("/stubserver/seed.json");
            seed = new JSONObject(new String(StubServer.readAll(in), StandardCharsets.UTF_8));
            JSONArray list = seed.getJSONObject("shop").getJSONArray("products");
            for (int i = 0; i < list.length(); i++) {
                products.put(list.getJSONObject(i).getString("id"), list.getJSONObject(i));
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /** The member's list in a per-member map, made empty on first use. */
    public static <T> List<T> of(Map<String, List<T>> map, JSONObject member) {
        String id = member.optString("id");
        List<T> list = map.get(id);
        if (list == null) {
            list = new ArrayList<T>();
            map.put(id, list);
        }
        return list;
    }

    /** A fresh id, unique across the server. */
    public synchronized int nextId() {
        return nextId++;
    }

    /** A new member with the password hash the app sends (32 hex MD5). */
    public JSONObject newMember(String mobile, String password) {
        JSONObject m = new JSONObject();
        try {
            m.put("id", String.valueOf(nextId()));
            m.put("mobile", mobile);
            m.put("password", password);
            m.put("name", "");
            m.put("nickname", "");
            m.put("avatar", "");
            m.put("email", "");
            m.put("credit", 0);
            m.put("level", "普通会员");
            m.put("clientid", "");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        members.put(m.optString("id"), m);
        return m;
    }

    public JSONObject memberByToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : members.get(id);
    }

    public JSONObject memberByMobile(String mobile) {
        for (JSONObject m : members.values()) {
            if (mobile.equals(m.optString("mobile"))) {
                return m;
            }
        }
        return null;
    }

    /** Hands out a new token for the member. */
    public String login(JSONObject member) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
        tokens.put(token, member.optString("id"));
        return token;
    }

    /** Makes a six-digit code for the address, "sends" it (console + sms list) and keeps it. */
    public String sendCode(String to) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(to, code);
        sms.add(to + ": 您的验证码是" + code);
        System.out.println("[stub SMS] " + to + ": 验证码 " + code);
        return code;
    }

    /** Checks a code sent to the address; a code is good once. */
    public void checkCode(String to, String code) throws ApiError {
        if (code == null || code.isEmpty() || !code.equals(codes.get(to))) {
            throw new ApiError(4003, "验证码错误");
        }
        codes.remove(to);
    }

    /** GETs that ask for a picture: the upload hosts, or a path that names an image file. */
    boolean isImageRequest(Request req) {
        String p = req.path.toLowerCase();
        return uploads.containsKey(req.segment) || "images.example".equals(req.host) || "cdn.example".equals(req.host)
                || p.endsWith(".png") || p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".gif");
    }

    /** A deep copy of a seeded array, so that callers can change it. */
    public JSONArray seedArray(String section, String name) {
        try {
            JSONArray a = seed.getJSONObject(section).getJSONArray(name);
            return new JSONArray(a.toString());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
