// Part of the stub back end (see StubServer): cart, order detail info (gifts, coupons, points), totals,
// coupons, submit, stock check, payment, WeChat prepay (issue 7).
//
// The cart list shows each row of server.state.carts with its product's kh, name, pic, url and real price
// (price[1]); its spec[] is the row's spec first, then the product's other specs (the cart screen takes
// spec 0 as the row's spec and offers them all in its spec dialog).
// A bill for a product_list [{pid, specsn, count}]: the goods amount is the sum of real price x count; the
// gifts are the seed's "order"."gifts" rules whose min_amount the goods amount reaches; a coupon (the
// member's, status "0", not expired) takes off the amount of the seed coupon with its sn when the goods
// amount reaches that coupon's min_amount; points count 1 yuan each, at most what is left to pay. A member
// gets the seed's coupons the first time one of these calls looks at its coupons. mem.get.cardlist.php
// lists the coupons still usable. The gifts are the server's (the present_list sent is not read).
// shop.submit.order.aspx takes the stock, uses the coupons and points, empties those cart rows and keeps an
// unpaid (496) order in State's format; bank transfer pays it (497).
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class OrderApi {
    final StubServer server;
    /** WeChat prepay orders handed out: {prepay_id, out_trade_no, nonce_str, member}. */
    public final List<JSONObject> prepays = new ArrayList<JSONObject>();

    OrderApi(StubServer server) {
        this.server = server;
        server.route("shop.get.shoppingcartlist.aspx", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                JSONArray list = new JSONArray();
                for (JSONObject row : State.of(state().carts, req.member())) {
                    JSONObject p = product(row.optString("pid"));
                    JSONObject item = object("sid", row.optInt("sid"));
                    put(item, "pid", row.optInt("pid"));
                    put(item, "kh", p.optString("kh"));
                    put(item, "count", row.optInt("count"));
                    put(item, "name", p.optString("name"));
                    put(item, "pic", p.optString("pic"));
                    put(item, "url", p.optString("url"));
                    put(item, "price", price(p));
                    JSONArray spec = StubServer.array(spec(p, row.optString("specsn")));
                    JSONArray all = p.optJSONArray("spec");
                    for (int i = 0; i < all.length(); i++) {
                        if (!row.optString("specsn").equals(all.optJSONObject(i).optString("specsn"))) {
                            spec.put(all.optJSONObject(i));
                        }
                    }
                    put(item, "spec", spec);
                    list.put(item);
                }
                return list;
            }
        });
        // A row's spec and count (id = pid, sid = the row).
        server.route("shop.update.shoppingcartitem.aspx", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                JSONObject row = null;
                for (JSONObject r : State.of(state().carts, req.member())) {
                    if (r.optString("sid").equals(req.p("sid").trim())) {
                        row = r;
                    }
                }
                if (row == null || !row.optString("pid").equals(req.p("id").trim())) {
                    throw new ApiError(4004, "购物车中没有该商品");
                }
                JSONObject spec = spec(product(row.optString("pid")), req.p("specsn"));
                int count = req.intParam("count", 0);
                if (count < 1) {
                    throw new ApiError(4001, "请选择购买数量");
                }
                if (count > spec.optInt("stock")) {
                    throw new ApiError(4002, "库存不足");
                }
                put(row, "specsn", spec.optString("specsn"));
                put(row, "count", count);
                return null;
            }
        });
        // idlist = "[sid,...]".
        server.route("shop.remove.shoppingcartitem.aspx", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                JSONObject m = req.member();
                JSONArray ids;
                try {
                    ids = new JSONArray(req.p("idlist"));
                } catch (JSONException e) {
                    ids = new JSONArray();
                }
                if (ids.length() == 0) {
                    throw new ApiError(4001, "请选择要删除的商品");
                }
                List<String> sids = new ArrayList<String>();
                for (int i = 0; i < ids.length(); i++) {
                    sids.add(ids.optString(i));
                }
                for (Iterator<JSONObject> it = State.of(state().carts, m).iterator(); it.hasNext();) {
                    if (sids.contains(it.next().optString("sid"))) {
                        it.remove();
                    }
                }
                return null;
            }
        });
        server.route("shop.get.orderdetailinfo.aspx", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                JSONObject m = req.member();
                Bill bill = new Bill(m, req.p("product_list"), "", 0);
                JSONArray cards = new JSONArray();
                for (JSONObject c : coupons(m)) {
                    if (usable(c) && bill.amount >= couponRule(c).optInt("min_amount")) {
                        JSONObject card = object("cid", c.optString("id"));
                        put(card, "sn", c.optString("sn"));
                        put(card, "title", c.optString("title"));
                        put(card, "pic", c.optString("pic"));
                        put(card, "descript", c.optString("desc"));
                        cards.put(card);
                    }
                }
                JSONObject info = object("detail", bill.lines);
                put(info, "present_list", bill.gifts);
                put(info, "card_list", cards);
                put(info, "available_credit", Math.min(m.optInt("credit"), bill.amount));
                put(info, "total_amount", bill.total);
                return StubServer.array(info);
            }
        });
        // data = [total, [detail lines]].
        server.route("shop.calculate.ordertotalamount.aspx", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                Bill bill = new Bill(req.member(), req.p("product_list"), req.p("card_list"), req.intParam("credit", -1));
                return StubServer.array(bill.total, bill.lines);
            }
        });
        server.route("mem.get.cardlist.php", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                JSONArray list = new JSONArray();
                for (JSONObject c : coupons(req.member())) {
                    if (usable(c)) {
                        list.put(c);
                    }
                }
                return list;
            }
        });
        server.route("shop.submit.order.aspx", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                JSONObject m = req.member();
                JSONObject address = null;
                for (JSONObject a : State.of(state().addresses, m)) {
                    if (a.optString("id").equals(req.p("addressid").trim())) {
                        address = a;
                    }
                }
                if (req.p("addressid").trim().isEmpty()) {
                    throw new ApiError(4001, "请选择收货地址");
                }
                if (address == null) {
                    throw new ApiError(4004, "地址不存在");
                }
                Bill bill = new Bill(m, req.p("product_list"), req.p("card_list"), req.intParam("credit", -1));
                JSONArray invoice = parse(req.p("invoice"), "发票信息有误");
                JSONObject inv = invoice.optJSONObject(0);
                if (inv != null && "1".equals(inv.optString("give")) && "1".equals(inv.optString("type"))
                        && inv.optString("title").trim().isEmpty()) {
                    throw new ApiError(4001, "请填写发票抬头");
                }
                for (int i = 0; i < bill.items.length(); i++) {
                    if (bill.specs.get(i).optInt("stock") < bill.items.optJSONObject(i).optInt("count")) {
                        throw new ApiError(4002, "库存不足");
                    }
                }
                List<JSONObject> cart = State.of(state().carts, m);
                for (int i = 0; i < bill.items.length(); i++) {
                    JSONObject item = bill.items.optJSONObject(i);
                    put(bill.specs.get(i), "stock", bill.specs.get(i).optInt("stock") - item.optInt("count"));
                    put(item, "did", state().nextId());
                    for (Iterator<JSONObject> it = cart.iterator(); it.hasNext();) {
                        JSONObject row = it.next();
                        if (row.optInt("pid") == item.optInt("pid") && row.optString("specsn").equals(item.optString("specsn"))) {
                            it.remove();
                        }
                    }
                }
                JSONArray cards = new JSONArray();
                for (JSONObject c : bill.coupons) {
                    put(c, "status", "1");
                    JSONObject card = object("id", c.optInt("id"));
                    put(card, "sn", c.optString("sn"));
                    put(card, "title", c.optString("title"));
                    put(card, "pic", c.optString("pic"));
                    put(card, "desc", c.optString("desc"));
                    cards.put(card);
                }
                put(m, "credit", m.optInt("credit") - bill.credit);
                int id = state().nextId();
                JSONObject o = object("id", id);
                put(o, "sn", "YC" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id);
                put(o, "status", 496);
                put(o, "hidden", false);
                put(o, "addressid", address.optInt("id"));
                put(o, "address", copy(address));
                put(o, "items", bill.items);
                put(o, "present_list", bill.gifts);
                put(o, "card_list", cards);
                put(o, "credit", bill.credit);
                put(o, "code", req.p("code"));
                put(o, "invoice", invoice);
                put(o, "message", req.p("message"));
                put(o, "total_amount", bill.total);
                put(o, "total_count", bill.count);
                put(o, "createtime", now());
                put(o, "paytime", "");
                put(o, "delivertime", "");
                put(o, "logistics", new JSONArray());
                put(o, "returnreason", "");
                put(o, "returnamount", 0);
                State.of(state().orders, m).add(o);
                JSONObject answer = object("id", id);
                put(answer, "total_amount", bill.total);
                put(answer, "message", req.p("message"));
                put(answer, "sn", o.optString("sn"));
                return StubServer.array(answer);
            }
        });
        // data = [1] when the member's order (id) can be paid: it is unpaid (its stock was taken when submitted).
        server.route("shop.check.orderstock.aspx", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                JSONObject o = order(req.member(), req.p("id"));
                return StubServer.array(o != null && o.optInt("status") == 496 && !o.optBoolean("hidden") ? 1 : 0);
            }
        });
        server.route("shop.pay.orderbybanktrans.aspx", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                JSONObject o = order(req.member(), req.p("id"));
                if (o == null) {
                    throw new ApiError(4004, "订单不存在");
                }
                if (o.optInt("status") != 496) {
                    throw new ApiError(4009, "该订单不是待付款订单");
                }
                put(o, "status", 497);
                put(o, "paytime", now());
                return null;
            }
        });
        // WeChat prepay (统一下单) for the trade number in id: a prepay id is handed out and kept; nothing is paid here.
        server.route("shop.weixin.prepay.aspx", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                JSONObject m = req.member();
                if (req.p("id").isEmpty()) {
                    throw new ApiError(4001, "缺少订单号");
                }
                JSONObject prepay = object("prepay_id", "wx" + System.currentTimeMillis() + state().nextId());
                put(prepay, "out_trade_no", req.p("id"));
                put(prepay, "nonce_str", req.p("nonce_str"));
                put(prepay, "member", m.optString("id"));
                prepays.add(prepay);
                return StubServer.array(prepay.optString("prepay_id"));
            }
        });
    }

    /** What a product list costs the member with the coupons (ids "[cid,...]") and points given. */
    class Bill {
        /** {pid, specsn, name, pic, price, count}, as an order keeps its items (did added on submit). */
        final JSONArray items = new JSONArray();
        /** The seed spec record of each item, whose stock a submit takes. */
        final List<JSONObject> specs = new ArrayList<JSONObject>();
        final JSONArray gifts = new JSONArray();
        final List<JSONObject> coupons = new ArrayList<JSONObject>();
        final JSONArray lines = new JSONArray();
        int amount, count, credit, total;

        Bill(JSONObject member, String productList, String cardList, int credit) throws ApiError {
            JSONArray list = parse(productList, "商品清单有误");
            if (list.length() == 0) {
                throw new ApiError(4001, "请选择要购买的商品");
            }
            for (int i = 0; i < list.length(); i++) {
                JSONObject wanted = list.optJSONObject(i);
                if (wanted == null) {
                    throw new ApiError(4001, "商品清单有误");
                }
                JSONObject p = product(wanted.optString("pid"));
                JSONObject spec = spec(p, wanted.optString("specsn"));
                int n = wanted.optInt("count", 0);
                if (n < 1) {
                    throw new ApiError(4001, "请选择购买数量");
                }
                JSONObject item = object("pid", p.optInt("id"));
                put(item, "specsn", spec.optString("specsn"));
                put(item, "name", p.optString("name"));
                put(item, "pic", p.optString("pic"));
                put(item, "price", price(p));
                put(item, "count", n);
                items.put(item);
                specs.add(spec);
                amount += price(p) * n;
                count += n;
            }
            lines.put("商品金额：￥" + amount);
            JSONArray rules = state().seedArray("order", "gifts");
            for (int i = 0; i < rules.length(); i++) {
                JSONObject rule = rules.optJSONObject(i);
                if (amount >= rule.optInt("min_amount")) {
                    JSONObject p = product(rule.optString("pid"));
                    JSONObject gift = object("pid", rule.optInt("pid"));
                    put(gift, "specsn", rule.optString("specsn"));
                    put(gift, "count", rule.optInt("count"));
                    put(gift, "pic", p.optString("pic"));
                    gifts.put(gift);
                    lines.put("赠品：" + p.optString("name") + " x" + rule.optInt("count"));
                }
            }
            total = amount;
            JSONArray cids = parse(cardList.trim().isEmpty() ? "[]" : cardList, "优惠券有误");
            for (int i = 0; i < cids.length(); i++) {
                JSONObject c = null;
                for (JSONObject mine : coupons(member)) {
                    if (mine.optString("id").equals(cids.optString(i))) {
                        c = mine;
                    }
                }
                if (c == null || !usable(c) || coupons.contains(c)) {
                    throw new ApiError(4009, "该优惠券不可用");
                }
                JSONObject rule = couponRule(c);
                if (amount < rule.optInt("min_amount")) {
                    throw new ApiError(4009, "订单金额未满足该优惠券的使用条件");
                }
                coupons.add(c);
                total -= rule.optInt("amount");
                lines.put("优惠券 " + c.optString("title") + "：-￥" + rule.optInt("amount"));
            }
            total = Math.max(total, 0);
            if (credit < 0 || credit > member.optInt("credit")) {
                throw new ApiError(4001, "可用积分不足");
            }
            this.credit = Math.min(credit, total);
            total -= this.credit;
            if (this.credit > 0) {
                lines.put("积分抵扣：-￥" + this.credit);
            }
        }
    }

    State state() {
        return server.state;
    }

    JSONObject product(String id) throws ApiError {
        JSONObject p = state().products.get(id.trim());
        if (p == null) {
            throw new ApiError(4004, "商品不存在");
        }
        return p;
    }

    static JSONObject spec(JSONObject product, String specsn) throws ApiError {
        JSONArray spec = product.optJSONArray("spec");
        for (int i = 0; i < spec.length(); i++) {
            if (spec.optJSONObject(i).optString("specsn").equals(specsn.trim())) {
                return spec.optJSONObject(i);
            }
        }
        throw new ApiError(4004, "该规格不存在");
    }

    /** The sale (real) price. */
    static int price(JSONObject product) {
        return product.optJSONArray("price").optInt(1);
    }

    /** The member's coupons; the seed's coupons on first use. */
    List<JSONObject> coupons(JSONObject member) {
        boolean first = !state().coupons.containsKey(member.optString("id"));
        List<JSONObject> list = State.of(state().coupons, member);
        JSONArray seed = state().seedArray("order", "coupons");
        for (int i = 0; first && i < seed.length(); i++) {
            JSONObject s = seed.optJSONObject(i);
            JSONObject c = object("id", state().nextId());
            put(c, "sn", s.optString("sn"));
            put(c, "title", s.optString("title"));
            put(c, "pic", s.optString("pic"));
            put(c, "desc", s.optString("desc"));
            put(c, "status", "0");
            put(c, "expiredtime", s.optString("expiredtime"));
            list.add(c);
        }
        return list;
    }

    /** The seed coupon (amount, min_amount) with the coupon's sn. */
    JSONObject couponRule(JSONObject coupon) {
        JSONArray seed = state().seedArray("order", "coupons");
        for (int i = 0; i < seed.length(); i++) {
            if (seed.optJSONObject(i).optString("sn").equals(coupon.optString("sn"))) {
                return seed.optJSONObject(i);
            }
        }
        return new JSONObject();
    }

    static boolean usable(JSONObject coupon) {
        return "0".equals(coupon.optString("status")) && coupon.optString("expiredtime").compareTo(now()) > 0;
    }

    JSONObject order(JSONObject member, String id) {
        for (JSONObject o : State.of(state().orders, member)) {
            if (o.optString("id").equals(id.trim())) {
                return o;
            }
        }
        return null;
    }

    static JSONArray parse(String json, String msg) throws ApiError {
        try {
            return new JSONArray(json);
        } catch (JSONException e) {
            throw new ApiError(4001, msg);
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static JSONObject copy(JSONObject o) {
        try {
            return new JSONObject(o.toString());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    static JSONObject object(String key, Object value) {
        return put(new JSONObject(), key, value);
    }

    static JSONObject put(JSONObject o, String key, Object value) {
        try {
            return o.put(key, value);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
