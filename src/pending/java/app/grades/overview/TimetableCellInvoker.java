/*
 * Function2 that casts its first argument to Integer and its second to TextView, then returns
 * TimetableView.bindCell called with the captured view and Set. Either argument of the wrong type
 * throws ClassCastException.
 */
package app.grades.overview;

import android.widget.TextView;

import kotlin.jvm.functions.Function2;

import zalbevik.android.gradehelper.subjects.TimetableView;

import java.util.Set;

public final class TimetableCellInvoker implements Function2 {

    public final TimetableView view;
    public final Set set;

    public TimetableCellInvoker(TimetableView view, Set set) {
        this.view = view;
        this.set = set;
    }

    @Override
    public Object invoke(Object cycle, Object cell) {
        return TimetableView.bindCell(view, set, (Integer) cycle, (TextView) cell);
    }
}
