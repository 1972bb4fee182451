package agenda

import android.view.Choreographer
import androidx.compose.ui.platform.AndroidUiDispatcher
import kotlinx.coroutines.CoroutineDispatcher
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext

/**
 * AndroidUiDispatcher.Main is a process-wide lazy value: it keeps the Choreographer of the first test
 * that composed anything, and when Robolectric resets the looper/choreographer between tests the
 * dispatch it had scheduled is dropped while its "scheduled" flags stay true, so a later
 * compose-test-rule test never gets idle ("Compose did not get idle", robolectric#7055).
 * Before each test: point it at the current Choreographer, clear the flags, and kick a dispatch.
 */
class ResetComposeChoreographerRule : TestRule {
    override fun apply(base: Statement, description: Description): Statement = object : Statement() {
        override fun evaluate() {
            val current = Choreographer.getInstance()
            // Fields are matched by name; a field under another name is skipped without error.
            AndroidUiDispatcher.Main.fold(Unit) { _, element ->
                for (f in element.javaClass.declaredFields) {
                    when (f.name) {
                        "choreographer" -> { f.isAccessible = true; f.set(element, current) }
                        "scheduledTrampolineDispatch", "scheduledFrameDispatch" -> {
                            f.isAccessible = true; f.setBoolean(element, false)
                        }
                    }
                }
            }
            (AndroidUiDispatcher.Main[ContinuationInterceptor] as CoroutineDispatcher)
                .dispatch(EmptyCoroutineContext, Runnable {})
            // The test runs only after the dispatcher points at its own Choreographer.
            base.evaluate()
        }
    }
}
