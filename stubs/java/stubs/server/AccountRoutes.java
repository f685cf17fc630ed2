// Stand-in for the app's account server: sign-in with a platform's user, profile edits (the bound email is
// QuranRoutes' user/email, on the same "users").
// Paths (under the base URL; params as in ShellRoutes):
//   user/login   platform, token, id, email, name, picture -> data {id, nickName, picture, email, gender, country, birthday, pgcAccount {id}}
//                (one account per platform and platform id; a second sign-in finds it again)
//   user/update  id, nickName?, picture?, email?, gender?, country?, birthday? -> data the account (status 0 for an unknown id)
package stubs.server;

import com.google.gson.JsonObject;

final class AccountRoutes implements Routes {
    private static final String[] FIELDS = { "nickName", "picture", "email", "gender", "country", "birthday" };

    private static JsonObject account(JsonObject user) {
        JsonObject out = user.deepCopy();
        out.addProperty("id", user.get("id").getAsString());
        JsonObject pgc = new JsonObject();
        pgc.addProperty("id", "pgc-" + user.get("id").getAsString());
        out.add("pgcAccount", pgc);
        out.remove("platformKey");
        out.remove("token");
        return out;
    }

    @Override
    public void register(StandInServer server) {
        server.route("user/login", req -> {
            String key = req.param("platform", "") + ":" + req.param("id", "");
            JsonObject user = req.store.find("users", "platformKey", key);
            if (user == null) {
                user = new JsonObject();
                user.addProperty("platformKey", key);
                user.addProperty("nickName", req.param("name", ""));
                user.addProperty("picture", req.param("picture", ""));
                user.addProperty("email", req.param("email", ""));
            }
            user.addProperty("token", req.param("token", ""));
            return account(req.store.upsert("users", "platformKey", user));
        });

        server.route("user/update", req -> {
            JsonObject user = req.store.find("users", "id", req.param("id", ""));
            if (user == null) return StandInServer.fail("unknown user", null);
            for (String f : FIELDS) {
                if (req.params.has(f)) user.addProperty(f, req.param(f, ""));
            }
            return account(req.store.upsert("users", "id", user));
        });
    }
}
