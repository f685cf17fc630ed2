/*
 * Builds the home screen's menu from parallel static tables. For each index it takes the icon from
 * the row picked by the stored theme, plus the title, target class and flag at the same index, and
 * wraps them in a HomeMenuItem. Each call returns a new list in table order.
 */
package unnamed;

import android.content.Context;

import com.ftstkmb.solat.R;
import com.galvinex.solat.calendar.CalendarFragment;
import com.galvinex.solat.parytime.PrayTime4Fragment;
import com.galvinex.solat.qibla.QiblaFragment;
import com.galvinex.solat.quran.ChapterFragment;
import com.galvinex.solat.storage.GeneralStorage;
import com.galvinex.solat.track.TrackingFragment;

import galvinex.com.gcard.ChooseImageActivity;

import java.util.ArrayList;

public class HomeMenuBuilder {

    /**
     * Read by the same index as the other tables; only the first item gets a non-zero flag, 0x22,
     * and every other built item gets 0.
     */
    private static int menuFlags[] = {0x22, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * One row per theme, 0 to 4, each holding ten icons in the same order as titleResIds and
     * fragmentClasses; moving an entry means moving it in every row and table together, or icons,
     * titles and screens stop matching.
     */
    private static int iconResIds[][] = new int[][]{
            {
                    R.drawable.ic_prayer_time,
                    R.drawable.ic_qibla,
                    R.drawable.ic_quran,
                    R.drawable.ic_prayer,
                    R.drawable.ic_doa,
                    R.drawable.ic_99names,
                    R.drawable.ic_tasbih,
                    R.drawable.ic_calendar,
                    R.drawable.ic_gcard,
                    R.drawable.ic_cms,
            },
            {
                    R.drawable.btn_time01,
                    R.drawable.btn_qibla01,
                    R.drawable.btn_quran01,
                    R.drawable.btn_prayer01,
                    R.drawable.btn_doa01,
                    R.drawable.btn_9901,
                    R.drawable.btn_tasbih01,
                    R.drawable.btn_hijri01,
                    R.drawable.ic_gcard_01,
                    R.drawable.btn_cms01
            },
            {
                    R.drawable.btn_time02,
                    R.drawable.btn_qibla02,
                    R.drawable.btn_quran02,
                    R.drawable.btn_prayer02,
                    R.drawable.btn_doa02,
                    R.drawable.btn_9902,
                    R.drawable.btn_tasbih02,
                    R.drawable.btn_hijir02,
                    R.drawable.ic_gcard_02,
                    R.drawable.btn_cms02
            },
            {
                    R.drawable.btn_time03,
                    R.drawable.btn_qibla03,
                    R.drawable.btn_quran03,
                    R.drawable.btn_prayer03,
                    R.drawable.btn_doa03,
                    R.drawable.btn_9903,
                    R.drawable.btn_tasbih03,
                    R.drawable.btn_hijir03,
                    R.drawable.ic_gcard_03,
                    R.drawable.btn_cms_03
            },
            {
                    R.drawable.btn_time04,
                    R.drawable.btn_qibla04,
                    R.drawable.btn_quran04,
                    R.drawable.btn_prayer04,
                    R.drawable.btn_doa04,
                    R.drawable.btn_9904,
                    R.drawable.btn_tasbih04,
                    R.drawable.btn_hijir04,
                    R.drawable.ic_gcard_04,
                    R.drawable.btn_cms04
            }
    };

    private static int titleResIds[] = new int[]{
            R.string.home_prayer_time,
            R.string.home_qiblat,
            R.string.home_quran,
            R.string.home_prayer,
            R.string.home_doa,
            R.string.home_99name,
            R.string.home_tasbih,
            R.string.home_calendar,
            R.string.home_gcard,
            R.string.prayer_time_tracker
    };

    /**
     * Its length sets how many items are built, so every theme row, titleResIds and menuFlags must
     * be at least this long or the loop throws ArrayIndexOutOfBoundsException.
     */
    private static Class fragmentClasses[] = {
            PrayTime4Fragment.class,
            QiblaFragment.class,
            ChapterFragment.class,
            PrayerFragment.class,
            DoaFragment.class,
            NinetyNineNamesFragment.class,
            CountFragment.class,
            CalendarFragment.class,
            ChooseImageActivity.class,
            TrackingFragment.class,
    };

    public static ArrayList<HomeMenuItem> buildMenuItems(Context context) {
        GeneralStorage storage = new GeneralStorage(context);
        // Used as the row index into iconResIds, so a stored theme outside 0 to 4 throws
        // ArrayIndexOutOfBoundsException.
        int theme = storage.getTheme();

        ArrayList<HomeMenuItem> menuItems = new ArrayList<>();
        for (int i = 0; i < fragmentClasses.length; i++) {
            // For example theme 2 and i = 1 give btn_qibla02, home_qiblat, QiblaFragment and flag
            // 0.
            int iconResId = iconResIds[theme][i];
            int titleResId = titleResIds[i];
            Class fragmentCls = fragmentClasses[i];
            int flag = menuFlags[i];
            // Items are appended in table order, so list position i matches index i in every
            // table.
            menuItems.add(new HomeMenuItem(iconResId, titleResId, fragmentCls, flag));
        }
        return menuItems;
    }
}
