package galvinex.com.common.version;

/**
 * An activity on which an app-open ad may show (AppOpenManager checks it when the activity starts).
 */
public interface IAppOpen {
    boolean isAppOpenEnabled();

    void onAppOpenShowed();
}
