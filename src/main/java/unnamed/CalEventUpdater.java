package unnamed;

import com.activeandroid.query.Update;
import com.galvinex.solat.calendar.CalEvent;

/**
 * Writes an edited event back to its stored row (the row id is the event's serializableId).
 */
public class CalEventUpdater {

    public void update(CalEvent event) {
        new Update(CalEvent.class)
                .set("eventTitle = ?, subtitle = ?, category = ?, eventDate = ?",
                        event.eventTitle, event.subtitle, event.category, event.getDate())
                .where("Id = ?", event.serializableId)
                .execute();
    }
}
