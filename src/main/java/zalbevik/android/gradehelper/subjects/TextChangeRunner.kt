/*
 * Adapts a Runnable to TextWatcher, running it after every text change and ignoring the other two
 * callbacks.
 */
package zalbevik.android.gradehelper.subjects

import android.text.Editable
import android.text.TextWatcher

class TextChangeRunner(private val runnable: Runnable) : TextWatcher {
    override fun afterTextChanged(s: Editable) { runnable.run() }
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) { }
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) { }
}
