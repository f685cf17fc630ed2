/*
 * Holds a list of ad records and a separate count. The setters store each value as given, so the
 * count is never derived from or checked against the list's size.
 */
package galvinex.com.news.ads;

import java.util.List;

public class AdsDataBean {
    private List<AdsDataInfo> adsDataArray;
    private int adsQuantity;

    public List<AdsDataInfo> getAdsDataArray() {
        return adsDataArray;
    }

    public int getAdsQuantity() {
        return adsQuantity;
    }

    public void setAdsDataArray(List<AdsDataInfo> adsDataArray) {
        this.adsDataArray = adsDataArray;
    }

    public void setAdsQuantity(int adsQuantity) {
        this.adsQuantity = adsQuantity;
    }
}
