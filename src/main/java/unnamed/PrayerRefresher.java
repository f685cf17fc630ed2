package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;

import com.activeandroid.query.Delete;
import com.android.volley.toolbox.StringRequest;
import com.galvinex.solat.common.entity.PrayTimeLoadingFailedEvent;
import com.galvinex.solat.home.entity.PrayTimeEntity;
import com.galvinex.solat.home.entity.PrayTimeResultData;
import com.galvinex.solat.parytime.AzhanService;
import com.galvinex.solat.storage.GeneralStorage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import csu.org.dependency.volley.DefaultApplication;

/**
 * Reloads the prayer times from the prayer-time server for the place the settings name (the last
 * location when automatic, else the chosen zone and method), stores them in the prayTime table and
 * posts PrayTimeEvent and hands them on to the azan service, or posts PrayTimeLoadingFailedEvent when
 * there is no answer. The callback, which may be null, runs once the refresh is over.
 */
public class PrayerRefresher {
    public static final String[] KEYS = {"imsak", "subuh", "syuruk", "zohor", "asar", "maghrib", "isyak"};
    public static final int DAYS = 7;

    public void refresh(Runnable onDone) {
        Logger.log("PrayerRefresher", "refresh");
        Context context = DefaultApplication.getInstance();
        GeneralStorage storage = new GeneralStorage(context);
        Location location = storage.getLastKnownLocation();
        if (storage.getAutomatic() && location != null) {
            load(context, location, onDone);
        } else if (!storage.getAutomatic() && !storage.getLastKnownZone().isEmpty()) {
            load(context, null, onDone);
        } else if (onDone != null) {
            onDone.run();
        }
    }

    /** Times for the location (automatic) or, with none, for the stored zone by the stored method. */
    public void load(Context context, Location location, Runnable onDone) {
        GeneralStorage storage = new GeneralStorage(context);
        String url = ApiConfig.BASE_URL + "prayer/times?days=" + DAYS + "&date=" + DateUtil.today()
                + "&timezone=" + Uri.encode(TimeZone.getDefault().getID());
        if (location != null) {
            url += String.format(Locale.US, "&lat=%.6f&lng=%.6f", location.getLatitude(), location.getLongitude());
        } else {
            url += "&zone=" + Uri.encode(storage.getLastKnownZone())
                    + "&state=" + Uri.encode(storage.getLastKnownState())
                    + "&method=" + Uri.encode(storage.getMethod());
        }
        DefaultApplication.getInstance().addToRequestQueue(new StringRequest(url, response -> {
            PrayTimeResultData data = new Gson().fromJson(response, PrayTimeResultData.class);
            if (data.status == 1 && data.solatTimesList != null) {
                if (location != null) {
                    saveAddress(storage, data);
                }
                saveTimes(data);
                EventBus.getDefault().post(new PrayTimeEvent());
                onPrayTimeLoaded();
            } else {
                EventBus.getDefault().post(new PrayTimeLoadingFailedEvent());
            }
            if (onDone != null) onDone.run();
        }, error -> {
            Logger.log("PrayerRefresher", "failed: " + error);
            EventBus.getDefault().post(new PrayTimeLoadingFailedEvent());
            if (onDone != null) onDone.run();
        }));
    }

    /** The running azan service moves its alarms, azan and notification to the new times. */
    private static void onPrayTimeLoaded() {
        Context context = DefaultApplication.getInstance();
        context.bindService(new Intent(context, AzhanService.Companion.getServiceClass()), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // asInterface hands out the service's own binder only (null from another process)
                AzanServiceStub azan = AzanServiceStub.Stub.asInterface(service);
                try {
                    if (azan != null) azan.onPrayTimeLoaded();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                context.unbindService(this);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, 0);
    }

    /** A located answer names the place and the method its times were computed by. */
    private static void saveAddress(GeneralStorage storage, PrayTimeResultData data) {
        JsonObject address = data.address;
        if (address != null) {
            storage.setCountry(address.get("country").getAsString());
            storage.setAddressInfo(address.get("state").getAsString(), address.get("zone").getAsString());
        }
        storage.setMethod(data.source, true);
        storage.setAddressLocated(true);
    }

    /** Each day's rows replace the ones stored for that day; days before yesterday go. */
    private static void saveTimes(PrayTimeResultData data) {
        String yesterday = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(DateUtil.getDate(-1));
        new Delete().from(PrayTimeEntity.class).where("cDate < ?", yesterday).execute();
        for (HashMap<String, String> day : data.solatTimesList) {
            String date = day.get("date");
            new Delete().from(PrayTimeEntity.class).where("cDate = ?", date).execute();
            for (String key : KEYS) {
                if (day.get(key) != null) {
                    new PrayTimeEntity(date, key, day.get(key)).save();
                }
            }
        }
    }
}
