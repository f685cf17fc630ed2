// Stand-in for the app's own servers: the prayer-time server. Times are computed with the adhan
// package (com.batoulapps.adhan) for a location or a zone of the seed (data/prayer.json).
// Paths (under the base URL; params from the query, a JSON body or a form):
//   prayer/times   lat+lng or zone (+state), method?, timezone?, days? (1..30, default 7), date? (yyyy-MM-dd, default today)
//                  -> PrayTimeResultData as it is: {status, source (the method), location, address {country,state,zone},
//                     qiblaDirection, solatTimesList [{date yyyy-MM-dd, imsak, subuh, syuruk, zohor, asar, maghrib, isyak} "HH:mm"],
//                     searchKey}; status 0 for an unknown zone or no position
//   prayer/zones   lastModified?  -> data {lastModified, countries [{name, states [{name, zones [{name}]}]}]}
//                  (countries empty when lastModified is already the latest)
package stubs.server;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.CalculationParameters;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.Qibla;
import com.batoulapps.adhan.data.DateComponents;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

final class PrayerRoutes implements Routes {
    /** A place within this distance of a seed zone takes that zone's address, time zone and method. */
    static final double NEAR_KM = 60;
    static final String DEFAULT_METHOD = "MWL";

    /** Method names the app stores, to the package's parameters. */
    static final Map<String, CalculationMethod> METHODS = new LinkedHashMap<>();

    static {
        METHODS.put("JAKIM", CalculationMethod.SINGAPORE); // 20 / 18 degrees, as the three zone authorities use
        METHODS.put("MUIS", CalculationMethod.SINGAPORE);
        METHODS.put("KEMENAG", CalculationMethod.SINGAPORE);
        METHODS.put("MWL", CalculationMethod.MUSLIM_WORLD_LEAGUE);
        METHODS.put("ISNA", CalculationMethod.NORTH_AMERICA);
        METHODS.put("Egypt", CalculationMethod.EGYPTIAN);
        METHODS.put("Karachi", CalculationMethod.KARACHI);
        METHODS.put("Makkah", CalculationMethod.UMM_AL_QURA);
        METHODS.put("Dubai", CalculationMethod.DUBAI);
        METHODS.put("Kuwait", CalculationMethod.KUWAIT);
        METHODS.put("Qatar", CalculationMethod.QATAR);
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    static JsonObject nearest(JsonStore store, double lat, double lng) {
        JsonObject best = null;
        double bestKm = NEAR_KM;
        for (JsonObject z : store.list("prayerZones")) {
            double km = distanceKm(lat, lng, z.get("lat").getAsDouble(), z.get("lng").getAsDouble());
            if (km <= bestKm) {
                best = z;
                bestKm = km;
            }
        }
        return best;
    }

    static JsonObject zone(JsonStore store, String name, String state) {
        for (JsonObject z : store.where("prayerZones", "zone", name)) {
            if (state.isEmpty() || z.get("state").getAsString().equalsIgnoreCase(state)) return z;
        }
        return null;
    }

    static JsonObject times(String method, double lat, double lng, TimeZone tz, LocalDate day) {
        CalculationParameters params = METHODS.getOrDefault(method, CalculationMethod.MUSLIM_WORLD_LEAGUE).getParameters();
        PrayerTimes t = new PrayerTimes(new Coordinates(lat, lng),
                new DateComponents(day.getYear(), day.getMonthValue(), day.getDayOfMonth()), params);
        SimpleDateFormat hm = new SimpleDateFormat("HH:mm", Locale.US);
        hm.setTimeZone(tz);
        JsonObject o = new JsonObject();
        o.addProperty("date", day.toString());
        o.addProperty("imsak", hm.format(new Date(t.fajr.getTime() - 10 * 60_000L))); // ten minutes before subuh
        o.addProperty("subuh", hm.format(t.fajr));
        o.addProperty("syuruk", hm.format(t.sunrise));
        o.addProperty("zohor", hm.format(t.dhuhr));
        o.addProperty("asar", hm.format(t.asr));
        o.addProperty("maghrib", hm.format(t.maghrib));
        o.addProperty("isyak", hm.format(t.isha));
        return o;
    }

    @Override
    public void register(StandInServer server) {
        server.seed("prayer.json");

        server.route("prayer/times", req -> {
            String zoneName = req.param("zone", "");
            JsonObject place;
            double lat, lng;
            if (!zoneName.isEmpty()) {
                place = zone(req.store, zoneName, req.param("state", ""));
                if (place == null) return StandInServer.fail("unknown zone", null);
                lat = place.get("lat").getAsDouble();
                lng = place.get("lng").getAsDouble();
            } else {
                try {
                    lat = Double.parseDouble(req.param("lat", ""));
                    lng = Double.parseDouble(req.param("lng", ""));
                } catch (NumberFormatException e) {
                    return StandInServer.fail("no location", null);
                }
                place = nearest(req.store, lat, lng);
            }
            String method = req.param("method", "");
            if (!METHODS.containsKey(method)) method = place != null ? place.get("method").getAsString() : DEFAULT_METHOD;
            TimeZone tz = TimeZone.getTimeZone(place != null ? place.get("timezone").getAsString()
                    : req.param("timezone", TimeZone.getDefault().getID()));
            String date = req.param("date", "");
            LocalDate day = date.isEmpty() ? LocalDate.now(ZoneId.of(tz.getID()))
                    : LocalDate.parse(date);
            long days = Math.max(1, Math.min(30, req.num("days", 7)));

            JsonArray list = new JsonArray();
            for (int i = 0; i < days; i++) list.add(times(method, lat, lng, tz, day.plusDays(i)));
            JsonObject address = new JsonObject();
            address.addProperty("country", place != null ? place.get("country").getAsString() : "");
            address.addProperty("state", place != null ? place.get("state").getAsString() : "");
            address.addProperty("zone", place != null ? place.get("zone").getAsString() : "");
            JsonObject out = new JsonObject();
            out.addProperty("status", 1);
            out.addProperty("source", method);
            out.addProperty("location", place != null ? place.get("zone").getAsString()
                    : String.format(Locale.US, "%.4f, %.4f", lat, lng));
            out.add("address", address);
            out.addProperty("qiblaDirection", (float) new Qibla(new Coordinates(lat, lng)).direction);
            out.add("solatTimesList", list);
            out.addProperty("searchKey", zoneName.isEmpty() ? String.format(Locale.US, "%.4f,%.4f", lat, lng) : zoneName);
            return StandInServer.json(200, out);
        });

        server.route("prayer/zones", req -> {
            String latest = String.valueOf(req.store.modified("prayerZones"));
            Map<String, Map<String, JsonArray>> tree = new LinkedHashMap<>();
            if (!latest.equals(req.param("lastModified", ""))) {
                for (JsonObject z : req.store.list("prayerZones")) {
                    JsonObject zone = new JsonObject();
                    zone.add("name", z.get("zone"));
                    tree.computeIfAbsent(z.get("country").getAsString(), k -> new LinkedHashMap<>())
                            .computeIfAbsent(z.get("state").getAsString(), k -> new JsonArray()).add(zone);
                }
            }
            JsonArray countries = new JsonArray();
            for (Map.Entry<String, Map<String, JsonArray>> c : tree.entrySet()) {
                JsonArray states = new JsonArray();
                for (Map.Entry<String, JsonArray> s : c.getValue().entrySet()) {
                    JsonObject state = new JsonObject();
                    state.addProperty("name", s.getKey());
                    state.add("zones", s.getValue());
                    states.add(state);
                }
                JsonObject country = new JsonObject();
                country.addProperty("name", c.getKey());
                country.add("states", states);
                countries.add(country);
            }
            JsonObject data = new JsonObject();
            data.addProperty("lastModified", latest);
            data.add("countries", countries);
            return data;
        });
    }
}
