/*
 * Mutable set of three boolean flags covering ads on detail screens, ads in lists and the first
 * screen; each starts false until its setter is called.
 */
package galvinex.com.news.entity;

/**
 * The getters and setters keep the underscored field names, so accessor names follow the
 * snake_case fields instead of camel case.
 */
public final class Settings {
    private boolean ads_detail_enable;
    private boolean ads_list_enable;
    private boolean first_screen_enable;

    public final boolean getAds_detail_enable() {
        return this.ads_detail_enable;
    }

    public final void setAds_detail_enable(boolean ads_detail_enable) {
        this.ads_detail_enable = ads_detail_enable;
    }

    public final boolean getAds_list_enable() {
        return this.ads_list_enable;
    }

    public final void setAds_list_enable(boolean ads_list_enable) {
        this.ads_list_enable = ads_list_enable;
    }

    public final boolean getFirst_screen_enable() {
        return this.first_screen_enable;
    }

    public final void setFirst_screen_enable(boolean first_screen_enable) {
        this.first_screen_enable = first_screen_enable;
    }
}
