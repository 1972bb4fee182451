/*
 * Feeds a Spinner with terms kept in its own list rather than in ArrayAdapter's built-in one,
 * which is why getCount is overridden. setTerms replaces that list and, with showAllOption, first
 * prepends a negative-id entry that both views label as all terms. getTermId maps a selected
 * position back to a term id. The closed view and the dropdown rows share font, color and label
 * logic but differ in row height and in whether views are reused.
 */
package app.calendar

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import app.livedata.combine.ThemeAttributes.resolveThemeAttribute
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.Term
import zalbevik.android.gradehelper.utilities.FontUtils
import zalbevik.android.gradehelper.utilities.MyApplication

class TermSpinnerAdapter(
    context: Context,
    val showAllOption: Boolean = false
) : ArrayAdapter<Term>(context, android.R.layout.simple_spinner_item) {

    /**
     * 48 dp converted to pixels for this screen; at density 2.0 that is 96 px, and the closed view
     * uses half of it.
     */
    private val itemHeight: Int =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    48F,
                    context.resources.displayMetrics).toInt()

    private val locale = MyApplication.getLocale(context)

    private var terms: List<Term> = listOf()

    /**
     * Gives null for any position outside the list; with the all option, position 0 gives that
     * entry's negative id.
     */
    fun getTermId(position: Int): Long? = terms.getOrNull(position)?.id

    fun setTerms(terms: List<Term>) {
        // Copied so that inserting the extra entry leaves the caller's list unchanged.
        val mutableTerms = terms.toMutableList()
        if (showAllOption) {
            // A negative id marks the "all terms" entry
            mutableTerms.add(0, Term(-1, null, null, null, null))
        }
        this.terms = mutableTerms
        // Needed because the Spinner cannot see that the backing list was replaced.
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return terms.size
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Inflates a fresh view for every dropdown row instead of reusing convertView.
        val view = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_item, parent, false)
        val text = view.findViewById<TextView>(android.R.id.text1)

        //Set some properties for the dropdown part
        text.height = itemHeight
        text.gravity = Gravity.CENTER_VERTICAL
        text.typeface = FontUtils.getRegularTypeface(context)
        text.setTextColor(resolveThemeAttribute(context, R.attr.colorTextPrimary))

        // Any negative id, such as the one added by setTerms, shows the fixed all-terms label
        // instead of a term name.
        if(terms[position].id < 0) {
            text.setText(R.string.label_all_terms)
        } else {
            text.text = terms[position].getDisplayName(context, locale)
        }
        return view
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Reuses convertView when one is given, which is why every property below is set again on
        // each call.
        val view = convertView ?: LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_item, parent, false)
        val text = view.findViewById<TextView>(android.R.id.text1)

        //Set some properties for the spinner part
        text.height = itemHeight/2
        text.gravity = Gravity.CENTER_VERTICAL
        text.typeface = FontUtils.getRegularTypeface(context)
        text.setTextColor(resolveThemeAttribute(context, R.attr.colorTextPrimary))

        if(terms[position].id < 0) {
            text.setText(R.string.label_all_terms)
        } else {
            text.text = terms[position].getDisplayName(context, locale)
        }
        return view
    }

}
