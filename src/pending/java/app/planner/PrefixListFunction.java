/*
 * Callback that keeps the String given at construction. On each call it passes that string and the
 * list argument to HomeworkViewModel.findSubject.
 */
package app.planner;

import app.functions.CountCallback;

import java.util.List;

public final class PrefixListFunction implements CountCallback {
    public final String str;

    public PrefixListFunction(String str) {
        this.str = str;
    }

    @Override
    public final Object invoke(Object obj) {
        return HomeworkViewModel.findSubject(this.str, (List) obj);
    }
}
