/*
 * Each invoke calls AttendanceFormFragment.createViewModelFactoryBridge for the stored fragment
 * and returns its result; nothing is cached here.
 */
package app.attendance2;

import kotlin.jvm.functions.Function0;

public final class HostValueProvider implements Function0 {
    public final AttendanceFormFragment host;

    public HostValueProvider(AttendanceFormFragment host) {
        this.host = host;
    }

    @Override
    public final Object invoke() {
        return AttendanceFormFragment.createViewModelFactoryBridge(this.host);
    }
}
