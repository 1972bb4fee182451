/*
 * Turns stored notification settings into display text using string resources: a list of times, a
 * list of included weekdays or a minute limit. Each method returns a fixed label for its empty or
 * special case.
 */
package zalbevik.android.gradehelper.notifications;

import android.content.Context;
import android.support.annotation.NonNull;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.utilities.DateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;

public class NotificationUtils {

    /**
     * Each timestamp is reduced to minutes since midnight in the default calendar; for example,
     * 16:30 gives 16*60+30 = 990. These are formatted with DateUtils and joined with ", ". An
     * empty list yields the no-time label.
     */
    public static String formatSchedule(@NonNull Context context, @NonNull ArrayList<Long> schedule,
                                        @NonNull Locale locale){
        String result;
        if(schedule.size() > 0){
            StringBuilder builder = new StringBuilder();
            Calendar cal = Calendar.getInstance();
            int minutes;
            for( Iterator<Long> i = schedule.iterator(); i.hasNext(); ) {
                cal.setTimeInMillis(i.next());
                minutes = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
                builder.append( DateUtils.formatTimeInMinutes(context, locale, minutes) );
                if( i.hasNext() ) builder.append(", ");
            }
            result = builder.toString();
        } else result = context.getString(R.string.label_no_time_set);
        return result;
    }

    public static String formatDays(@NonNull Context context, @NonNull ArrayList<Integer> excludedDays,
                                    @NonNull DateUtils.Day.Format format){
        String result;
        // Starts from all day numbers 1 to 7 and removes the excluded ones, so [1, 7] leaves 2 to
        // 6 in ascending order. Values outside 1 to 7 in the excluded list have no effect.
        ArrayList<Integer> includedDays = new ArrayList<>(
                Arrays.asList(1, 2, 3, 4, 5, 6, 7)
        );
        includedDays.removeAll(excludedDays);
        if(includedDays.size() > 0) {
            // Seven remaining days give the every-day label, and none gives the nothing-selected
            // label.
            if(includedDays.size() != 7){
                StringBuilder builder = new StringBuilder();
                for( Iterator<Integer> i = includedDays.iterator(); i.hasNext(); ) {
                    try{
                        DateUtils.Day day = new DateUtils.Day( i.next() );
                        builder.append( day.format(context, format) );
                    } catch (Exception e){ }
                    if( i.hasNext() ) builder.append(", ");
                }
                result = builder.toString();
            } else result = context.getString(R.string.label_every_day);
        } else {
            result = context.getString(
                    R.string.settings_notifications_days_of_week_nothing_selected
            );
        }
        return result;
    }

    public static String formatMaximumMinutesToUpcomingClass(@NonNull Context context, int minutes){
        // Zero selects the never label; any other value, negative ones included, is put into the
        // format string.
        return minutes != 0 ?
                context.getString(
                        R.string.settings_notifications_minutes_to_upcoming_class_format,
                        minutes
                ) :
                context.getString(R.string.label_never);
    }

}
