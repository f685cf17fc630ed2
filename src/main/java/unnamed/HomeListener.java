package unnamed;

import com.galvinex.solat.home.entity.PrayTimeEntity;

/**
 * The home tab, told when the home screen starts, resumes and stops, and of the next prayer.
 */
public interface HomeListener {

    void onHomeResumed();

    void onHomeStarted();

    void onHomeStopped();

    void updatePrayTime(int iconRes, int backgroundRes, PrayTimeEntity time);
}
