package cardstyle;

import app.functions.p_2;

import m1.n_2;

import t1.m1_2;

import y0.o_2;

/**
 * Three-argument callback that captures a ListItemPosition and an m1_2 value. It passes them, with
 * a modifier and composer cast from its arguments, to ListItemModifiers.cardCustomMaterialStyle.
 */
public final class TimetableBridgeFunction3 implements p_2 {
    public final ListItemPosition timetable;
    public final m1_2 listener;

    public TimetableBridgeFunction3(ListItemPosition listItemPosition, m1_2 cardColors) {
        this.timetable = listItemPosition;
        this.listener = cardColors;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        n_2 modifier = (n_2) p1;
        o_2 composer = (o_2) p2;
        // The mask stays a boxed Integer and is passed without unboxing, unlike the int masks in
        // the other wrappers.
        Integer changed = (Integer) p3;
        return ListItemModifiers.cardCustomMaterialStyle(this.timetable, this.listener, modifier, composer, changed);
    }
}
