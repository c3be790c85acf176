// Part of the stub back end (see StubServer): articles, authors, appraise, collect, comments, article and
// product collections (issue 10).
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MagazineApi {
    final StubServer server;
    /** Authors by id, from seed.json "magazine"."authors": {id, name, avatar, desc, backimg}. */
    public final Map<String, JSONObject> authors = new LinkedHashMap<String, JSONObject>();
    /**
     * Articles, newest first, from seed.json "magazine"."articles": {id:int, authorid, title, pic, pubtime,
     * productid:int (the related product), appraise:int, content}. Each has its page at {@link #url}.
     */
    public final List<JSONObject> articles = new ArrayList<JSONObject>();
    /** Per article id: comments, oldest first, {memberid, name, content, createtime}. */
    public final Map<String, List<JSONObject>> comments = new HashMap<String, List<JSONObject>>();

    MagazineApi(StubServer server) {
        this.server = server;
        JSONArray a = server.state.seedArray("magazine", "authors");
        for (int i = 0; i < a.length(); i++) {
            authors.put(a.optJSONObject(i).optString("id"), a.optJSONObject(i));
        }
        a = server.state.seedArray("magazine", "articles");
        for (int i = 0; i < a.length(); i++) {
            articles.add(a.optJSONObject(i));
        }

        // The magazine list and the article search: keyword (in title or text), start (offset), limit ("" = all).
        server.route("maga.get.articlelist.php", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                List<JSONObject> found = new ArrayList<JSONObject>();
                for (JSONObject art : articles) {
                    if (art.optString("title").contains(req.p("keyword")) || art.optString("content").contains(req.p("keyword"))) {
                        found.add(art);
                    }
                }
                JSONArray out = new JSONArray();
                for (JSONObject art : page(found, req)) {
                    out.put(obj("pic", art.optString("pic"), "title", art.optString("title"), "id", art.optString("id"),
                            "url", url(art), "authorid", art.optString("authorid"), "pubtime", art.optString("pubtime")));
                }
                return out;
            }
        });

        // One author's articles: data[0] is the author, data[1..] the articles.
        server.route("maga.get.articlebyauthor.php", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                JSONObject author = authors.get(req.p("id"));
                if (author == null) {
                    throw new ApiError(4102, "作者不存在");
                }
                List<JSONObject> own = new ArrayList<JSONObject>();
                for (JSONObject art : articles) {
                    if (art.optString("authorid").equals(req.p("id"))) {
                        own.add(art);
                    }
                }
                JSONArray out = new JSONArray();
                out.put(obj("avatar", author.optString("avatar"), "name", author.optString("name"),
                        "desc", author.optString("desc"), "backimg", author.optString("backimg")));
                for (JSONObject art : page(own, req)) {
                    out.put(obj("pic", art.optString("pic"), "title", art.optString("title"), "id", art.optString("id"),
                            "url", url(art), "pubtime", art.optString("pubtime"), "appraise", art.optInt("appraise")));
                }
                return out;
            }
        });

        // A member likes an article: its count goes up by one.
        server.route("maga.appraise.article.php", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                req.member();
                JSONObject art = article(req.p("id"));
                put(art, "appraise", art.optInt("appraise") + 1);
                return null;
            }
        });

        server.route("maga.collect.article.php", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                List<String> mine = State.of(server.state.articleCollections, req.member());
                String id = article(req.p("id")).optString("id");
                if (mine.contains(id)) {
                    throw new ApiError(4103, "您已收藏过这篇文章");
                }
                mine.add(id);
                return null;
            }
        });

        server.route("maga.cancel.articlecollect.php", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                if (!State.of(server.state.articleCollections, req.member()).remove(req.p("id"))) {
                    throw new ApiError(4104, "这篇文章不在您的收藏中");
                }
                return null;
            }
        });

        // The member's collected articles, with their authors.
        server.route("maga.get.collectionlist.php", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                List<JSONObject> found = new ArrayList<JSONObject>();
                for (String id : State.of(server.state.articleCollections, req.member())) {
                    found.add(article(id));
                }
                JSONArray out = new JSONArray();
                for (JSONObject art : page(found, req)) {
                    JSONObject author = authors.get(art.optString("authorid"));
                    out.put(obj("pic", art.optString("pic"), "title", art.optString("title"), "id", art.optInt("id"),
                            "url", url(art), "avatar", author.optString("avatar"), "appraise", art.optInt("appraise"),
                            "author", author.optString("id"), "name", author.optString("name")));
                }
                return out;
            }
        });

        // A comment on an article; the article's page lists them.
        server.route("maga.submit.comment.php", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                JSONObject m = req.member();
                JSONObject art = article(req.p("id"));
                if (req.p("comment").trim().isEmpty()) {
                    throw new ApiError(4105, "留言内容不能为空");
                }
                String name = m.optString("nickname").isEmpty() ? m.optString("mobile") : m.optString("nickname");
                List<JSONObject> list = comments.get(art.optString("id"));
                if (list == null) {
                    list = new ArrayList<JSONObject>();
                    comments.put(art.optString("id"), list);
                }
                list.add(obj("memberid", m.optString("id"), "name", name, "content", req.p("comment"),
                        "createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
                return null;
            }
        });

        // The member's collected products (ids in state.productCollections), price = the real price.
        server.route("shop.get.collectionlist.aspx", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                List<JSONObject> found = new ArrayList<JSONObject>();
                for (String id : State.of(server.state.productCollections, req.member())) {
                    if (server.state.products.containsKey(id)) {
                        found.add(server.state.products.get(id));
                    }
                }
                JSONArray out = new JSONArray();
                for (JSONObject p : page(found, req)) {
                    out.put(obj("pic", p.optString("pic"), "name", p.optString("name"),
                            "price", p.optJSONArray("price").optInt(1), "url", p.optString("url"), "id", p.optInt("id")));
                }
                return out;
            }
        });

        server.route("shop.cancel.productcollect.aspx", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                if (!State.of(server.state.productCollections, req.member()).remove(req.p("id"))) {
                    throw new ApiError(4106, "该商品不在您的收藏中");
                }
                return null;
            }
        });

        // The article's page as the app's WebView shows it, with the links the app handles itself.
        server.route("view.article.php", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                JSONObject art;
                try {
                    art = article(req.p("id"));
                } catch (ApiError e) {
                    return StubServer.Raw.html("文章不存在", "<p>文章不存在</p>");
                }
                String id = art.optString("id");
                JSONObject author = authors.get(art.optString("authorid"));
                JSONObject product = server.state.products.get(art.optString("productid"));
                StringBuilder b = new StringBuilder();
                b.append("<h1>").append(esc(art.optString("title"))).append("</h1>");
                b.append("<p><a href=\"local://get.articlelist.byauthor?authorid=").append(author.optString("id")).append("\">")
                        .append(esc(author.optString("name"))).append("</a> ").append(art.optString("pubtime")).append("</p>");
                b.append("<img src=\"").append(art.optString("pic")).append("\">");
                b.append("<p>").append(esc(art.optString("content"))).append("</p>");
                if (product != null) {
                    b.append("<p>相关商品: <a href=\"local://get.relatedproduct?id=").append(product.optString("id"))
                            .append("&amp;from=article\">").append(esc(product.optString("name"))).append("</a></p>");
                }
                b.append("<p><a href=\"local://submit.appraise?id=").append(id).append("&amp;from=article\">赞 ")
                        .append(art.optInt("appraise")).append("</a></p>");
                List<JSONObject> list = comments.get(id);
                b.append("<h3>留言 (").append(list == null ? 0 : list.size()).append(")</h3><ul>");
                if (list != null) {
                    for (JSONObject c : list) {
                        b.append("<li>").append(esc(c.optString("name"))).append(": ").append(esc(c.optString("content")))
                                .append(" <small>").append(c.optString("createtime")).append("</small></li>");
                    }
                }
                b.append("</ul>");
                return StubServer.Raw.html(esc(art.optString("title")), b.toString());
            }
        });
    }

    /** The address of an article's page. */
    public static String url(JSONObject article) {
        return "http://acms.example/view/view.article.php?id=" + article.optString("id") + "&from=app";
    }

    JSONObject article(String id) throws ApiError {
        for (JSONObject art : articles) {
            if (art.optString("id").equals(id)) {
                return art;
            }
        }
        throw new ApiError(4101, "文章不存在");
    }

    /** The part of a list that start (offset, "" = 0) and limit ("" = all) ask for. */
    static <T> List<T> page(List<T> list, Request req) {
        int start = Math.max(0, req.intParam("start", 0));
        int end = Math.min(list.size(), start + Math.max(0, req.intParam("limit", list.size())));
        return start >= end ? new ArrayList<T>() : new ArrayList<T>(list.subList(start, end));
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            put(o, (String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
