// Stand-in for the app's community server calls: search, posting and image upload. Posts live in the
// "newsPosts" collection that NewsRoutes serves (seed data/news.json); registered before NewsRoutes,
// whose content/post/{id} would take these paths. Replies are {status, msg, data}.
//   content/post/search   keyword, uPref?, firstReq, refresh -> data {posts, uPref} of the posts whose
//                          title, brief or content holds the keyword (any case)
//   content/post/author/{uid}/mine   userId, uPref?, ... -> data {posts, uPref}: the caller's own posts under the author
//   content/post/create   topicId, pgcId, ugcName, ugcPicture, type, subType, title?, content, media? -> data
//                          the new post, first in the lists
//   file/upload           multipart form (function, type, files) -> data [url of each stored file]
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class CommunityRoutes implements Routes {

    @Override
    public void register(StandInServer server) {
        server.route("content/post/search", req -> {
            String keyword = req.param("keyword", "").trim().toLowerCase(Locale.ROOT);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : req.store.list("newsPosts")) {
                String text = (text(p, "title") + "\n" + text(p, "brief") + "\n" + text(p, "content")).toLowerCase(Locale.ROOT);
                if (!keyword.isEmpty() && text.contains(keyword)) found.add(p);
            }
            return NewsRoutes.page(req, found);
        });
        server.route("content/post/author/{uid}/mine", req -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject p : req.store.where("newsPosts", "authorId", req.vars.get("uid"))) {
                if (!req.param("userId", "").isEmpty() && text(p, "ugcId").equals(req.param("userId", ""))) mine.add(p);
            }
            return NewsRoutes.page(req, mine);
        });
        server.route("content/post/create", CommunityRoutes::create);
        server.route("file/upload", req -> {
            JsonArray urls = new JsonArray();
            for (byte[] file : files(req)) {
                String path = "uploads/" + req.store.nextId() + ".jpeg";
                req.server.putFile(path, file);
                urls.add(StandInServer.baseUrl() + "files/" + path);
            }
            return urls.size() == 0 ? StandInServer.fail("no file", null) : urls;
        });
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static Object create(StandInServer.Request req) {
        String content = req.param("content", "").trim();
        String pgcId = req.param("pgcId", "");
        JsonObject author = req.store.find("newsAuthors", "id", pgcId);
        if (content.isEmpty() && !req.params.has("media")) return StandInServer.fail("empty post", null);
        JsonObject post = new JsonObject();
        post.addProperty("id", "c" + req.store.nextId());
        post.addProperty("type", (int) req.num("type", 1));
        post.addProperty("subType", (int) req.num("subType", 0));
        post.addProperty("title", req.param("title", ""));
        post.addProperty("brief", content);
        post.addProperty("content", content);
        post.addProperty("topicId", req.param("topicId", ""));
        post.addProperty("authorId", pgcId);
        post.addProperty("author", author != null ? text(author, "name") : req.param("ugcName", ""));
        post.addProperty("authorPicture", author != null ? text(author, "picture") : req.param("ugcPicture", ""));
        post.addProperty("ugc", req.param("ugcName", ""));
        post.addProperty("ugcId", req.param("userId", ""));
        post.addProperty("ugcPicture", req.param("ugcPicture", ""));
        JsonElement media = req.params.get("media");
        if (media != null && media.isJsonArray() && media.getAsJsonArray().size() > 0) {
            post.add("media", media);
            post.addProperty("coverUrl", media.getAsJsonArray().get(0).getAsString());
        }
        post.addProperty("likes", 0);
        post.addProperty("comments", 0);
        post.addProperty("createTime", System.currentTimeMillis());
        post.addProperty("shareUrl", StandInServer.baseUrl() + "share/" + post.get("id").getAsString());
        // newest first, as the lists show them
        List<JsonObject> older = req.store.list("newsPosts");
        req.store.clear("newsPosts");
        req.store.add("newsPosts", post);
        for (JsonObject o : older) req.store.add("newsPosts", o);
        return post;
    }

    /** The file parts of a multipart/form-data body. */
    private static List<byte[]> files(StandInServer.Request req) {
        List<byte[]> out = new ArrayList<>();
        String type = req.headers.getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) return out;
        byte[] boundary = ("--" + type.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = req.body;
        int at = indexOf(body, boundary, 0);
        while (at >= 0) {
            int headStart = at + boundary.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = indexOf(body, boundary, headStart);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                byte[] part = new byte[next - 2 - (headEnd + 4)];
                System.arraycopy(body, headEnd + 4, part, 0, part.length);
                out.add(part);
            }
            at = next;
        }
        return out;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }
}
