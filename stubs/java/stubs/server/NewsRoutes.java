// Stand-in for the app's news server: posts, their detail, likes, favourites and shares, search
// keywords and authors (suggested, followed, follow/unfollow). Seed: data/news.json. Every call is a
// POST whose JSON body holds the common params (deviceId, ...) and the keys below; replies are
// {status, msg, data}.
//   content/post/ (and content/post/topic/{id}/{type}, content/post/author/{uid}[/{path}])
//                  uPref?, firstReq, refresh   -> data {posts:[post without content], uPref:{page}} (pages of 5; a first
//                                                 request or a refresh starts again at page 0)
//   content/post/{id}                           -> data post + {relatedPosts, contributeUsers, authorDescription}
//   content/post/search/keyword                 -> data [{keyword, popular, createTime}]
//   stats/post/{id}/like|dislike|prayer          -> likes + or - 1; data {likes}
//   stats/post/{id}/favourite|unfavourite|share|clickVerse|hide, vote/{n}, unvote/{n} -> kept per device
//   content/author/suggested/ | followed/ | {id} -> authors with "followed" for the calling device
//   stats/author/{id}/follow/ | unfollow/ | dislike | notification/subscribe | unsubscribe
//   content/comment/list/{postId} timestamp    -> data {list:[comment + replies {list, operator}], operator} (oldest
//                                                 first after the cursor, pages of 10; 3 replies under each)
//   content/comment/replies/{id} timestamp     -> the comment's replies after the cursor, as above
//   content/comment/create postId, content, commentId?, userId, name, picture -> data comment; a reply goes under the
//                                                 top comment of the one it answers, and its author gets a notification
//   system/notification/post/fetch | more timestamp (0 = newest), userId -> data {list, operator} (newest first, before
//                                                 the cursor, pages of 10; operator.end is the next cursor)
//   push/received msgId, event, id, displayed  -> kept
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

final class NewsRoutes implements Routes {
    static final int PAGE = 5;
    static final int COMMENTS = 10;
    static final int REPLIES = 3;

    @Override
    public void register(StandInServer server) {
        server.seed("news.json");

        server.route("content/post/search/keyword", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject k : req.store.list("newsKeywords")) out.add(k);
            return out;
        });
        server.route("content/post", req -> page(req, req.store.list("newsPosts")));
        server.route("content/post/topic/{id}/{type}", req -> page(req, req.store.where("newsPosts", "topicId", req.vars.get("id"))));
        server.route("content/post/author/{uid}", req -> page(req, req.store.where("newsPosts", "authorId", req.vars.get("uid"))));
        server.route("content/post/author/{uid}/{path}", req -> page(req, req.store.where("newsPosts", "authorId", req.vars.get("uid"))));
        server.route("content/post/{id}", NewsRoutes::detail);

        server.route("stats/post/{id}/{action}", NewsRoutes::postAction);
        server.route("stats/post/{id}/{action}/{n}", NewsRoutes::postAction);

        server.route("content/comment/list/{postId}", req -> comments(req, c -> c.get("postId").getAsString().equals(req.vars.get("postId"))
                && c.get("parentId").getAsString().isEmpty(), req.num("timestamp", 0), COMMENTS));
        server.route("content/comment/replies/{id}", req -> comments(req, c -> c.get("parentId").getAsString().equals(req.vars.get("id")),
                req.num("timestamp", 0), COMMENTS));
        server.route("content/comment/create", NewsRoutes::comment);
        server.route("system/notification/post/{which}", NewsRoutes::notifications);
        server.route("push/received", req -> req.store.add("pushReceipts", req.params));

        server.route("content/author/suggested", req -> {
            JsonArray authors = new JsonArray();
            for (JsonObject a : req.store.list("newsAuthors")) if (!followed(req, a)) authors.add(author(req, a));
            JsonObject data = new JsonObject();
            data.add("authors", authors);
            data.add("uPref", new JsonObject());
            return data;
        });
        server.route("content/author/followed", req -> {
            JsonArray authors = new JsonArray();
            for (JsonObject a : req.store.list("newsAuthors")) if (followed(req, a)) authors.add(author(req, a));
            return authors;
        });
        server.route("content/author/{id}", req -> {
            JsonObject a = req.store.find("newsAuthors", "id", req.vars.get("id"));
            return a == null ? StandInServer.notFound() : author(req, a);
        });
        server.route("stats/author/{id}/{action}", NewsRoutes::authorAction);
        server.route("stats/author/{id}/notification/{action}", req -> {
            mark(req, "newsSubscriptions", "authorId", req.vars.get("id"), req.vars.get("action").equals("subscribe"));
            return new JsonObject();
        });
    }

    static Object page(StandInServer.Request req, List<JsonObject> posts) {
        JsonElement pref = req.params.get("uPref");
        boolean restart = !"false".equals(req.param("firstReq", "true")) || !"false".equals(req.param("refresh", "true"))
                || pref == null || !pref.isJsonObject() || !pref.getAsJsonObject().has("page");
        int page = restart ? 0 : pref.getAsJsonObject().get("page").getAsInt() + 1;
        JsonArray out = new JsonArray();
        for (int i = page * PAGE; i < Math.min(posts.size(), (page + 1) * PAGE); i++) out.add(summary(posts.get(i)));
        JsonObject uPref = new JsonObject();
        uPref.addProperty("page", page);
        JsonObject data = new JsonObject();
        data.add("posts", out);
        data.add("uPref", uPref);
        return data;
    }

    /** A post as the lists show it: without its body. */
    private static JsonObject summary(JsonObject post) {
        JsonObject o = post.deepCopy();
        o.remove("content");
        return o;
    }

    private static Object detail(StandInServer.Request req) {
        JsonObject post = req.store.find("newsPosts", "id", req.vars.get("id"));
        if (post == null) return StandInServer.fail("no such post", null);
        JsonArray related = new JsonArray();
        for (JsonObject o : req.store.list("newsPosts")) {
            if (!o.get("id").equals(post.get("id")) && o.get("type").equals(post.get("type")) && related.size() < 3) related.add(summary(o));
        }
        post.add("relatedPosts", related);
        post.add("contributeUsers", new JsonArray());
        JsonObject a = req.store.find("newsAuthors", "id", post.has("authorId") ? post.get("authorId").getAsString() : "");
        post.addProperty("authorDescription", a != null && a.has("description") ? a.get("description").getAsString() : "");
        return post;
    }

    private static Object postAction(StandInServer.Request req) {
        String id = req.vars.get("id"), action = req.vars.get("action");
        JsonObject post = req.store.find("newsPosts", "id", id);
        if (post == null) return StandInServer.fail("no such post", null);
        int change = action.equals("like") || action.equals("prayer") ? 1 : action.equals("dislike") ? -1 : 0;
        if (change != 0) {
            post.addProperty("likes", Math.max(0, post.get("likes").getAsInt() + change));
        } else if (action.equals("share")) {
            post.addProperty("shares", (post.has("shares") ? post.get("shares").getAsInt() : 0) + 1);
        }
        req.store.upsert("newsPosts", "id", post);
        JsonObject done = new JsonObject();
        done.addProperty("postId", id);
        done.addProperty("action", action + (req.vars.containsKey("n") ? "/" + req.vars.get("n") : ""));
        done.addProperty("deviceId", req.param("deviceId", ""));
        done.addProperty("source", req.param("source", ""));
        req.store.add("newsActions", done);
        if (action.equals("favourite") || action.equals("unfavourite")) mark(req, "newsFavourites", "postId", id, action.equals("favourite"));
        JsonObject data = new JsonObject();
        data.add("likes", post.get("likes"));
        return data;
    }

    private static Object authorAction(StandInServer.Request req) {
        String id = req.vars.get("id"), action = req.vars.get("action");
        JsonObject a = req.store.find("newsAuthors", "id", id);
        if (a == null) return StandInServer.fail("no such author", null);
        if (action.equals("follow") || action.equals("unfollow")) {
            boolean follow = action.equals("follow");
            if (followed(req, a) != follow) {
                a.addProperty("followers", Math.max(0, a.get("followers").getAsInt() + (follow ? 1 : -1)));
                req.store.upsert("newsAuthors", "id", a);
            }
            mark(req, "newsFollows", "authorId", id, follow);
        } else {
            mark(req, "newsHidden", "authorId", id, true);
        }
        return author(req, a);
    }

    /** The comments that pass the filter, after the cursor, oldest first; a top comment with its first replies. */
    private static JsonObject comments(StandInServer.Request req, Predicate<JsonObject> filter, long after, int size) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject c : req.store.list("newsComments")) if (filter.test(c) && c.get("createTime").getAsLong() > after) all.add(c);
        all.sort(Comparator.comparingLong(c -> c.get("createTime").getAsLong()));
        JsonArray list = new JsonArray();
        for (JsonObject c : all.subList(0, Math.min(size, all.size()))) {
            if (c.get("parentId").getAsString().isEmpty()) {
                String id = c.get("id").getAsString();
                c.add("replies", comments(req, r -> r.get("parentId").getAsString().equals(id), 0, REPLIES));
            }
            list.add(c);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.add("operator", operator(all.size(), list, after, all.size() > size));
        return data;
    }

    private static JsonObject operator(int count, JsonArray list, long cursor, boolean more) {
        JsonObject operator = new JsonObject();
        operator.addProperty("count", count);
        operator.addProperty("start", list.size() == 0 ? cursor : list.get(0).getAsJsonObject().get("createTime").getAsLong());
        operator.addProperty("end", list.size() == 0 ? cursor : list.get(list.size() - 1).getAsJsonObject().get("createTime").getAsLong());
        operator.addProperty("more", more);
        operator.addProperty("previous", false);
        return operator;
    }

    private static Object comment(StandInServer.Request req) {
        JsonObject post = req.store.find("newsPosts", "id", req.param("postId", ""));
        String userId = req.param("userId", "");
        if (post == null) return StandInServer.fail("no such post", null);
        if (userId.isEmpty()) return StandInServer.fail("login first", null);
        JsonObject owner = new JsonObject();
        owner.addProperty("id", userId);
        owner.addProperty("name", req.param("name", ""));
        owner.addProperty("picture", req.param("picture", ""));
        JsonObject c = new JsonObject();
        c.addProperty("postId", post.get("id").getAsString());
        c.addProperty("parentId", "");
        c.addProperty("content", req.param("content", ""));
        c.addProperty("createTime", Math.max(System.currentTimeMillis(), req.store.list("newsComments").stream()
                .mapToLong(o -> o.get("createTime").getAsLong() + 1).max().orElse(0)));
        c.add("owner", owner);
        c.add("name", owner.get("name"));
        c.add("picture", owner.get("picture"));
        JsonObject answered = req.store.find("newsComments", "id", req.param("commentId", ""));
        if (answered != null) {
            String parent = answered.get("parentId").getAsString();
            c.addProperty("parentId", parent.isEmpty() ? answered.get("id").getAsString() : parent);
            c.add("reply", answered.get("owner"));
        }
        c = req.store.add("newsComments", c);
        post.addProperty("comments", post.get("comments").getAsInt() + 1);
        req.store.upsert("newsPosts", "id", post);
        if (answered != null && !answered.getAsJsonObject("owner").get("id").getAsString().equals(userId)) {
            JsonObject n = new JsonObject();
            n.add("userId", answered.getAsJsonObject("owner").get("id"));
            n.addProperty("type", 1);
            n.add("createTime", c.get("createTime"));
            n.add("refId", c.get("id"));
            n.add("content", c.get("content"));
            n.add("commentator", owner);
            JsonObject p = new JsonObject();
            for (String k : new String[] {"id", "type", "subType"}) p.add(k, post.get(k));
            n.add("post", p);
            req.store.add("newsNotifications", n);
        }
        return c;
    }

    /** The calling user's notifications before the cursor (0: the newest), newest first. */
    private static Object notifications(StandInServer.Request req) {
        long before = req.num("timestamp", 0);
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject n : req.store.where("newsNotifications", "userId", req.param("userId", ""))) {
            if (before == 0 || n.get("createTime").getAsLong() < before) all.add(n);
        }
        all.sort(Comparator.comparingLong(n -> -n.get("createTime").getAsLong()));
        JsonArray list = new JsonArray();
        for (JsonObject n : all.subList(0, Math.min(COMMENTS, all.size()))) list.add(n);
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.add("operator", operator(all.size(), list, before, all.size() > COMMENTS));
        return data;
    }

    /** Keeps (or drops) one {field: value, deviceId} row for the calling device. */
    private static void mark(StandInServer.Request req, String name, String field, String value, boolean on) {
        String device = req.param("deviceId", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : req.store.where(name, field, value)) if (!o.get("deviceId").getAsString().equals(device)) rows.add(o);
        req.store.remove(name, field, value);
        for (JsonObject o : rows) req.store.add(name, o);
        if (on) {
            JsonObject o = new JsonObject();
            o.addProperty(field, value);
            o.addProperty("deviceId", device);
            req.store.add(name, o);
        }
    }

    private static boolean followed(StandInServer.Request req, JsonObject author) {
        for (JsonObject o : req.store.where("newsFollows", "authorId", author.get("id").getAsString())) {
            if (o.get("deviceId").getAsString().equals(req.param("deviceId", ""))) return true;
        }
        return false;
    }

    private static JsonObject author(StandInServer.Request req, JsonObject a) {
        JsonObject o = a.deepCopy();
        o.addProperty("followed", followed(req, a));
        o.addProperty("posts", req.store.where("newsPosts", "authorId", a.get("id").getAsString()).size());
        return o;
    }
}
