package unnamed;

/**
 * The device's registration with the server.
 */
public class DeviceHelper {

    /** Whether the server has given this device its id (ApiClient.loadDeviceId). */
    public boolean hasDeviceId() {
        return !BaseProvider.session().getString("deviceId", "").isEmpty();
    }
}
