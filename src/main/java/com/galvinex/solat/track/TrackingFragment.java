/*
 * Shows a month calendar and, for the chosen day, one tickable row per prayer key, saving each
 * tick through TrackingStorage. onViewCreated finds the views, creates the storage, hooks up the
 * listeners and loads today's rows and the current month's marks. The storage must exist before
 * any row or mark is built. A row click flips its Item, writes it to storage, redraws the row and
 * refreshes that day's percentage mark. Selecting a day reloads the rows for it, and changing
 * month rebuilds that month's marks and the title.
 */
package com.galvinex.solat.track;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.haibin.calendarview.CalendarView;
import com.galvinex.praytime.R;
import com.galvinex.solat.common.fragment.ResumableFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import unnamed.DateUtil;
import unnamed.FeedbackCallback;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ItemHelper;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import unnamed.PrayNameFormatter;

public final class TrackingFragment extends ResumableFragment implements FeedbackCallback {

  private TextView titleTv;

  private RecyclerView recyclerView;

  private CalendarView calendarView;

  /**
   * Seven keys, so each day shows seven rows, and the percentage marks divide by 7.0 to match.
   */
  private final List<String> keys = CollectionsKt.listOf("imsak", "subuh", "syuruk", "zohor", "asar", "maghrib", "isyak");

  private final PrayNameFormatter translateUtil = new PrayNameFormatter();

  private final SimpleDateFormat sdf = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());

  public TrackingStorage storage;
  /**
   * Binds each Item to a row: the key's translated name, and a ticked or unticked image taken from
   * its selected flag.
   */
  private final BaseQuickAdapter<Item, ItemHelper> adapter = new BaseQuickAdapter<Item, ItemHelper>(R.layout.item_track) {
    @Override
    protected void convert(ItemHelper helper, Item item) {
      Intrinsics.checkNotNullParameter(helper, "helper");
      Intrinsics.checkNotNullParameter(item, "item");
      helper.setText(R.id.track_name, TrackingFragment.this.getTranslateUtil().translate(TrackingFragment.this.getContext(), item.getKey()));
      helper.setImageResource(R.id.track_tick, (item.getSelected() ? R.drawable.cb_theme_tick : R.drawable.cb_theme_untick));
    }
  };

  public final List<String> getKeys() {
    return keys;
  }

  @Override
  public int getMenuId() {
    return R.menu.invisible_menu;
  }

  public final SimpleDateFormat getSdf() {
    return sdf;
  }

  /**
   * Throws if called before onViewCreated has set the storage, so rows and marks can only be built
   * after that point.
   */
  public final TrackingStorage getStorage() {
    TrackingStorage storage = this.storage;
    if (storage != null) {
      return storage;
    } else {
      Intrinsics.throwUninitializedPropertyAccessException("storage");
      return null;
    }
  }

  public final PrayNameFormatter getTranslateUtil() {
    return translateUtil;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(inflater, "inflater");
    return inflater.inflate(R.layout.fragment_tracking, container, false);
  }

  @Override
  public void onViewCreated(final View view, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(view, "view");
    super.onViewCreated(view, savedInstanceState);
    Activity activity = getActivity();
    if (activity != null) {
      activity.setTitle(R.string.prayer_time_tracker);
    }
    Context context = getContext();
    Intrinsics.checkNotNullExpressionValue(context, "context");
    // Created before any listener is attached or displayTrackingRecord runs below, since all of
    // those read through getStorage.
    setStorage(new TrackingStorage(context));
    View findViewById = view.findViewById(R.id.recyclerView);
    Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.recyclerView)");
    recyclerView = (RecyclerView) findViewById;
    View findViewById2 = view.findViewById(R.id.calendarView);
    Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.calendarView)");
    calendarView = (CalendarView) findViewById2;
    View findViewById3 = view.findViewById(R.id.titleTv);
    Intrinsics.checkNotNullExpressionValue(findViewById3, "view.findViewById(R.id.titleTv)");
    titleTv = (TextView) findViewById3;
    RecyclerView recyclerView = this.recyclerView;
    if (recyclerView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
      recyclerView = null;
    }
    recyclerView.setAdapter(adapter);

    recyclerView = this.recyclerView;
    if (recyclerView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
      recyclerView = null;
    }
    Context context2 = getContext();
    recyclerView.setLayoutManager(new LinearLayoutManager(context2, LinearLayoutManager.VERTICAL, false)) ;
    recyclerView = this.recyclerView;
    if (recyclerView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
      recyclerView = null;
    }
    // Storage is written before updateDateColor, so the count it reads already includes this
    // toggle. put expects the opposite of the stored tick, which flipping the row's current state
    // supplies.
    recyclerView.addOnItemTouchListener(new OnItemClickListener() {
      @Override
      public void onSimpleItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view2, int position) {
        Item item = adapter.getItem(position);
        item.setSelected(!item.getSelected());
        getStorage().put(item.getDate(), item.getKey(), item.getSelected());
        adapter.notifyItemChanged(position);
        updateDateColor(item.getDate());
      }
    });

    calendarView = this.calendarView;
    if (calendarView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("calendarView");
      calendarView = null;
    }
    // The listener's month is 1-based: it goes straight to setupDateColors and is lowered by one
    // for java.util.Calendar.
    calendarView.setOnMonthChangeListener((year, month) -> {
      setupDateColors(year, month);

      Calendar cal = Calendar.getInstance();
      // The first of the month, so today's 29th-31st does not roll a shorter month into the next.
      cal.set(Calendar.DAY_OF_MONTH, 1);
      cal.set(Calendar.YEAR, year);
      cal.set(Calendar.MONTH, month-1);
      String date = this.sdf.format(cal.getTime());
      TextView titleTv = this.titleTv;
      if (titleTv == null) {
        Intrinsics.throwUninitializedPropertyAccessException("titleTv");
        titleTv = null;
      }
      titleTv.setText(date);
    });

    calendarView = this.calendarView;
    if (calendarView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("calendarView");
      calendarView = null;
    }
    calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
      @Override
      public void onCalendarOutOfRange(com.haibin.calendarview.Calendar outOfRange) {
      }

      @Override
      public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
        Intrinsics.checkNotNullParameter(calendar, "calendar");
        // The selected day becomes a yyyyMMdd key, with month 3 and day 7 appended after the year
        // as "03" and "07", and the rows are reloaded for it.
        displayTrackingRecord(calendarToString(calendar));
      }
    });

    String today = DateUtil.getCurrentDate();
    Intrinsics.checkNotNullExpressionValue(today, "getCurrentDate()");
    displayTrackingRecord(today);

    Calendar calendar = Calendar.getInstance();
    // java.util.Calendar months start at zero, so MONTH is raised by one to give the 1-based month
    // that setupDateColors passes to the library calendar.
    setupDateColors(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);

    String date = this.sdf.format(calendar.getTime());
    TextView titleTv2 = this.titleTv;
    if (titleTv2 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("titleTv");
      titleTv2 = null;
    }
    titleTv2.setText(date);
  }

  public final void setStorage(TrackingStorage trackingStorage) {
    Intrinsics.checkNotNullParameter(trackingStorage, "<set-?>");
    this.storage = trackingStorage;
  }

  private final void displayTrackingRecord(String date) {
    // setNewData replaces the adapter's whole list, so the rows show only the record for this
    // date.
    adapter.setNewData(getData(date));
  }

  private final List<Item> getData(String date) {
    Iterable<String> keys = this.keys;
    // The capacity hint comes from the key count, or 10 if it is unknown. There is one Item per
    // key, and its tick is read from storage by date plus key.
    List<Item> items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(keys, 10));
    for (String key : keys) {
      items.add(new Item(
              date, key, getStorage().get(date, key)
      ));
    }
    return items;
  }

  private final String calendarToString(com.haibin.calendarview.Calendar calendar) {
    // Joins the year and the zero-padded month and day into the yyyyMMdd form that the storage
    // keys and updateDateColor's parser both use.
    return calendar.getYear() + format(calendar.getMonth()) + format(calendar.getDay());
  }

  /**
   * Builds the same key, but takes the day separately, for loops over day numbers.
   */
  private final String calendarToString(com.haibin.calendarview.Calendar calendar, int date) {
    return calendar.getYear() + format(calendar.getMonth()) + format(date);
  }

  private final com.haibin.calendarview.Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
    final com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
    calendar.setYear(year);
    calendar.setMonth(month);
    calendar.setDay(day);
    calendar.setSchemeColor(color);
    calendar.setScheme(text);
    return calendar;
  }

  private final String format(int number) {
    // Pads single digits, so 5 gives "05" and 12 stays "12", which keeps month and day two
    // characters each.
    return (number < 10 ? "0" + number : String.valueOf(number));
  }

  /**
   * Builds marks for the whole month and replaces the calendar's existing set. Day numbers 1 to 31
   * are tried for every month, and a day gets a mark only when its stored count is above zero.
   */
  private final void setupDateColors(int year, int month) {
    Map<String, com.haibin.calendarview.Calendar> markings = new HashMap<String, com.haibin.calendarview.Calendar>();
    int color = getResources().getColor(R.color.theme);
    for (int date = 1; date <= 31; ++date) {
      com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
      calendar.setYear(year);
      calendar.setMonth(month);
      String tag = calendarToString(calendar, date);
      int selected = getStorage().getCount(tag);
      if (selected > 0) {
        // This is the share of the seven keys ticked, truncated: 3 ticks gives 3 / 7.0 * 100 =
        // 42.857…, shown as "42", and 7 ticks gives "100".
        String text = String.valueOf((int) (selected / 7.0f * 100));
        calendar.setDay(date);
        calendar.setSchemeColor(color);
        calendar.setScheme(text);
        String mapKey = calendar.toString();
        Intrinsics.checkNotNullExpressionValue(mapKey, "cal.toString()");
        markings.put(mapKey, calendar);
      }
    }
    CalendarView calendarView = this.calendarView;
    if (calendarView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("calendarView");
      calendarView = null;
    }
    calendarView.setSchemeDate(markings);
  }

  /**
   * Refreshes one day's mark after a toggle without rebuilding the month. The yyyyMMdd string is
   * parsed back to a date to get its year, month and day, and MONTH is raised by one for the
   * 1-based library calendar. Unlike setupDateColors, a count of zero still adds a mark, with the
   * text "0".
   */
  private final void updateDateColor(String date) {
    SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
    Date dateObj;
    try {
      dateObj = dayFormat.parse(date);
    } catch (ParseException e) {
      // A date that does not parse is rethrown unchecked, as the ParseException itself.
      throw sneakyThrow(e);
    }
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(dateObj);
    com.haibin.calendarview.Calendar calendar2 = new com.haibin.calendarview.Calendar();
    calendar2.setYear(calendar.get(Calendar.YEAR));
    calendar2.setMonth(calendar.get(Calendar.MONTH) + 1);
    calendar2.setDay(calendar.get(Calendar.DATE));

    int selected = getStorage().getCount(date);
    String text = String.valueOf((int) (selected / 7.0f * 100));
    calendar2.setSchemeColor(this.getResources().getColor(R.color.theme));
    calendar2.setScheme(text);
    CalendarView calendarView = this.calendarView;
    if(calendarView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("calendarView");
      calendarView = null;
    }
    calendarView.addSchemeDate(calendar2);
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * One tick row. Date plus key form its storage key, and selected mirrors the stored tick.
   */
  public final class Item {
    private String date;
    private final String key;
    private boolean selected;

    public Item(String date, String key, boolean selected) {
      Intrinsics.checkNotNullParameter(date, "date");
      Intrinsics.checkNotNullParameter(key, "key");
      this.date = date;
      this.key = key;
      this.selected = selected;
    }

    public final String getDate() {
      return date;
    }

    public final String getKey() {
      return key;
    }

    public final boolean getSelected() {
      return selected;
    }

    public final void setDate(String date) {
      Intrinsics.checkNotNullParameter(date, "<set-?>");
      this.date = date;
    }

    public final void setSelected(boolean selected) {
      this.selected = selected;
    }
  }

}
