package app.daytime

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.CalendarEvent

/**
 * Bottom sheet listing what can be done with one agenda item. A tap closes the sheet and hands the
 * event and the chosen action to the listener.
 */
class EventActionSheet : BottomDialogFragment() {

    enum class EventAction { DONE, EDIT, ARCHIVE, DELETE, SHARE, ATTACHMENTS }

    private var event: CalendarEvent? = null
    /**
     * Held only by this instance; a recreated sheet has none.
     */
    private var listener: ((CalendarEvent, EventAction) -> Unit)? = null

    fun setEvent(event: CalendarEvent) {
        this.event = event
    }

    fun setListener(listener: (CalendarEvent, EventAction) -> Unit) {
        this.listener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.event_action_sheet, container, false)
        // Event and listener are not kept across a recreation; such a sheet has nothing to act on.
        val event = event ?: return view.also { dismissAllowingStateLoss() }
        view.findViewById<TextView>(R.id.event_action_title).text = event.title
        // The label follows the archive state; both labels send ARCHIVE.
        view.findViewById<TextView>(R.id.event_action_archive).setText(
            if (event.isArchived) R.string.event_action_unarchive else R.string.event_action_archive
        )
        // Every id here must exist in the layout, or findViewById fails.
        mapOf(
            R.id.event_action_done to EventAction.DONE,
            R.id.event_action_edit to EventAction.EDIT,
            R.id.event_action_archive to EventAction.ARCHIVE,
            R.id.event_action_delete to EventAction.DELETE,
            R.id.event_action_share to EventAction.SHARE,
            R.id.event_action_attachments to EventAction.ATTACHMENTS
        ).forEach { (id, action) ->
            view.findViewById<View>(id).setOnClickListener {
                // The sheet is dismissed before the listener runs.
                dismiss()
                listener?.invoke(event, action)
            }
        }
        return view
    }
}
