package unnamed;

/**
 * Sends the device's settings (its premium state as the app knows it) to the server, which keeps
 * them per device.
 */
public class SettingsSync extends BaseProvider {

    public void sync(PremiumStore settings) {
        try {
            send("settings/sync", getParams().put("premium", settings.isPremium())
                    .put("premiumEnd", settings.getPremiumEndDate()), response -> { }, error -> error.printStackTrace());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
