package unnamed;

/**
 * A TV event of the day. The date-time is the UTC timestamp, or date and time joined by a space
 * when there is none; RtxUtils.parseEventDateTime reads both forms.
 */
public class EventItem {
    public int idEvent;
    public String sport;
    public String event;
    public String eventThumb;
    public String date;
    public String time;
    public String dateTime;

    public EventItem(int idEvent, String sport, String event, String eventThumb, String logo,
                     String date, String time, String timestamp) {
        this.idEvent = idEvent;
        this.sport = sport;
        this.event = event;
        this.eventThumb = eventThumb;
        this.date = date;
        this.time = time;
        this.dateTime = (timestamp == null || timestamp.isEmpty() || timestamp.equals("null"))
                ? date + " " + time : timestamp;
    }

    public int getEventId() {
        return idEvent;
    }

    public String getEventName() {
        return event;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getUtcDate() {
        return date;
    }

    public String getUtcTime() {
        return time;
    }

    public String getImageUrl() {
        return eventThumb;
    }

    public String getSport() {
        return sport;
    }
}
