/*
 * Appends one event record to the "events" string in the "state" preferences, then may schedule a
 * state report. Records are name,value,time joined by ';', so the constructor turns commas in name
 * and value into '^' to keep the field separator unambiguous; e.g. the name "a,b" is stored as
 * "a^b".
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class EventSaveTask implements Runnable {
    public Context context;

    public String eventName;

    public String eventValue;
    public long timestamp;
    public EventSaveTask(Context context, String eventName, String eventValue, long timestamp) {
        this.context = context;
        if (eventName.contains(",")) {
            eventName = eventName.replace(",", "^");
        }
        this.eventName = eventName;
        if (eventValue.contains(",")) {
            eventValue = eventValue.replace(",", "^");
        }
        this.eventValue = eventValue;
        this.timestamp = timestamp;
    }
    @Override
    public final void run() {

        try {
            SharedPreferences stateStore = ActivityUtils.getPreferences(this.context, "state");
            SharedPreferences.Editor prefsEditor;
            if (stateStore == null) {
                return;
            }
            String eventStr = stateStore.getString("events", "");
            // A separator is added only when records already exist, so the first record has no
            // leading ';'.
            if (!"".equals(eventStr)) {
                eventStr += ";";
            }
            // The time is written as 17 digits in yyyyMMddHHmmssSSS form, using the device's
            // default time zone.
            eventStr = eventStr + this.eventName + ","
                    + this.eventValue + "," + new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date(this.timestamp));
            if (eventStr.split(";").length <= Integer.MAX_VALUE) {
                prefsEditor = stateStore.edit();
                prefsEditor.remove("events");
                prefsEditor.putString("events", eventStr);
                // commit writes synchronously and returns only when the write is done.
                prefsEditor.commit();
            }

            // When a report is due, a StateReportTask with argument 2 and the current time is
            // posted to DeviceInfoHolder's handler; a null context or handler skips it.
            if (DeviceInfoHolder.shouldReport(context)) {
                Handler h;
                if (this.context != null && ((h = DeviceInfoHolder.getHandler()) != null)) {
                    h.post(new StateReportTask(this.context, 2, System.currentTimeMillis()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
