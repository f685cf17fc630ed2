/*
 * Lists every saved event grouped by month, as an expandable list whose group headers are months
 * and whose children are that month's events. Groups live in a TreeMap keyed by the int year * 100
 * + zero-based month, so headers appear in time order and a group index maps to a key through the
 * order of the key set. While scrolling, a title bar names the month of a header that reaches the
 * top, with a flip animation. Add, update and delete messages from EventBus edit the same map and
 * rebind the whole list.
 */
package com.galvinex.solat.calendar;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvinex.solat.R;
import com.galvinex.solat.common.fragment.ResumableFragment;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import unnamed.ActivityLauncher;
import org.greenrobot.eventbus.Subscribe;
import unnamed.EventRepository;
import unnamed.ExpandableRecyclerAdapter;
import org.greenrobot.eventbus.EventBus;

public class EventListFragment extends ResumableFragment {
    
    private EventListAdapter adapter;
    private TextView titleView;
    private View titleBar;
    private Animation animation;
    /**
     * Month names indexed by day.getMonth(), read from resources before the views are built.
     */
    private CharSequence[] monthNames;

    private void initAnimation() {
        animation = AnimationUtils.loadAnimation(getActivity(), R.anim.flip_down);
    }

    private void initViews(View view) {
        titleBar = view.findViewById(R.id.cal_event_title_bar);
        titleView = view.findViewById(R.id.cal_event_title_tv);
        RecyclerView eventListView = view.findViewById(R.id.cal_event_list);
        eventListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        Map<Integer, TreeSet<CalEvent>> events = groupEventsByMonth();
        // With no saved events the title text is hidden; showEvent makes it visible again when an
        // event is added.
        if (events.size() == 0) {
            titleView.setVisibility(View.GONE);
        }
        adapter = new EventListAdapter(events);
        eventListView.setAdapter(adapter);
        eventListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // View type of the first visible item; 1 is a month group header
            private int lastType = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only the first visible child is looked at. At adapter position 0 the bar is
                // hidden and lastType reset to 0; elsewhere the title is updated only when the
                // first child's view type differs from the last one seen, and only when that child
                // is a group header.
                if (recyclerView.getChildCount() > 0) {
                    View view = recyclerView.getChildAt(0);
                    int position = recyclerView.getChildAdapterPosition(view);
                    if (position == 0) {
                        if (titleBar.getVisibility() != View.GONE) {
                            titleBar.setVisibility(View.GONE);
                            lastType = 0;
                        }
                    } else {
                        int type = adapter.getItemViewType(position);
                        if (type != lastType) {
                            lastType = type;
                            if (type == 1) {
                                // The first element of the returned pair is used as the group
                                // index, which selects the month whose title is shown.
                                int[] groupAndChildIndex = adapter.getGroupAndChildIndex(position);
                                CalendarDay day = adapter.getDay(groupAndChildIndex[0]);
                                showTitle(day);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Keys here are ints in a TreeMap, so months sort ascending: year 2000 with month index 11
     * (200011) comes before year 2001 with month index 0 (200100).
     */
    private Map<Integer, TreeSet<CalEvent>> groupEventsByMonth() {
        Map<Integer, TreeSet<CalEvent>> groupedEvents = new TreeMap<>();
        TreeSet<CalEvent> list;
        int key;
        for (CalEvent event : EventRepository.getSavedEvents()) {
            key = event.getKey();
            list = groupedEvents.get(key);
            if (list == null) {
                list = new TreeSet<>();
                groupedEvents.put(key, list);
            }
            list.add(event);
        }
        return groupedEvents;
    }

    /**
     * Shows the bar if it is hidden, replays the flip animation, and sets the month name found at
     * day.getMonth() in monthNames followed by the year.
     */
    private void showTitle(CalendarDay day) {
        if (titleBar.getVisibility() != View.VISIBLE) {
            titleBar.setVisibility(View.VISIBLE);
        }
        titleView.startAnimation(animation);
        titleView.setText(monthNames[day.getMonth()] + " " + day.getYear());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        // monthNames is loaded before initViews because headers and the title bar read it whenever
        // they bind.
        monthNames = getResources().getTextArray(R.array.custom_months);
        View rootView = inflater.inflate(R.layout.fragment_event, container, false);
        initViews(rootView);
        initAnimation();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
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
                    // An add goes through showEvent so that the title text becomes visible again.
                    showEvent(calEvent.event);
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

    /**
     * Adds the event to its month group and shows the title text, which initViews hides when the
     * list starts empty.
     */
    public void showEvent(CalEvent event) {
        adapter.addEvent(event);
        if (titleView.getVisibility() != View.VISIBLE) {
            titleView.setVisibility(View.VISIBLE);
        }
    }

    class EventChildViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView titleView;
        private TextView subtitleView;
        private TextView dateView;

        EventChildViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.event_child_icon);
            titleView = itemView.findViewById(R.id.event_child_title);
            subtitleView = itemView.findViewById(R.id.event_child_subtitle);
            dateView = itemView.findViewById(R.id.event_child_date);
        }

        void bind(final CalEvent event) {
            titleView.setText(event.eventTitle);
            subtitleView.setText(event.subtitle);
            dateView.setText(event.getDate());
            // Category 0 gets the event icon; any other value, including the 2 given to built-in
            // Muslim days, gets the special icon.
            if (event.category == 0) {
                iconView.setImageResource(R.drawable.ic_event);
            } else {
                iconView.setImageResource(R.drawable.ic_special);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityLauncher.instance.launch(getActivity(), AddEventFragment.class, AddEventFragment.createArgs(event));
                }
            });
        }
    }

    class EventGroupViewHolder extends RecyclerView.ViewHolder {
        private TextView monthView;
        private TextView yearView;

        EventGroupViewHolder(View itemView) {
            super(itemView);
            monthView = itemView.findViewById(R.id.event_group_month);
            yearView = itemView.findViewById(R.id.event_group_year);
        }

        @SuppressLint("SetTextI18n")
        void bind(CalendarDay day) {
            monthView.setText(monthNames[day.getMonth()]);
            yearView.setText(day.getYear() + "");
        }
    }

    /**
     * Flattens the month map into groups and children; each lookup turns the key set into an
     * array, so group index i is the i-th smallest month key.
     */
    class EventListAdapter extends ExpandableRecyclerAdapter {
        private LayoutInflater inflater;
        private Map<Integer, TreeSet<CalEvent>> events;

        EventListAdapter(Map<Integer, TreeSet<CalEvent>> events) {
            this.events = events;
            inflater = LayoutInflater.from(getActivity());
        }

        private CalEvent getEvent(int groupIndex, int childIndex) {
            return (CalEvent) getEventsForMonth(groupIndex).toArray()[childIndex];
        }

        private CalendarDay getDay(int groupIndex) {
            // The key is split back: 200011 / 100 = 2000 and 200011 % 100 = 11, and the day is set
            // to 1 of that month.
            int key = (int) events.keySet().toArray()[groupIndex];
            int year = key / 100;
            int month = key % 100;
            return CalendarDay.from(year, month, 1);
        }

        private TreeSet<CalEvent> getEventsForMonth(int groupIndex) {
            int key = (int) events.keySet().toArray()[groupIndex];
            log("getList: " + groupIndex + ":" + key);
            return events.get(key);
        }

        @Override
        protected int getChildItemCount(int groupIndex) {
            return getEventsForMonth(groupIndex).size();
        }

        @Override
        protected int getGroupCount() {
            return events.keySet().size();
        }

        @Override
        protected void onBindChildViewHolder(RecyclerView.ViewHolder holder, int groupIndex, int childIndex) {
            CalEvent event = getEvent(groupIndex, childIndex);
            ((EventChildViewHolder) holder).bind(event);
        }

        @Override
        protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent) {
            View itemView = inflater.inflate(R.layout.item_event_child, parent, false);
            return new EventChildViewHolder(itemView);
        }

        @Override
        protected RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup parent) {
            View itemView = inflater.inflate(R.layout.item_event_group, parent,false);
            return new EventGroupViewHolder(itemView);
        }

        @Override
        protected void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int groupIndex) {
            CalendarDay day = getDay(groupIndex);
            ((EventGroupViewHolder) holder).bind(day);
        }

        /**
         * Files the event under its int month key, creating the group on first use, then rebinds
         * the whole list.
         */
        void addEvent(CalEvent event) {
            TreeSet<CalEvent> list = events.get(event.getKey());
            if (list == null) {
                list = new TreeSet<>();
                events.put(event.getKey(), list);
            }
            list.add(event);
            notifyDataSetChanged();
        }

        void updateEvent(CalEvent event) {
            // The date may have changed: the event leaves its old month and joins its new one.
            removeEvent(event);
            addEvent(event);
        }

        /**
         * Looks in every month, as the event's date may have changed. A month whose last event
         * goes is dropped, so no empty header remains.
         */
        void removeEvent(CalEvent event) {
            Iterator<TreeSet<CalEvent>> groups = events.values().iterator();
            while (groups.hasNext()) {
                TreeSet<CalEvent> list = groups.next();
                Iterator<CalEvent> it = list.iterator();
                while (it.hasNext()) {
                    // Every match is removed, not only the first, and matching goes by
                    // serializableId rather than object identity, so an edited copy still removes
                    // the instance held.
                    if (it.next().serializableId == event.serializableId) {
                        it.remove();
                    }
                }
                if (list.isEmpty()) {
                    groups.remove();
                }
            }
            notifyDataSetChanged();
        }
    }
}
