/*
 * Persists one ad with ActiveAndroid, mapping each annotated field to a same-named column of the
 * table "AdsDataInfo". The getters and setters read and write those fields directly with no
 * validation. Three fields have getters but no setters: advertiserId, adsImgLargeUrl and
 * adsImgSmallUrl. Through this class's own methods they can only be read, so their values come
 * from whatever fills the fields, such as ActiveAndroid loading a saved row.
 */
package galvinex.com.news.ads;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * The table name is fixed here, so renaming the class does not move the stored rows to another
 * table.
 */
@Table(name = "AdsDataInfo")
public class AdsDataInfo extends Model {

    /**
     * This column is separate from the row id that ActiveAndroid's Model manages itself. Two rows
     * may therefore carry the same adsId unless the code that saves them prevents it.
     */
    @Column(name = "adsId")
    int adsId;
    /**
     * Stored as an int rather than a boolean. Callers decide which values count as active.
     */
    @Column(name = "isActive")
    int isActive;
    /**
     * The value is kept as given; nothing in this class limits its range.
     */
    @Column(name = "weight")
    int weight;
    /**
     * A long, so values wider than an int fit without overflow.
     */
    @Column(name = "modifiedTime")
    long modifiedTime;
    @Column(name = "adsTag")
    String adsTag;
    @Column(name = "lang")
    String lang;
    @Column(name = "linkUrl")
    String linkUrl;
    @Column(name = "adsTitle")
    String adsTitle;
    @Column(name = "adsImgUrl")
    String adsImgUrl;
    @Column(name = "advertiserId")
    String advertiserId;
    @Column(name = "adsImgLargeUrl")
    String adsImgLargeUrl;
    @Column(name = "adsImgSmallUrl")
    String adsImgSmallUrl;

    public int getAdsId() {
        return adsId;
    }

    public String getAdsImgLargeUrl() {
        return adsImgLargeUrl;
    }

    public String getAdsImgSmallUrl() {
        return adsImgSmallUrl;
    }

    public String getAdsImgUrl() {
        return adsImgUrl;
    }

    public String getAdsTag() {
        return adsTag;
    }

    public String getAdsTitle() {
        return adsTitle;
    }

    public String getAdvertiserId() {
        return advertiserId;
    }

    public int getIsActive() {
        return isActive;
    }

    public String getLang() {
        return lang;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public int getWeight() {
        return weight;
    }

    public void setAdsId(int adsId) {
        this.adsId = adsId;
    }

    public void setAdsImgUrl(String adsImgUrl) {
        this.adsImgUrl = adsImgUrl;
    }

    public void setAdsTag(String adsTag) {
        this.adsTag = adsTag;
    }

    public void setAdsTitle(String adsTitle) {
        this.adsTitle = adsTitle;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
