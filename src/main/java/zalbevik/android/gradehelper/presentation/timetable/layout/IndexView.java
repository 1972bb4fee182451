package zalbevik.android.gradehelper.presentation.timetable.layout;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import zalbevik.android.gradehelper.realm.Timetable;

/**
 * Label of the index column: the period number, or the hour on the line between two hours.
 */
class IndexView extends AppCompatTextView {

    IndexView(Context context) {
        super(context);
    }

    void setMode(Timetable.TimeFormat mode) {
        // HOUR mode centres the label; every other mode pins it to the top, centred horizontally.
        setGravity(mode == Timetable.TimeFormat.HOUR ? Gravity.CENTER : Gravity.CENTER_HORIZONTAL | Gravity.TOP);
    }
}
