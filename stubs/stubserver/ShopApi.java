// Part of the stub back end (see StubServer): store home, categories, product lists, conditions, keywords,
// product detail, collect a product, add to cart (issue 6).
//
// shop.get.productlist.php: type 0 = category (value = a category value, matched as a prefix of the
// product's categoryid), 1 = keyword (value in name, kh or descript), 2 = all products, 3 = real price at
// least value. condition = [{"<filter name>":"<choice name>"}] keeps products whose property_table has that
// row; sort "price" orders by real price (is_asc "1" up, else down); start/limit page the result.
// The product's url is its picture-and-text page (productdetail.php); without "detail" it is the page
// that is shared (product.php).
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ShopApi {
    final StubServer server;

    ShopApi(StubServer server) {
        this.server = server;
        server.route("shop.get.mainpage.php", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                return StubServer.array(section().opt("home"));
            }
        });
        server.route("shop.get.productcategory.php", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                return server.state.seedArray("shop", "categories");
            }
        });
        server.route("shop.get.conditionlist.php", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                JSONArray a = section().optJSONObject("conditions").optJSONArray(req.p("type"));
                return a == null ? new JSONArray() : a;
            }
        });
        server.route("general.get.keywords.php", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                JSONArray words = section().optJSONObject("keywords").optJSONArray(req.p("type"));
                JSONArray a = new JSONArray();
                for (int i = 0; words != null && i < words.length(); i++) {
                    a.put(object("name", words.optString(i)));
                }
                return a;
            }
        });
        server.route("shop.get.productlist.php", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                return productList(req);
            }
        });
        server.route("shop.get.productinfo.php", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                JSONObject p = copy(product(req.p("id")));
                JSONArray comments = p.optJSONArray("comment_list");
                List<JSONObject> written = server.state.productComments.get(p.optString("id"));
                for (int i = 0; written != null && i < written.size(); i++) {
                    comments.put(written.get(i));
                }
                put(p, "appraise_count", comments.length());
                return StubServer.array(p);
            }
        });
        server.route("shop.collect.product.aspx", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                JSONObject m = req.member();
                String id = product(req.p("id")).optString("id");
                List<String> collected = State.of(server.state.productCollections, m);
                if (!collected.contains(id)) {
                    collected.add(id);
                }
                return null;
            }
        });
        server.route("shop.add.shoppingcartitem.aspx", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                JSONObject m = req.member();
                JSONObject p = product(req.p("id"));
                String specsn = req.p("specsn");
                boolean known = false;
                JSONArray spec = p.optJSONArray("spec");
                for (int i = 0; i < spec.length(); i++) {
                    known |= specsn.equals(spec.optJSONObject(i).optString("specsn"));
                }
                if (!known) {
                    throw new ApiError(4004, "该规格不存在");
                }
                int count = req.intParam("count", 0);
                if (count < 1) {
                    throw new ApiError(4001, "请选择购买数量");
                }
                List<JSONObject> cart = State.of(server.state.carts, m);
                for (JSONObject row : cart) {
                    if (row.optInt("pid") == p.optInt("id") && specsn.equals(row.optString("specsn"))) {
                        put(row, "count", row.optInt("count") + count);
                        return null;
                    }
                }
                JSONObject row = object("sid", server.state.nextId());
                put(row, "pid", p.optInt("id"));
                put(row, "specsn", specsn);
                put(row, "count", count);
                cart.add(row);
                return null;
            }
        });
        server.route("productdetail.php", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                JSONObject p = product(req.p("id"));
                StringBuilder body = new StringBuilder("<h3>" + p.optString("name") + "</h3><p>" + p.optString("descript") + "</p>");
                JSONArray banner = p.optJSONArray("banner");
                for (int i = 0; i < banner.length(); i++) {
                    body.append("<img src=\"").append(banner.optString(i)).append("\" width=\"100%\">");
                }
                return StubServer.Raw.html(p.optString("name"), body.toString());
            }
        });
        server.route("product.php", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                JSONObject p = product(req.p("id"));
                return StubServer.Raw.html(p.optString("name"), "<img src=\"" + p.optString("pic") + "\" width=\"100%\"><h3>"
                        + p.optString("name") + "</h3><p>￥" + p.optJSONArray("price").optString(1) + "</p><p>"
                        + p.optString("descript") + "</p>");
            }
        });
    }

    private JSONObject section() {
        return server.state.seed.optJSONObject("shop");
    }

    /** The seeded product with that id, or 4004. */
    JSONObject product(String id) throws ApiError {
        JSONObject p = server.state.products.get(id.trim());
        if (p == null) {
            throw new ApiError(4004, "商品不存在");
        }
        return p;
    }

    private JSONArray productList(Request req) throws ApiError {
        String type = req.p("type");
        String value = req.p("value");
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject p : server.state.products.values()) {
            boolean match;
            if ("0".equals(type)) {
                match = p.optString("categoryid").startsWith(value);
            } else if ("1".equals(type)) {
                match = p.optString("name").contains(value) || p.optString("kh").contains(value)
                        || p.optString("descript").contains(value);
            } else if ("2".equals(type)) {
                match = true;
            } else if ("3".equals(type)) {
                match = p.optJSONArray("price").optInt(1) >= req.intParam("value", 0);
            } else {
                throw new ApiError(4001, "未知的列表类型");
            }
            if (match && hasProperties(p, req.p("condition"))) {
                found.add(p);
            }
        }
        if ("price".equals(req.p("sort"))) {
            final int up = "1".equals(req.p("is_asc")) ? 1 : -1;
            Collections.sort(found, new Comparator<JSONObject>() {
                public int compare(JSONObject a, JSONObject b) {
                    return up * (a.optJSONArray("price").optInt(1) - b.optJSONArray("price").optInt(1));
                }
            });
        }
        int start = req.intParam("start", 0);
        int end = Math.min(found.size(), start + req.intParam("limit", 10));
        JSONArray a = new JSONArray();
        for (int i = start; i < end; i++) {
            JSONObject p = found.get(i);
            JSONObject row = object("id", p.opt("id"));
            for (String k : new String[] { "categoryid", "price", "pic", "url", "name" }) {
                put(row, k, p.opt(k));
            }
            a.put(row);
        }
        return a;
    }

    /** Whether every {"name":"choice"} of the condition JSON is a row of the product's property_table. */
    private static boolean hasProperties(JSONObject p, String condition) throws ApiError {
        if (condition.trim().isEmpty()) {
            return true;
        }
        try {
            JSONArray wanted = new JSONArray(condition);
            JSONArray table = p.optJSONArray("property_table");
            for (int i = 0; i < wanted.length(); i++) {
                JSONObject w = wanted.getJSONObject(i);
                JSONArray names = w.names();
                for (int j = 0; names != null && j < names.length(); j++) {
                    boolean has = false;
                    for (int k = 0; k < table.length(); k++) {
                        has |= w.optString(names.getString(j)).equals(table.getJSONObject(k).optString(names.getString(j), null));
                    }
                    if (!has) {
                        return false;
                    }
                }
            }
            return true;
        } catch (JSONException e) {
            throw new ApiError(4001, "筛选条件有误");
        }
    }

    private static JSONObject copy(JSONObject o) {
        try {
            return new JSONObject(o.toString());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    private static JSONObject object(String key, Object value) {
        return put(new JSONObject(), key, value);
    }

    private static JSONObject put(JSONObject o, String key, Object value) {
        try {
            return o.put(key, value);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
