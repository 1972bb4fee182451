/*
 * Holds a String fixed at construction and, on each call, passes it with the input cast to List to
 * ExamViewModel.findSubject.
 */
package app.planner;

import app.functions.CountCallback;

import java.util.List;

public final class StringListMapper2 implements CountCallback {
    public final String value;

    public StringListMapper2(String value) {
        this.value = value;
    }
    @Override
    public final Object invoke(Object subjects) {
        // The stored string always goes first and the list second, so the same string is used for
        // every list passed in.
        return ExamViewModel.findSubject(value, (List) subjects);
    }
}
