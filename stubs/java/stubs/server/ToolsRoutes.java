// Stand-in for the app's own servers: the tools' files and pages. Paths (under the base URL):
//   files/99names/99names_v1.mp3    the 99 names recitation (the default of GeneralStorage.get99NameMp3Url;
//                                   here the azan sample data/files/azan/adhan.mp3)
//   holidays/{page}                 a holiday's page (text/html), opened from the calendar
//   qiblat/themes                   the compass themes: {themes:[{baseUrl, pointerUrl}]}, pictures under
//                                   files/qiblat/ (data/files/qiblat: one solid colour each)
package stubs.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

final class ToolsRoutes implements Routes {

    @Override
    public void register(StandInServer server) {
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("stubs/server/data/files/azan/adhan.mp3")) {
            server.putFile("99names/99names_v1.mp3", in.readAllBytes());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }

        server.route("qiblat/themes", req -> {
            String files = StandInServer.baseUrl() + "files/qiblat/";
            return Map.of("themes", List.of(
                    Map.of("baseUrl", files + "night_base.png", "pointerUrl", files + "night_pointer.png"),
                    Map.of("baseUrl", files + "desert_base.png", "pointerUrl", files + "desert_pointer.png")));
        });

        // the page's name, e.g. "eid-al-fitr", becomes its heading "Eid Al Fitr"
        server.route("holidays/{page}", req -> {
            StringBuilder title = new StringBuilder();
            for (String word : req.vars.get("page").replaceAll("[^A-Za-z0-9-]", "").split("-")) {
                if (word.isEmpty()) continue;
                if (title.length() > 0) title.append(' ');
                title.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            }
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                    + "<body><h1>" + title + "</h1></body></html>";
            return new StandInServer.Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
    }
}
