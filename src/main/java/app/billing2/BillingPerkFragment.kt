/*
 * Shows one perk as a page. newInstance puts the perk's three resource ids and a size flag into
 * the fragment arguments. onCreateView reads them back, picks the small or the regular layout, and
 * fills in the title, subtitle and icon. Because the data sits in arguments and not in fields, the
 * framework can recreate the fragment with the same content.
 */
package app.billing2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import zalbevik.android.gradehelper.R

class BillingPerkFragment : Fragment() {
    companion object {
        fun newInstance(perk: BillingPerk, isSmallUi: Boolean = false) = BillingPerkFragment().apply {
            bundleOf(
                    "title_id" to perk.titleRes,
                    "subtitle_id" to perk.subtitleRes,
                    "res_id" to perk.drawableRes,
                    "is_small_ui" to isSmallUi
            ).also { arguments = it }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val bundle = arguments
        // When the arguments are missing, the regular layout is used.
        val isSmallUi = bundle?.getBoolean("is_small_ui") ?: false
        val root = layoutInflater.inflate(if (isSmallUi) R.layout.fragment_pager_billing_premium_perks_small else R.layout.fragment_pager_billing_premium_perks, container, false).apply {
            val title = findViewById<TextView>(R.id.txt_title)
            val subtitle = findViewById<TextView>(R.id.txt_subtitle)
            val iconImg = findViewById<ImageView>(R.id.iv_icon)

            // Without arguments both texts stay empty and the icon is left unset.
            val titleS: String = bundle?.let { bun -> getString(bun.getInt("title_id")) } ?: ""
            title.text = titleS
            val subtitleS: String = bundle?.let { bun -> getString(bun.getInt("subtitle_id")) } ?: ""
            subtitle.text = subtitleS
            bundle?.let { bun -> iconImg.setImageResource(bun.getInt("res_id")) }

        }
        return root
    }
}
