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
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class NewsRoutes implements Routes {
    static final int PAGE = 5;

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
