/*
 * No-argument function; each invoke calls Metadata.definitions() and returns it, so the call waits
 * until invoke runs.
 */
package app.planner.data;

import zalbevik.android.gradehelper.realm.Metadata;

import kotlin.jvm.functions.Function0;

public final class AppDefaultsFactory implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return Metadata.definitions();
    }
}
