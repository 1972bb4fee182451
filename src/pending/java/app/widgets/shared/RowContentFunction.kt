/*
 * Wraps a fixed set of agenda row arguments in a Function3 that takes a RowScope, a Composer and a
 * change mask, so a row's content can be passed around as a value and invoked later. Each
 * invocation forwards all stored fields, followed by the three call arguments, to agendaRowContent
 * in a fixed order.
 */
package app.widgets.shared

import android.content.Context

import zalbevik.android.gradehelper.realm.AgendaEvent
import zalbevik.android.gradehelper.realm.Subject

import kotlin.jvm.internal.k0_2

import androidx.compose.runtime.Composer
import androidx.glance.layout.RowScope

class RowContentFunction(@JvmField val enabled: Boolean,
    @JvmField val lessonState: k0_2,
    @JvmField val showHeader: Boolean,
    @JvmField val realmStore: AgendaEvent,
    @JvmField val context: Context,
    @JvmField val compact: Boolean,
    @JvmField val subject: Subject?,
    @JvmField val index: Int,
    @JvmField val scale: Float) : Function3<RowScope, Composer, Int, Unit> {

    override fun invoke(row: RowScope, composer: Composer, changed: Int) {
        agendaRowContent(enabled, lessonState, showHeader, realmStore, context, compact, subject, index, scale, row,
            composer, changed)
    }
}
