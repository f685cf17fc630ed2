/*
 * Shows a month calendar, with a Hijri adjustment taken from storage, above a list of the events
 * for the displayed month. Events are loaded once and grouped into TreeSets under a string month
 * key (year * 100 + zero-based month), and each event's day is marked on the calendar. The adapter
 * then shows only the set whose key matches the month on screen. Picking a day opens the event
 * editor for a new event on that day, and add, update and delete messages arriving over EventBus
 * keep both the sets and the day marks in step while the view exists.
 */
package com.galvinex.solat.calendar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvinex.solat.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

import unnamed.ActivityLauncher;
import unnamed.AdConfig;
import unnamed.Analytics;
import unnamed.BaseFragment;
import org.greenrobot.eventbus.Subscribe;
import unnamed.CalUtils;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import unnamed.EventRepository;
import org.greenrobot.eventbus.EventBus;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

public class CalendarFragment extends BaseFragment {
    private HijriCalendarView calendarView;
    private CalendarEventAdapter adapter;

    /**
     * Files the event in its month set and marks its day; marks are only ever added here and in
     * markEventDays, so removals depend on markEventDays to clear them.
     */
    private void addEventToCalendar(CalEvent event) {
        adapter.addEvent(event);
        calendarView.addEventDay(CalendarDay.from(event.getCalendar()));
    }

    /**
     * Marks again the days that still have events, after an event moved or went.
     */
    private void markEventDays() {
        // Clearing first is what drops the marks of days that no longer have any event.
        calendarView.clearEventDays();
        for (TreeSet<CalEvent> set : adapter.events.values()) {
            for (CalEvent ev : set) {
                calendarView.addEventDay(CalendarDay.from(ev.getCalendar()));
            }
        }
    }

    /**
     * calendarView is assigned before groupEventsByMonth runs, because grouping marks each event's
     * day on it.
     */
    private void initViews(View view) {
        calendarView = view.findViewById(R.id.calendar_cal);
        calendarView.setSelectedDate(CalendarDay.today());
        // Only the language code "id" turns on the calendar's indo format.
        boolean isIndonesiaLanguage = "id".equals(AdConfig.getLanguage());
        calendarView.setIndoFormat(isIndonesiaLanguage);
        calendarView.setHijriAdjustment(mGeneralStorage.getHijriAdjustValue());
        // Paging the calendar re-keys the adapter to the month now shown, so the list follows the
        // calendar.
        calendarView.setOnMonthChangedListener(new OnMonthChangedListener() {

            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                log("onMonthChanged: " + date.getMonth());
                adapter.changeMonth(date.getYear(), date.getMonth());
            }
        });
        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {

            @Override
            public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
                // Selecting any day opens the editor with a new CalEvent dated that day, which has
                // no row id yet.
                ActivityLauncher.instance.launch(getActivity(), AddEventFragment.class, AddEventFragment.createArgs(new CalEvent(date.getCalendar())));
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.calendar_event_list);
        Map<String, TreeSet<CalEvent>> groupedEvent = groupEventsByMonth();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter keeps the grouped map by reference, so its later adds and removals change
        // these same sets.
        adapter = new CalendarEventAdapter(groupedEvent);
        Calendar now = Calendar.getInstance();
        recyclerView.setAdapter(adapter);
        // Starts the list on the current month.
        adapter.changeMonth(now.get(Calendar.YEAR), now.get(Calendar.MONTH));
    }

    /**
     * Groups the repository's events under string month keys; each TreeSet keeps its month's
     * events in compareTo order, by day and then row id, and each event's day is marked while
     * grouping.
     */
    private Map<String, TreeSet<CalEvent>> groupEventsByMonth() {
        Map<String, TreeSet<CalEvent>> groupedEvents = new HashMap<>();
        TreeSet<CalEvent> list;
        for (CalEvent event : EventRepository.getEvents(getContext())) {
            // The int key becomes text through + "" so that it matches the monthKey string built
            // in changeMonth.
            list = groupedEvents.get(event.getKey() + "");
            if (list == null) {
                list = new TreeSet<>();
                groupedEvents.put(event.getKey() + "", list);
            }
            log("provide events: " + event.getKey() + ", " + event.eventTitle);
            list.add(event);
            calendarView.addEventDay(CalendarDay.from(event.getCalendar()));
        }
        return groupedEvents;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so messages arrive only while the
        // view and its adapter exist.
        EventBus.getDefault().register(this);
        View rootView = inflater.inflate(R.layout.fragment_calendar, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getMenuId() {
        return R.menu.calendar_menu;
    }

    /** The menu opens the list of saved events. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.calendar_saved_events) {
            ActivityLauncher.instance.launch(getActivity(), EventListFragment.class, null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Objects other than CalEventMessage, and codes other than 1, 2 and 3, are ignored.
     */
    @Subscribe
    public void onEvent(Object evt) {
        if (evt instanceof CalEventMessage) {
            CalEventMessage calEvent = (CalEventMessage) evt;
            // 1: added, 2: updated, 3: deleted
            switch (calEvent.type) {
                case 1:
                    // Only an add marks its day here; update and delete mark the days again inside
                    // the adapter.
                    addEventToCalendar(calEvent.event);
                    break;
                case 2:
                    adapter.updateEvent(calEvent.event);
                    break;
                case 3:
                    adapter.removeEvent(calEvent.event);
                    break;
            }
        }
    }

    class CalendarEventViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView subtitleView;
        private TextView dateView;

        CalendarEventViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.calendar_event_item_title);
            subtitleView = itemView.findViewById(R.id.calendar_event_item_subtitle);
            dateView = itemView.findViewById(R.id.calendar_event_item_date);
        }

        void bind(final CalEvent event) {
            titleView.setText(event.eventTitle);
            subtitleView.setText(event.subtitle);
            Date date;
            try {
                // The stored yyyy-MM-dd text is shown as weekday, day, short month and year in the
                // default locale; if it does not parse, the raw text is shown instead.
                date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(event.getDate());
                dateView.setText(new SimpleDateFormat("EEE, d MMM yyyy", Locale.getDefault()).format(date));
            } catch (ParseException e) {
                e.printStackTrace();
                dateView.setText(event.getDate());
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Built-in Muslim days open their link and log an analytics event; any other
                    // event opens the editor with itself as the argument.
                    if (event instanceof MuslimCalEvent) {
                        Analytics.track(getContext(), "HijiriCalendarMuslimSpecialDay");
                        String url = ((MuslimCalEvent) event).url;
                        CalUtils.openUrl(getContext(), url);
                    } else {
                        ActivityLauncher.instance.launch(getActivity(), AddEventFragment.class, AddEventFragment.createArgs(event));
                    }
                }
            });
        }
    }

    class CalendarEventAdapter extends RecyclerView.Adapter<CalendarEventViewHolder> {
        /**
         * Month on screen as the text of year * 100 + zero-based month; while it is empty it
         * matches no set, so the list counts no rows.
         */
        private String monthKey = "";

        private LayoutInflater inflater;
        private Map<String, TreeSet<CalEvent>> events;

        CalendarEventAdapter(Map<String, TreeSet<CalEvent>> events) {
            this.events = events;
            inflater = LayoutInflater.from(getActivity());
        }

        /**
         * Creates the month set on first use; a TreeSet does not add an event that compares equal
         * to one already there. The whole list is then rebound.
         */
        void addEvent(CalEvent event) {
            log("add:" + event.serializableId);
            int key = event.getKey();
            TreeSet<CalEvent> set = events.get(key + "");
            if (set == null) {
                set = new TreeSet<>();
                events.put(key + "", set);
            }
            set.add(event);
            notifyDataSetChanged();
        }

        void changeMonth(int year, int month) {
            // For example year 2000 and month index 11 give "200011"; the key need not exist in
            // the map, and a month with no set shows an empty list.
            monthKey = (year * 100 + month) + "";
            log("change month: " + monthKey);
            notifyDataSetChanged();
        }

        /**
         * Matches by serializableId across every month and puts the edited event in its own
         * month in place of the instance held. The break leaves only the inner loop, so the other
         * months are still scanned.
         */
        void updateEvent(CalEvent event) {
            log("edit item:" + event.serializableId + ", " + event.eventTitle);
            TreeSet<CalEvent> set;
            Iterator<String> keySet = events.keySet().iterator();
            while (keySet.hasNext()) {
                set = events.get(keySet.next());
                // The date may have changed: the event leaves its old month (removed by the
                // iterator, as a changed date no longer sorts where it sits) and joins its new one.
                Iterator<CalEvent> it = set.iterator();
                while (it.hasNext()) {
                    CalEvent ev = it.next();
                    log("event:" + ev.serializableId + ", " + ev.eventTitle);
                    if (ev.serializableId == event.serializableId) {
                        it.remove();
                        break;
                    }
                }
            }
            // Re-adds the edited event under its possibly new month and marks its day;
            // markEventDays then clears a mark the event left on its old day.
            addEventToCalendar(event);
            markEventDays();
        }

        @Override
        public void onBindViewHolder(CalendarEventViewHolder holder, int position) {
            // Each bind copies the month's set into an array to reach the item at this position in
            // sorted order; with no set for monthKey nothing is bound.
            TreeSet<CalEvent> list = events.get(monthKey);
            if (list != null) {
                CalEvent event = (CalEvent) list.toArray()[position];
                holder.bind(event);
            }
        }

        @Override
        public CalendarEventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.item_calendar_event, parent, false);
            return new CalendarEventViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            TreeSet<CalEvent> set = events.get(monthKey);
            if (set == null) {
                return 0;
            } else {
                return set.size();
            }
        }

        void removeEvent(CalEvent event) {
            log("remove item:" + event.serializableId + ", " + event.eventTitle);
            Iterator<String> keySet = events.keySet().iterator();
            while (keySet.hasNext()) {
                TreeSet<CalEvent> set = events.get(keySet.next());
                // The set is changed inside the for-each only right before break, so its iterator
                // is never advanced afterwards; the outer loop still scans every other month.
                for (CalEvent ev : set) {
                    log("event:" + ev.serializableId + ", " + ev.eventTitle);
                    if (ev.serializableId == event.serializableId) {
                        set.remove(ev);
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
            // Runs once after every month is scanned, so the deleted event's day loses its mark
            // unless another event is on that day.
            markEventDays();
        }
    }
}
