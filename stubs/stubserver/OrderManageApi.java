// Part of the stub back end (see StubServer): order lists by state, order detail, cancel, delete, receive, logistics, returns, product comments, addresses (issue 8); shipping an order, the merchant's side.
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderManageApi {
    final StubServer server;

    OrderManageApi(StubServer server) {
        this.server = server;

        // Orders of the member, newest first; "condition" = one status, "start"/"limit" = paging. Hidden ones left out.
        server.route("shop.get.orderlist.aspx", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                List<JSONObject> orders = State.of(state().orders, req.member());
                int start = req.intParam("start", 0);
                int limit = req.intParam("limit", Integer.MAX_VALUE);
                JSONArray out = new JSONArray();
                int skipped = 0;
                for (int i = orders.size() - 1; i >= 0 && out.length() < limit; i--) {
                    JSONObject o = orders.get(i);
                    if (o.optBoolean("hidden") || !req.p("condition").isEmpty() && !req.p("condition").equals(o.optString("status"))) {
                        continue;
                    }
                    if (skipped++ < start) {
                        continue;
                    }
                    out.put(obj("id", o.optInt("id"), "sn", o.optString("sn"), "status", o.optString("status"),
                            "total_count", o.optInt("total_count"), "total_amount", o.optInt("total_amount"),
                            "sonlist", sonlist(o)));
                }
                return out;
            }
        });

        // One order in full; times not reached yet come back as "".
        server.route("shop.get.orderinfo.aspx", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                JSONObject o = order(req);
                JSONArray presents = new JSONArray();
                JSONArray gifts = o.optJSONArray("present_list");
                for (int i = 0; gifts != null && i < gifts.length(); i++) {
                    JSONObject g = gifts.optJSONObject(i);
                    JSONObject p = state().products.get(g.optString("pid"));
                    presents.put(obj("pid", g.optInt("pid"), "specsn", g.optString("specsn"), "count", g.optInt("count"),
                            "pic", g.optString("pic"), "name", p == null ? "" : p.optString("name"), "price", 0, "did", 0));
                }
                JSONObject a = o.optJSONObject("address");
                return StubServer.array(obj("addressid", o.optInt("addressid"),
                        "addressobj", a == null ? new JSONArray() : StubServer.array(a),
                        "card_list", orEmpty(o.optJSONArray("card_list")), "code", o.optString("code"),
                        "createtime", o.optString("createtime"), "credit", o.optString("credit", "0"),
                        "delivertime", o.optString("delivertime"), "invoice", orEmpty(o.optJSONArray("invoice")),
                        "message", o.optString("message"), "paytime", o.optString("paytime"),
                        "present_list", presents, "sn", o.optString("sn"), "sonlist", sonlist(o),
                        "status", o.optInt("status"), "total_amount", String.valueOf(o.optInt("total_amount")),
                        "total_count", o.optInt("total_count")));
            }
        });

        server.route("shop.cancel.order.aspx", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                JSONObject o = order(req);
                move(o, 664, "只有待付款的订单可以取消", 496);
                return null;
            }
        });

        server.route("shop.hide.order.aspx", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                JSONObject o = order(req);
                if (o.optInt("status") != 664) {
                    throw new ApiError(4009, "只有已取消的订单可以删除");
                }
                put(o, "hidden", true);
                return null;
            }
        });

        server.route("shop.receive.order.aspx", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                JSONObject o = order(req);
                move(o, 499, "订单尚未发货", 498);
                JSONObject a = o.optJSONObject("address");
                track(o, now(), "[" + (a == null ? "" : a.optString("city")) + "] 快件已签收，签收人："
                        + (a == null ? "" : a.optString("receiver")));
                return null;
            }
        });

        // The tracking lines of a shipped order (by sn), newest first, each [time, content].
        server.route("general.get.sfexpressinfo.php", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                for (JSONObject o : State.of(state().orders, req.member())) {
                    if (o.optString("sn").equals(req.p("sn"))) {
                        return orEmpty(o.optJSONArray("logistics"));
                    }
                }
                throw new ApiError(4004, "没有该运单的物流信息");
            }
        });

        // A return request for a paid or received order: reason and amount (at most what was paid).
        server.route("shop.return.order.aspx", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                JSONObject o = order(req);
                int amount = req.intParam("amount", -1);
                if (req.p("reason").trim().isEmpty() || amount < 0 || amount > o.optInt("total_amount")) {
                    throw new ApiError(4001, "请填写退货原因和不超过实付金额的退款金额");
                }
                move(o, 837, "该订单不能申请退货", 497, 499);
                put(o, "returnreason", req.p("reason"));
                put(o, "returnamount", amount);
                return null;
            }
        });

        // A comment on a product (id = pid) of one of the member's received orders (did = its order line).
        server.route("shop.comment.orderproduct.aspx", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                JSONObject m = req.member();
                if (req.p("comment").trim().isEmpty()) {
                    throw new ApiError(4001, "评价内容不能为空");
                }
                for (JSONObject o : State.of(state().orders, m)) {
                    JSONArray items = orEmpty(o.optJSONArray("items"));
                    for (int i = 0; o.optInt("status") == 499 && i < items.length(); i++) {
                        JSONObject it = items.optJSONObject(i);
                        if (it.optString("did").equals(req.p("did")) && it.optString("pid").equals(req.p("id"))) {
                            String name = m.optString("nickname");
                            name = !name.isEmpty() ? name : !m.optString("name").isEmpty() ? m.optString("name") : m.optString("mobile");
                            List<JSONObject> comments = state().productComments.get(req.p("id"));
                            if (comments == null) {
                                comments = new ArrayList<JSONObject>();
                                state().productComments.put(req.p("id"), comments);
                            }
                            comments.add(obj("username", name, "useravatar", m.optString("avatar"),
                                    "createtime", String.valueOf(System.currentTimeMillis() / 1000), "content", req.p("comment")));
                            return null;
                        }
                    }
                }
                throw new ApiError(4004, "只能评价已签收订单中的商品");
            }
        });

        server.route("shop.get.addresslist.aspx", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                return new JSONArray(State.of(state().addresses, req.member()));
            }
        });

        // "address" = JSON {id ("" adds), receiver, mobile, province, city, [district], zipcode, address, is_default}.
        server.route("shop.submit.address.aspx", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                List<JSONObject> list = State.of(state().addresses, req.member());
                JSONObject in;
                try {
                    in = new JSONObject(req.p("address"));
                } catch (JSONException e) {
                    throw new ApiError(4001, "地址格式错误");
                }
                if (in.optString("receiver").isEmpty() || in.optString("mobile").isEmpty()
                        || in.optString("province").isEmpty() || in.optString("city").isEmpty()) {
                    throw new ApiError(4001, "请填写收货人、电话和所在地区");
                }
                JSONObject a = in.optString("id").isEmpty() ? null : address(list, in.optString("id"));
                if (a == null) {
                    a = obj("id", state().nextId());
                    list.add(a);
                }
                for (String k : new String[] {"receiver", "mobile", "province", "city", "district", "zipcode", "address"}) {
                    put(a, k, in.optString(k));
                }
                put(a, "is_default", in.optInt("is_default"));
                for (JSONObject other : list) {
                    if (other != a && in.optInt("is_default") == 1) {
                        put(other, "is_default", 0);
                    }
                }
                return null;
            }
        });

        server.route("shop.delete.address.aspx", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                List<JSONObject> list = State.of(state().addresses, req.member());
                list.remove(address(list, req.p("id")));
                return null;
            }
        });
    }

    /**
     * The merchant ships an order (497 paid or 606 to ship → 498): the courier's route from the seed
     * ("orderManage"."route", "{city}" = the receiver's city) is recorded as its tracking lines, an hour
     * apart and ending now, newest first; delivertime is the time of the first line.
     */
    public void ship(String orderId) throws ApiError {
        synchronized (state()) {
            for (List<JSONObject> orders : state().orders.values()) {
                for (JSONObject o : orders) {
                    if (o.optString("id").equals(orderId)) {
                        move(o, 498, "订单不是待发货状态", 497, 606);
                        JSONArray route = state().seedArray("orderManage", "route");
                        JSONObject a = o.optJSONObject("address");
                        long t = System.currentTimeMillis() - (route.length() - 1) * 3600000L;
                        put(o, "delivertime", time(t));
                        for (int i = 0; i < route.length(); i++) {
                            track(o, time(t + i * 3600000L), route.optString(i)
                                    .replace("{city}", a == null ? "" : a.optString("city")));
                        }
                        return;
                    }
                }
            }
            throw new ApiError(4004, "订单不存在");
        }
    }

    private State state() {
        return server.state;
    }

    /** The member's visible order named by the "id" parameter. */
    private JSONObject order(Request req) throws ApiError {
        for (JSONObject o : State.of(state().orders, req.member())) {
            if (o.optString("id").equals(req.p("id")) && !o.optBoolean("hidden")) {
                return o;
            }
        }
        throw new ApiError(4004, "订单不存在");
    }

    private static JSONObject address(List<JSONObject> list, String id) throws ApiError {
        for (JSONObject a : list) {
            if (a.optString("id").equals(id)) {
                return a;
            }
        }
        throw new ApiError(4004, "地址不存在");
    }

    /** Moves the order to status {@code to} if it is in one of {@code from}, else answers msg. */
    private static void move(JSONObject o, int to, String msg, int... from) throws ApiError {
        for (int f : from) {
            if (o.optInt("status") == f) {
                put(o, "status", to);
                return;
            }
        }
        throw new ApiError(4009, msg);
    }

    /** Adds a tracking line at the top (newest first). */
    private static void track(JSONObject o, String time, String content) {
        JSONArray old = orEmpty(o.optJSONArray("logistics"));
        JSONArray lines = StubServer.array(StubServer.array(time, content));
        for (int i = 0; i < old.length(); i++) {
            lines.put(old.opt(i));
        }
        put(o, "logistics", lines);
    }

    private static JSONArray sonlist(JSONObject o) {
        JSONArray out = new JSONArray();
        JSONArray items = orEmpty(o.optJSONArray("items"));
        for (int i = 0; i < items.length(); i++) {
            JSONObject it = items.optJSONObject(i);
            out.put(obj("did", it.optInt("did"), "pid", it.optInt("pid"), "specsn", it.optString("specsn"),
                    "count", it.optInt("count"), "pic", it.optString("pic"), "name", it.optString("name"),
                    "price", it.optInt("price")));
        }
        return out;
    }

    private static JSONArray orEmpty(JSONArray a) {
        return a == null ? new JSONArray() : a;
    }

    static String now() {
        return time(System.currentTimeMillis());
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    private static void put(JSONObject o, String k, Object v) {
        try {
            o.put(k, v);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            put(o, (String) kv[i], kv[i + 1]);
        }
        return o;
    }
}
