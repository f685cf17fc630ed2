// Stand-in for the app's own servers: the Quran calls. Data: data/quran.json (the 114 titles, the popular surahs,
// verse corrections); the verses of every surah come from the served quran-json package (npm, fetched by the build
// into target/quran-json, or the folder of the System property quran.json.dir): quran.json (Arabic),
// quran_transliteration.json and quran_<lang>.json (translations), each loaded on its first use. The corrections
// go to the store as "quranPatches", whose change time is the patch's lastModifiedDate. Verse audio: the small
// adhan.mp3 served under files/audios/quran/{reciter}/{chapter:3}{verse:3}.mp3 for "base" (the verses' own mp3Url)
// and each reciter of the "resources" document (ShellRoutes).
// Paths (under the base URL; params from the query, a JSON body or a form); answers without the data envelope:
//   quran/titles    lastModifiedDate?        -> {status, msg, lastModifiedDate, contents:[QuranTitle]}
//   quran/verses    chapter, lang            -> {status, msg, lastModifiedDate, contents:[verse]} (the surah's verses)
//   quran/patch     lang, lastModifiedDate   -> {status, msg, lastModifiedDate, contents:[verse]} (corrected since then)
//   quran/offline   lang                     -> {status, msg, lastModifiedDate, contents:[verse]} (every verse)
//   feedback        the report (event, detail, remark, uId, email, ...) -> {status: 1, msg}; kept as "feedback"
//   user/email      uId                      -> {status, msg, datas:{email}} (the email of the kept user of that id)
// Doa audio: the same mp3 under files/audios/doa/{001..003}.mp3 (the doas the app ships).
// A verse: {index, chapter, verse, belongToQuran, arabicText, romajiText, translateText ("" for a language
// the package has no translation for), shareUrl, mp3Url}.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class QuranRoutes implements Routes {
    private JsonObject data;
    /** startingIndex of each chapter (1-based Quran position of its first verse). */
    private final int[] start = new int[116];
    /** The package's files by name (e.g. "quran_en"): one text (key) per verse, [chapter][verse - 1]. */
    private final Map<String, String[][]> texts = new ConcurrentHashMap<>();

    /** A file of the package, loaded once; a translation the package has none for is empty. */
    private String[][] texts(String file, String key) {
        return texts.computeIfAbsent(file, f -> {
            Path path = Paths.get(System.getProperty("quran.json.dir", "target/quran-json"), f + ".json");
            if (key.equals("translation") && !Files.exists(path)) return new String[0][];
            String[][] out = new String[115][];
            try (Reader in = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                for (JsonElement c : JsonParser.parseReader(in).getAsJsonArray()) {
                    JsonArray verses = c.getAsJsonObject().getAsJsonArray("verses");
                    String[] chapter = out[c.getAsJsonObject().get("id").getAsInt()] = new String[verses.size()];
                    for (int i = 0; i < chapter.length; i++) chapter[i] = verses.get(i).getAsJsonObject().get(key).getAsString();
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return out;
        });
    }

    private static JsonObject reply(long lastModified, JsonElement contents) {
        JsonObject out = new JsonObject();
        out.addProperty("status", 1);
        out.addProperty("msg", "ok");
        out.addProperty("lastModifiedDate", lastModified);
        out.add("contents", contents);
        return out;
    }

    private JsonObject verse(JsonStore store, int chapter, int verse, String lang) {
        String[][] translation = texts("quran_" + lang, "translation");
        JsonObject fix = null;
        for (JsonObject p : store.where("quranPatches", "chapter", String.valueOf(chapter))) {
            if (p.get("verse").getAsInt() == verse) fix = p;
        }
        JsonObject v = new JsonObject();
        v.addProperty("index", start[chapter] + verse - 1);
        v.addProperty("chapter", chapter);
        v.addProperty("verse", verse);
        v.addProperty("belongToQuran", chapter);
        v.addProperty("arabicText", texts("quran", "text")[chapter][verse - 1]);
        v.addProperty("romajiText", texts("quran_transliteration", "transliteration")[chapter][verse - 1]);
        v.addProperty("translateText", translation.length == 0 ? "" : fix != null ? fix.get("translateText").getAsString()
                : translation[chapter][verse - 1]);
        v.addProperty("shareUrl", "");
        v.addProperty("mp3Url", String.format("files/audios/quran/base/%03d%03d.mp3", chapter, verse));
        return v;
    }

    private JsonArray surah(JsonStore store, int chapter, String lang) {
        JsonArray out = new JsonArray();
        String[][] arabic = texts("quran", "text");
        for (int i = 1; chapter > 0 && chapter < arabic.length && i <= arabic[chapter].length; i++) out.add(verse(store, chapter, i, lang));
        return out;
    }

    @Override
    public void register(StandInServer server) {
        byte[] mp3;
        ClassLoader loader = getClass().getClassLoader();
        try (InputStream in = loader.getResourceAsStream("stubs/server/data/quran.json");
             InputStream audio = loader.getResourceAsStream("stubs/server/data/files/azan/adhan.mp3")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            mp3 = audio.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        JsonArray titles = new JsonArray();
        int index = 1;
        for (JsonElement e : data.getAsJsonArray("titles")) {
            JsonArray t = e.getAsJsonArray();
            int chapter = t.get(0).getAsInt();
            start[chapter] = index;
            index += t.get(4).getAsInt();
            JsonObject title = new JsonObject();
            title.addProperty("chapter", chapter);
            title.add("romajiTitleText", t.get(1));
            title.add("arabicTitleText", t.get(2));
            title.add("englishTitleText", t.get(3));
            title.add("bahasaTitleText", t.get(1));
            title.add("indonesiaTitleText", t.get(1));
            title.add("totalVerse", t.get(4));
            title.addProperty("startingIndex", start[chapter]);
            title.addProperty("isPopular", data.getAsJsonArray("popular").contains(t.get(0)));
            titles.add(title);
        }
        for (JsonElement p : data.getAsJsonArray("patches")) server.store().add("quranPatches", p.getAsJsonObject());

        // the verse audio of every surah, for the verses' own folder and each reciter
        JsonObject resources = server.store().first("resources");
        StringBuilder reciters = new StringBuilder("base");
        if (resources != null) {
            for (JsonElement r : JsonParser.parseString(resources.getAsJsonObject("audios").getAsJsonObject("quran")
                    .getAsJsonObject("base").get("reciters").getAsString()).getAsJsonArray()) {
                for (Map.Entry<String, JsonElement> e : r.getAsJsonObject().entrySet()) reciters.append(',').append(e.getValue().getAsString());
            }
        }
        for (String reciter : reciters.toString().split(",")) {
            for (JsonElement t : data.getAsJsonArray("titles")) {
                for (int v = 1; v <= t.getAsJsonArray().get(4).getAsInt(); v++) {
                    server.putFile(String.format("audios/quran/%s/%03d%03d.mp3", reciter, t.getAsJsonArray().get(0).getAsInt(), v), mp3);
                }
            }
        }

        for (int doa = 1; doa <= 3; doa++) server.putFile(String.format("audios/doa/%03d.mp3", doa), mp3);

        server.route("feedback", req -> {
            req.store.add("feedback", req.params);
            JsonObject out = new JsonObject();
            out.addProperty("status", 1);
            out.addProperty("msg", "ok");
            return StandInServer.json(200, out);
        });

        server.route("user/email", req -> {
            JsonObject user = req.store.find("users", "id", req.param("uId", ""));
            JsonObject datas = new JsonObject();
            datas.addProperty("email", user == null || !user.has("email") ? null : user.get("email").getAsString());
            JsonObject out = new JsonObject();
            out.addProperty("status", user == null ? 0 : 1);
            out.addProperty("msg", user == null ? "no such user" : "ok");
            out.add("datas", datas);
            return StandInServer.json(200, out);
        });

        server.route("quran/titles", req -> StandInServer.json(200, reply(0, titles)));

        server.route("quran/verses", req -> StandInServer.json(200,
                reply(req.store.modified("quranPatches"), surah(req.store, (int) req.num("chapter", 0), req.param("lang", "en")))));

        server.route("quran/patch", req -> {
            long latest = req.store.modified("quranPatches");
            JsonArray contents = new JsonArray();
            if (req.num("lastModifiedDate", 0) < latest) {
                for (JsonObject p : req.store.list("quranPatches")) {
                    contents.add(verse(req.store, p.get("chapter").getAsInt(), p.get("verse").getAsInt(), req.param("lang", "en")));
                }
            }
            return StandInServer.json(200, reply(latest, contents));
        });

        server.route("quran/offline", req -> {
            JsonArray contents = new JsonArray();
            for (int chapter = 1; chapter <= 114; chapter++) contents.addAll(surah(req.store, chapter, req.param("lang", "en")));
            return StandInServer.json(200, reply(req.store.modified("quranPatches"), contents));
        });
    }
}
