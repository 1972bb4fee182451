/*
 * Starts the app's launcher activity in Robolectric from the package's launch intent and follows a
 * hand-over when that activity finishes at once after starting another. It then draws the
 * resulting window into a bitmap and writes it out as a PNG. The screen size comes from the
 * class's Config qualifiers, and the test passes when the written file is non-empty.
 */
package zalbevik.android.gradehelper

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start: launches the app's launcher activity as Android would from the home screen and saves
 * a PNG of its window to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class StartScreenTest {
    @Test
    fun launcherActivityStartsAndItsWindowIsSaved() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The launch intent is resolved from the manifest's launcher entry, so the test follows
        // whatever activity is declared there; the double bang fails the test if none is declared.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        val launcherClass = Class.forName(intent!!.component!!.className).asSubclass(Activity::class.java)

        // setup() drives the activity through create, start and resume, and idling the main looper
        // then runs anything it posted.
        var activity = Robolectric.buildActivity(launcherClass, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // A first run hands over to the setup wizard: the wizard is then the first screen.
        val next = shadowOf(activity).nextStartedActivity
        // The first activity is replaced only when it is finishing and has started another
        // activity with an explicit component; otherwise the first activity is the one captured.
        if (activity.isFinishing && next?.component != null) {
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className).asSubclass(Activity::class.java), next).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
        }
        val activityClass = activity.javaClass

        val window = activity.window.decorView
        // In native graphics mode the decor view has been laid out at the qualifier size, so its
        // width and height are non-zero; ARGB_8888 keeps full colour and alpha.
        val bitmap = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        window.draw(Canvas(bitmap))
        val file = File("target/start-screen.png")
        // PNG is lossless, so the quality of 100 has no effect; use closes the stream even if
        // compress throws.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Start screen of ${activityClass.name} saved to ${file.absolutePath}")

        assertTrue(file.length() > 0)
    }
}
