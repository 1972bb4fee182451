/*
 * Stateless a_2 that casts its argument to Boolean and passes it to MainActivity.ignoreFlag.
 */
package app.commit;

import zalbevik.android.gradehelper.MainActivity;
import f.a_2;

public final class MainBooleanForwarder implements a_2 {
    @Override
    public final void a(Object o) {
        MainActivity.ignoreFlag((Boolean) o);
    }
}
