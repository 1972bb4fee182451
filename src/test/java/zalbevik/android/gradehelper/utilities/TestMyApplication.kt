package zalbevik.android.gradehelper.utilities

import android.content.ContentProvider
import android.content.pm.PackageManager

/**
 * The application Robolectric starts for each test (it takes the class named Test + the manifest's
 * application class). Android creates the manifest's content providers before Application.onCreate;
 * Robolectric 4.18.1 creates one only when it is first asked for, so androidx.startup's
 * InitializationProvider (ProcessLifecycleOwner) would never start. They are created here first.
 */
class TestMyApplication : MyApplication() {
    override fun onCreate() {
        packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            (Class.forName(it.name).getDeclaredConstructor().newInstance() as ContentProvider).attachInfo(this, it)
        }
        super.onCreate()
    }
}
