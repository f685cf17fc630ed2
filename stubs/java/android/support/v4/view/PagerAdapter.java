// Stands in for the support library's PagerAdapter (com.android.support:support-core-ui), which the served
// material-calendarview 1.4.3 is linked against: AndroidX's PagerAdapter under the support name (as jetifier maps it).
package android.support.v4.view;

public abstract class PagerAdapter extends androidx.viewpager.widget.PagerAdapter {
}
