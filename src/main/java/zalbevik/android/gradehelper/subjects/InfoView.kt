/*
 * Shows a subject's room, teacher and note in a card, each in its own row that is hidden when its
 * value is empty. Each setter updates one row and then calls updateVisibility, which swaps the
 * whole row container for an empty placeholder once all three rows are gone. Callers supply the
 * card colour and the edit button's click listener.
 */
package zalbevik.android.gradehelper.subjects

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import zalbevik.android.gradehelper.R

class InfoView : FrameLayout {
    private lateinit var card: MaterialCardView

    private lateinit var vEmpty: View
    private lateinit var vContainer: View

    private lateinit var vRoom: View
    private lateinit var vTeacher: View
    private lateinit var vNote: View

    private lateinit var tvRoom: TextView
    private lateinit var tvTeacher: TextView
    private lateinit var tvNote: TextView

    private lateinit var btEdit: View

    /**
     * Every view is looked up here, so each lateinit field is set before any public method can
     * run.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    private fun initViews() {
        View.inflate(context, R.layout.layout_subject_info, this)
        vEmpty = findViewById(R.id.vEmpty)
        vContainer = findViewById(R.id.vContainer)
        vRoom = findViewById(R.id.vRoom)
        vTeacher = findViewById(R.id.vTeacher)
        vNote = findViewById(R.id.vNote)
        tvRoom = findViewById<View>(R.id.tvRoom) as TextView
        tvTeacher = findViewById<View>(R.id.tvTeacher) as TextView
        tvNote = findViewById<View>(R.id.tvNote) as TextView
        btEdit = findViewById(R.id.btEdit)
        card = findViewById<View>(R.id.card) as MaterialCardView
        // Runs once so the placeholder matches whatever row visibilities the inflated layout
        // starts with.
        updateVisibility()
    }

    /**
     * Shows vEmpty only when all three rows are GONE; a row set INVISIBLE still counts as present
     * and keeps the container shown.
     */
    private fun updateVisibility(){
        if(vRoom.visibility == View.GONE && vTeacher.visibility == View.GONE && vNote.visibility == View.GONE){
            vEmpty.visibility = View.VISIBLE
            vContainer.visibility = View.GONE
        }else{
            vEmpty.visibility = View.GONE
            vContainer.visibility = View.VISIBLE
        }
    }

    fun setCardBackgroundColor(color: Int) = card.setCardBackgroundColor(color)

    fun setRoom(room: String){
        // An empty string hides the row and resets its label to "-", so no earlier value stays in
        // the TextView.
        vRoom.visibility = if(room.isEmpty()) View.GONE else View.VISIBLE
        tvRoom.text = if(room.isEmpty()) "-" else room
        updateVisibility()
    }

    fun setTeacher(teacher: String){
        vTeacher.visibility = if(teacher.isEmpty()) View.GONE else View.VISIBLE
        tvTeacher.text = if(teacher.isEmpty()) "-" else teacher
        updateVisibility()
    }

    fun setNote(note: String){
        vNote.visibility = if(note.isEmpty()) View.GONE else View.VISIBLE
        tvNote.text = if(note.isEmpty()) "-" else note
        updateVisibility()
    }

    /**
     * Passing null clears the button's listener.
     */
    fun setOnEditClickListener(listener: View.OnClickListener?){
        btEdit.setOnClickListener(listener)
    }
}
