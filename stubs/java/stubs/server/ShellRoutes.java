// Stand-in for the app's own servers: the calls the app makes when it launches. Seed: data/shell.json.
// Paths (under the base URL; any method; params from the query, a JSON body or a form):
//   device/id        deviceId?, invitationCode?, sessionId?  -> data {deviceId, isNew, sessionId, bonusDays, premiumEnd}
//   premium/check    deviceId?, userId?                      -> data {premium:false, expiredDate:"0", premiumEnd:0, trialDays:0}
//   premium/code     code                                    -> {status:0, msg:"invalid code", data {code, valid:false, expiredTime:0}}
//   azan/sounds      lastModifiedDate?                       -> {status:1, msg, lastModifiedDate, contents:[{name,url,type}]}
//                    (contents empty when lastModifiedDate is already the latest)
//   landing                                                  -> data {url, actionUrl, action} or null (no landing)
//   config                                                   -> data {key: value} (remote config)
//   version/check    versionCode?                            -> data {versionCode, versionName, url, message, forceUpdate, hasUpdate}
//   settings/sync    deviceId, any settings                  -> data {the device's stored settings}
//   push/launched    msgId, event, id                        -> data {}
//   user/migrate     legacyId, deviceId?                     -> data {migrated:true}
//   resource/base    lastModifiedDate                        -> {status:1, msg, lastModifiedDate, contents:{base_url, audios:{...}}}
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.UUID;

final class ShellRoutes implements Routes {

    private static JsonObject doc(JsonStore store, String name) {
        JsonObject o = store.first(name);
        if (o != null) o.remove("id");
        return o;
    }

    @Override
    public void register(StandInServer server) {
        server.seed("shell.json");

        // a device the store doesn't know gets a new id; the session id is the app's or a new one
        server.route("device/id", req -> {
            String id = req.param("deviceId", "");
            JsonObject device = id.isEmpty() ? null : req.store.find("devices", "deviceId", id);
            boolean isNew = device == null;
            JsonObject sent = new JsonObject();
            sent.addProperty("deviceId", isNew ? UUID.randomUUID().toString() : id);
            sent.addProperty("sessionId", req.param("sessionId", UUID.randomUUID().toString()));
            sent.addProperty("lastSeen", System.currentTimeMillis());
            if (isNew) sent.addProperty("invitationCode", req.param("invitationCode", ""));
            device = req.store.upsert("devices", "deviceId", sent);
            JsonObject data = new JsonObject();
            data.add("deviceId", device.get("deviceId"));
            data.addProperty("isNew", isNew);
            data.add("sessionId", device.get("sessionId"));
            data.addProperty("bonusDays", 0); // invitations grant no premium days
            data.addProperty("premiumEnd", 0);
            return data;
        });

        // nobody is premium here: no purchase, code, trial or bonus days
        server.route("premium/check", req -> {
            JsonObject data = new JsonObject();
            data.addProperty("premium", false);
            data.addProperty("expiredDate", "0");
            data.addProperty("premiumEnd", 0);
            data.addProperty("trialDays", 0);
            return data;
        });

        server.route("premium/code", req -> {
            JsonObject tried = new JsonObject();
            tried.addProperty("code", req.param("code", ""));
            tried.addProperty("deviceId", req.param("deviceId", ""));
            req.store.add("premiumCodes", tried);
            JsonObject data = new JsonObject();
            data.add("code", tried.get("code"));
            data.addProperty("valid", false);
            data.addProperty("expiredTime", 0);
            return StandInServer.fail("invalid code", data);
        });

        server.route("azan/sounds", req -> {
            String latest = String.valueOf(req.store.modified("azanSounds"));
            JsonObject out = new JsonObject();
            out.addProperty("status", 1);
            out.addProperty("msg", "ok");
            out.addProperty("lastModifiedDate", latest);
            JsonArray contents = new JsonArray();
            if (!latest.equals(req.param("lastModifiedDate", ""))) {
                for (JsonObject s : req.store.list("azanSounds")) {
                    s.remove("id");
                    contents.add(s);
                }
            }
            out.add("contents", contents);
            return StandInServer.json(200, out);
        });

        server.route("landing", req -> doc(req.store, "landing"));

        server.route("config", req -> doc(req.store, "config"));

        server.route("version/check", req -> {
            JsonObject v = doc(req.store, "version");
            long sent = req.num("versionCode", -1);
            v.addProperty("hasUpdate", sent >= 0 && v.get("versionCode").getAsLong() > sent);
            return v;
        });

        server.route("settings/sync", req -> {
            JsonObject sent = req.params.deepCopy();
            sent.remove("id");
            if (!sent.has("deviceId")) sent.addProperty("deviceId", "");
            JsonObject kept = req.store.upsert("settings", "deviceId", sent);
            kept.remove("id");
            return kept;
        });

        server.route("push/launched", req -> {
            req.store.add("pushLaunches", req.params);
            return new JsonObject();
        });

        server.route("user/migrate", req -> {
            JsonObject sent = req.params.deepCopy();
            sent.addProperty("legacyId", req.param("legacyId", ""));
            req.store.upsert("migrations", "legacyId", sent);
            JsonObject data = new JsonObject();
            data.addProperty("migrated", true);
            return data;
        });

        // QuranResourceStore.fetchResources reads the object as it is (no envelope)
        server.route("resource/base", req -> {
            JsonObject out = new JsonObject();
            out.addProperty("status", 1);
            out.addProperty("msg", "ok");
            out.addProperty("lastModifiedDate", req.store.modified("resources"));
            out.add("contents", doc(req.store, "resources"));
            return StandInServer.json(200, out);
        });
    }
}
