/*
 * Two static checks on whether a CalendarEvent has content. They inspect only ClassEvent and
 * ExamEvent, and differ only in what they return for any other event.
 */
package app.planner.data;

import zalbevik.android.gradehelper.realm.CalendarEvent;
import zalbevik.android.gradehelper.realm.ClassEvent;
import zalbevik.android.gradehelper.realm.ExamEvent;

public abstract class ContentFlags {
    /**
     * Returns TRUE or FALSE for the two known subtypes, and null for any other event or a null
     * event, because instanceof is false for null.
     */
    public static Boolean findContentFlag(CalendarEvent event) {
        if (event instanceof ClassEvent) {
            return Boolean.valueOf(((ClassEvent) event).getContent() != null);
        }
        if (event instanceof ExamEvent) {
            return Boolean.valueOf(((ExamEvent) event).getContent() != null);
        }
        return null;
    }

    /**
     * Primitive form of the same check: for any other type, including null, it returns the
     * caller's fallback instead of null.
     */
    public static boolean hasContent(CalendarEvent event, boolean fallback) {
        if (event instanceof ClassEvent) {
            return ((ClassEvent) event).getContent() != null;
        }
        if (event instanceof ExamEvent) {
            return ((ExamEvent) event).getContent() != null;
        }
        return fallback;
    }
}
