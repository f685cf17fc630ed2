package unnamed;

import csu.org.dependency.volley.DefaultApplication;

import org.json.JSONObject;

/**
 * Asks the server for the newest version; the listener gets the kept UpdateInfo, also when the
 * server could not be reached.
 */
public class VersionChecker extends BaseProvider {

    public void check(UpdateDialogBuilder.UpdateListener listener) {
        UpdateInfo info = new UpdateInfo(DefaultApplication.getInstance());
        send("version/check", getParams(), response -> {
            JSONObject data = data(response);
            if (data != null) {
                info.setLatestVersionCode(data.optInt("versionCode"));
            }
            listener.onUpdate(info);
        }, error -> listener.onUpdate(info));
    }
}
