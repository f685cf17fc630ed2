package unnamed;

import com.galvinex.solat.home.entity.PrayTimeEntity;

/**
 * Posted when a prayer's sound setting changed (data: that prayer) or all of them did (null).
 */
public class PraySoundEvent {
    private final PrayTimeEntity data;

    public PraySoundEvent(PrayTimeEntity data) {
        this.data = data;
    }

    public PrayTimeEntity getData() {
        return data;
    }
}
