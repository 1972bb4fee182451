package zalbevik.android.gradehelper.utilities

import android.content.ContentProvider
import android.content.pm.PackageManager
import java.time.LocalTime
import java.time.ZoneOffset
import java.util.TimeZone

/**
 * The application Robolectric starts for each test (it takes the class named Test + the manifest's
 * application class). Android creates the manifest's content providers before Application.onCreate;
 * Robolectric 4.18.1 creates one only when it is first asked for, so androidx.startup's
 * InitializationProvider (ProcessLifecycleOwner) would never start. They are created here first.
 * Each test runs in a time zone where it is mid-day, so that no test's data relative to the clock
 * (lessons still ahead today, items due tomorrow) crosses midnight whatever the hour. The zone is
 * chosen once in a test JVM, so it stays when a test creates the application again.
 */
class TestMyApplication : MyApplication() {
    override fun onCreate() {
        // Set before super.onCreate so that everything the app builds at start uses this zone.
        TimeZone.setDefault(midDay)
        // providers is null when the manifest declares none, and then nothing is created.
        packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            (Class.forName(it.name).getDeclaredConstructor().newInstance() as ContentProvider).attachInfo(this, it)
        }
        super.onCreate()
    }

    companion object {
        /**
         * At 15:00 UTC the offset is 12 - 15 = -3 hours, so local time is 12 and some minutes.
         * Hours 0 to 23 give offsets from +12 to -11.
         */
        private val midDay = TimeZone.getTimeZone(ZoneOffset.ofHours(12 - LocalTime.now(ZoneOffset.UTC).hour))
    }
}
