/*
 * Adds, shows, edits and deletes one calendar event. loadArguments picks the mode and the event
 * from the bundle built by createArgs, and it must run before initView, which reads both to fill
 * and wire the views. Choosing done copies the text fields into the event, then either inserts it
 * or passes it to CalEventUpdater. The delete button removes the stored row. Both paths post a
 * CalEventMessage carrying the mode, set the fragment result with the event and finish the host
 * activity.
 */
package com.galvinex.solat.calendar;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.DatePicker;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.activeandroid.query.Delete;
import com.galvinex.solat.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import unnamed.BaseFragment;
import org.greenrobot.eventbus.EventBus;
import unnamed.CalEventUpdater;
import unnamed.CalUtils;
import unnamed.Analytics;

public class AddEventFragment extends BaseFragment {
  /**
   * The mode value is sent in every CalEventMessage. Any mode other than ADD takes the update path
   * on done.
   */
  private static final int ADD = 1;

  private static final int VIEW = 2;

  private static final int DELETE = 3;

  private int mode;

  private CalEvent event;

  /**
   * An event with no AA id is unsaved, so only its date is passed and loadArguments builds a fresh
   * CalEvent around it. A null event is stored under "event" as null, which also leads to a new
   * event, with a null date.
   */
  public static Bundle createArgs(CalEvent event) {
    Bundle args = new Bundle();
    if (event != null && event.getAAId() == null) {
      args.putString("date", event.getDate());
    } else {
      args.putSerializable("event", event);
    }
    return args;
  }

  /**
   * The factory inflates each text view the switcher swaps between, and the label slides in from
   * the left while the old one slides out to the right.
   */
  private void setupCategorySwitcher(final Context context, TextSwitcher ts) {
    ts.setFactory(new ViewSwitcher.ViewFactory() {
      public View makeView() {
        return LayoutInflater.from(context).inflate(R.layout.textview_dialog_event, null);
      }
    });
    Animation in = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
    Animation out = AnimationUtils.loadAnimation(context, android.R.anim.slide_out_right);
    ts.setInAnimation(in);
    ts.setOutAnimation(out);
  }

  private void initView(View parent) {
    final Context context = getActivity();
    titleView = parent.findViewById(R.id.dialog_event_title);
    dateView = parent.findViewById(R.id.dialog_event_date);
    notesView = parent.findViewById(R.id.dialog_event_notes);
    categorySwitcher = parent.findViewById(R.id.dialog_event_category);
    deleteView = parent.findViewById(R.id.dialog_event_delete);
    setupCategorySwitcher(context, categorySwitcher);

    parent.findViewById(R.id.dialog_event_date_group).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The picker always opens on today, not on the event's current date.
        CalendarDay today = CalendarDay.today();
        new DatePickerDialog(context,
          new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
              String date = CalUtils.formatDate(year, month, dayOfMonth);
              log("get date:" + date);
              // The chosen date goes into the event at once, but it is only stored when done is
              // chosen.
              event.setDate(date);
              dateView.setText(date);
            }
          },
          today.getYear(), today.getMonth(), today.getDay())
          .show();
      }
    });
    //OK^_^, fill data now
    categorySwitcher.setText(event.getCategoryName(context));
    dateView.setText(event.getDate());
    notesView.setText(event.subtitle);
    titleView.setText(event.eventTitle);

    parent.findViewById(R.id.dialog_event_category_group).setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Each tap toggles the category and refreshes the label.
            event.toggleCategory();
            categorySwitcher.setText(event.getCategoryName(context));
          }
        });

    // A new event has no stored row to delete, so the button is hidden.
    if (mode == ADD) {
      deleteView.setVisibility(View.GONE);
    } else {
      deleteView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Analytics.logEvent(getContext(), "HijiriCalendarDeleteEvent");
          // The row is deleted right away by serializableId, without waiting for done.
          new Delete().from(CalEvent.class).where("Id = ?", event.serializableId).execute();
          mode = DELETE;
          EventBus.getDefault().post(new CalEventMessage(mode, event));
          Bundle bundle = new Bundle();
          bundle.putSerializable("event", event);
          setFramgentResult(Activity.RESULT_OK, bundle);
          getActivity().finish();
        }
      });
    }
  }

  /**
   * There are three cases: no event gives ADD with the passed date; an event without an AA id
   * gives ADD; otherwise restoreId is called with serializableId and the mode is VIEW.
   */
  private void loadArguments() {
    Bundle args = getArguments();
    event = (CalEvent) args.getSerializable("event");
    if (event == null) {
      mode = ADD;
      String date = args.getString("date");
      event = new CalEvent();
      event.setDate(date);
    } else {
      if (event.getAAId() == null) {
        mode = ADD;
      } else {
        log("CalCalendar: getArgs:" + event.serializableId);
        event.restoreId(event.serializableId);
        mode = VIEW;
      }
    }
    log(event.getAAId() + ", " + event.serializableId + ", " + event.eventTitle);
  }

  private TextView titleView, notesView;

  private TextSwitcher categorySwitcher;

  private TextView dateView;

  private View deleteView;

  @Override
  public int getMenuId() {
    return R.menu.cal_add_menu;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment's view is attached by the fragment manager.
    View contentView = inflater.inflate(R.layout.fragment_add_event, container, false);

    loadArguments();
    initView(contentView);

    return contentView;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.done:
        //back to caller
        Bundle bundle = new Bundle();
        // The edited text is copied into the event before it is serialized, so the result bundle
        // and the saved row carry the edits.
        event.eventTitle = titleView.getText().toString();
        event.subtitle = notesView.getText().toString();

        bundle.putSerializable("event", event);

        if (mode == ADD) {
          Analytics.logEvent(getContext(), "HijiriCalendarAddEvent");
          event.save();
        } else {
          Analytics.logEvent(getContext(), "HijiriCalendarEditEvent");
          new CalEventUpdater().update(event);
        }

        EventBus.getDefault().post(new CalEventMessage(mode, event));
        setFramgentResult(Activity.RESULT_OK, bundle);
        getActivity().finish();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }
}
