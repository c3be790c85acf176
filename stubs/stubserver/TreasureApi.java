// Part of the stub back end (see StubServer): treasure home, categories, lists, detail, submit, delete;
// wishes; the game entry (issue 9).
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TreasureApi {
    final StubServer server;
    /** Treasure categories {id:int, name, sn, pic}: seed.json "treasure"."categories", plus names items bring. */
    public final List<JSONObject> categories = new ArrayList<JSONObject>();
    /**
     * Per member id: treasures, oldest first, each {id:int, title, price (text as sent), boughttime,
     * descript, piclist:[url], certlist:[url], cid:int, cname}.
     */
    public final Map<String, List<JSONObject>> treasures = new HashMap<String, List<JSONObject>>();
    /** Per member id: wishes in the member's order, each {id:int, name, price:int, wishtime, url}. */
    public final Map<String, List<JSONObject>> wishes = new HashMap<String, List<JSONObject>>();
    /** Whether game.open.php lets members into the game (seed.json "treasure"."game_open"). */
    public boolean gameOpen;

    TreasureApi(StubServer server) {
        this.server = server;
        JSONArray seeded = server.state.seedArray("treasure", "categories");
        for (int i = 0; i < seeded.length(); i++) {
            categories.add(seeded.optJSONObject(i));
        }
        gameOpen = server.state.seed.optJSONObject("treasure").optBoolean("game_open");

        // head: the member's wish count, treasure count, total price and rank by total price among
        // members; category: every category with the member's count and latest picture in it
        server.route("treature.get.homepage.php", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                JSONObject m = req.member();
                List<JSONObject> mine = State.of(treasures, m);
                double amount = total(mine);
                int order = 1;
                for (List<JSONObject> other : treasures.values()) {
                    if (total(other) > amount) {
                        order++;
                    }
                }
                JSONArray category = new JSONArray();
                for (JSONObject c : categories) {
                    int count = 0;
                    String pic = c.optString("pic");
                    for (JSONObject t : mine) {
                        if (t.optInt("cid") == c.optInt("id")) {
                            count++;
                            if (t.optJSONArray("piclist").length() > 0) {
                                pic = t.optJSONArray("piclist").optString(0);
                            }
                        }
                    }
                    category.put(obj("id", c.optString("id"), "count", String.valueOf(count), "name", c.optString("name"),
                            "pic", pic));
                }
                JSONObject head = obj("order", String.valueOf(order), "total_wish", String.valueOf(State.of(wishes, m).size()),
                        "total_count", String.valueOf(mine.size()), "total_amount", String.valueOf(amount));
                return obj("head", StubServer.array(head), "category", category);
            }
        });

        server.route("treature.get.categorylist.php", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                req.member();
                JSONArray list = new JSONArray();
                for (JSONObject c : categories) {
                    list.put(obj("id", c.optString("id"), "name", c.optString("name"), "sn", c.optString("sn")));
                }
                return list;
            }
        });

        // type "1": the member's treasures whose name or description holds the keyword in value;
        // any other type (the list screen sends the category name): those of category id value
        server.route("treature.get.treaturelist.php", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                JSONObject m = req.member();
                String value = req.p("value");
                JSONArray list = new JSONArray();
                for (JSONObject t : State.of(treasures, m)) {
                    boolean hit = "1".equals(req.p("type"))
                            ? t.optString("title").contains(value) || t.optString("descript").contains(value)
                            : String.valueOf(t.optInt("cid")).equals(value);
                    if (hit) {
                        JSONArray pics = t.optJSONArray("piclist");
                        list.put(obj("id", t.optInt("id"), "pic", pics.length() > 0 ? pics.optString(0) : "",
                                "title", t.optString("title"), "pic_count", pics.length()));
                    }
                }
                return list;
            }
        });

        server.route("treature.get.treatureinfo.php", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                JSONObject t = treasure(req.member(), req.p("id"));
                return StubServer.array(obj("id", t.optInt("id"), "title", t.optString("title"),
                        "price", t.optString("price"), "boughttime", t.optString("boughttime"),
                        "descript", t.optString("descript"), "piclist", urls(t.optJSONArray("piclist")),
                        "certlist", urls(t.optJSONArray("certlist")), "cid", t.optInt("cid"), "cname", t.optString("cname")));
            }
        });

        // item {"id":""|"<id>", "name", "price", "descript", "piclist":[url], "certlist":[url], "cid",
        // "cname", "boughttime"}: an empty id adds, another edits the member's treasure; a cid that
        // names no category is looked up by cname, and a new name becomes a new category
        server.route("treature.submit.treature.php", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                JSONObject m = req.member();
                JSONObject item = item(req);
                String title = item.optString("name").trim();
                if (title.isEmpty()) {
                    throw new ApiError(4001, "宝物名称不能为空");
                }
                JSONObject c = null;
                for (JSONObject each : categories) {
                    if (each.optString("id").equals(item.optString("cid"))) {
                        c = each;
                    }
                }
                for (JSONObject each : categories) {
                    if (c == null && each.optString("name").equals(item.optString("cname"))) {
                        c = each;
                    }
                }
                if (c == null) {
                    if (item.optString("cname").trim().isEmpty()) {
                        throw new ApiError(4001, "宝物类型不能为空");
                    }
                    c = obj("id", server.state.nextId(), "name", item.optString("cname"), "sn", "", "pic", "");
                    categories.add(c);
                }
                JSONObject t;
                if (item.optString("id").isEmpty()) {
                    t = obj("id", server.state.nextId());
                    State.of(treasures, m).add(t);
                } else {
                    t = treasure(m, item.optString("id"));
                }
                put(t, "title", title);
                put(t, "price", item.optString("price"));
                put(t, "boughttime", item.optString("boughttime"));
                put(t, "descript", item.optString("descript"));
                put(t, "piclist", item.optJSONArray("piclist") == null ? new JSONArray() : item.optJSONArray("piclist"));
                put(t, "certlist", item.optJSONArray("certlist") == null ? new JSONArray() : item.optJSONArray("certlist"));
                put(t, "cid", c.optInt("id"));
                put(t, "cname", c.optString("name"));
                return null;
            }
        });

        server.route("treature.delete.treature.php", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                JSONObject m = req.member();
                State.of(treasures, m).remove(treasure(m, req.p("id")));
                return null;
            }
        });

        server.route("treature.get.wishlist.php", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                return new JSONArray(State.of(wishes, req.member()));
            }
        });

        // list "[id1,id2,...]": the member's wishes in that order (wishes not named keep their order, after)
        server.route("treature.submit.wishlist.php", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                List<JSONObject> list = State.of(wishes, req.member());
                JSONArray order;
                try {
                    order = new JSONArray(req.p("list"));
                } catch (JSONException e) {
                    throw new ApiError(4001, "排序数据有误");
                }
                List<JSONObject> sorted = new ArrayList<JSONObject>();
                for (int i = 0; i < order.length(); i++) {
                    for (JSONObject w : list) {
                        if (w.optInt("id") == order.optInt(i) && !sorted.contains(w)) {
                            sorted.add(w);
                        }
                    }
                }
                for (JSONObject w : list) {
                    if (!sorted.contains(w)) {
                        sorted.add(w);
                    }
                }
                list.clear();
                list.addAll(sorted);
                return null;
            }
        });

        // the wish list screen deletes through xUtils and reads success as a body holding "true"
        server.route("treature.delete.wish.php", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                JSONObject m = req.member();
                State.of(wishes, m).remove(wish(m, req.p("id")));
                return Boolean.TRUE;
            }
        });

        // item {"id":""|"<id>", "name", "price" (whole yuan), "pic", "wishtime"}: an empty id adds
        server.route("treature.submit.wish.php", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                JSONObject m = req.member();
                JSONObject item = item(req);
                String name = item.optString("name").trim();
                if (name.isEmpty()) {
                    throw new ApiError(4001, "愿望名称不能为空");
                }
                int price;
                try {
                    price = item.optString("price").trim().isEmpty() ? 0 : Integer.parseInt(item.optString("price").trim());
                } catch (NumberFormatException e) {
                    throw new ApiError(4001, "预计花费金额有误");
                }
                JSONObject w;
                if (item.optString("id").isEmpty()) {
                    w = obj("id", server.state.nextId());
                    State.of(wishes, m).add(w);
                } else {
                    w = wish(m, item.optString("id"));
                }
                put(w, "name", name);
                put(w, "price", price);
                put(w, "wishtime", item.optString("wishtime"));
                put(w, "url", item.optString("pic"));
                return null;
            }
        });

        server.route("game.open.php", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                return StubServer.array(String.valueOf(gameOpen));
            }
        });
    }

    private JSONObject treasure(JSONObject member, String id) throws ApiError {
        for (JSONObject t : State.of(treasures, member)) {
            if (String.valueOf(t.optInt("id")).equals(id.trim())) {
                return t;
            }
        }
        throw new ApiError(4004, "宝物不存在");
    }

    private JSONObject wish(JSONObject member, String id) throws ApiError {
        for (JSONObject w : State.of(wishes, member)) {
            if (String.valueOf(w.optInt("id")).equals(id.trim())) {
                return w;
            }
        }
        throw new ApiError(4004, "愿望不存在");
    }

    private static JSONObject item(Request req) throws ApiError {
        try {
            return new JSONObject(req.p("item"));
        } catch (JSONException e) {
            throw new ApiError(4001, "提交的数据有误");
        }
    }

    private static double total(List<JSONObject> list) {
        double sum = 0;
        for (JSONObject t : list) {
            try {
                sum += Double.parseDouble(t.optString("price").trim());
            } catch (NumberFormatException e) {
                // a price that is no number counts nothing
            }
        }
        return sum;
    }

    private static JSONArray urls(JSONArray list) {
        JSONArray a = new JSONArray();
        for (int i = 0; i < list.length(); i++) {
            a.put(obj("url", list.optString(i)));
        }
        return a;
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            put(o, (String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
