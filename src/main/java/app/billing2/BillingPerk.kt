/*
 * Describes the premium perks, each as a title string, a subtitle string and a drawable resource
 * id, and keeps one shared list of seven perks that is built the first time it is read. Equality
 * and hashing compare all three ids, so two perks made from the same resources count as equal.
 */
package app.billing2

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import zalbevik.android.gradehelper.R

class BillingPerk(
        @StringRes val titleRes: Int,
        @StringRes val subtitleRes: Int,
        @DrawableRes val drawableRes: Int
) {
    companion object {
        /**
         * Built by buildPerks on the first read only; the default lazy delegate is synchronized,
         * so threads reading it at the same time get the same list instance.
         */
        val perks: List<BillingPerk> by lazy { buildPerks() }

        private fun buildPerks(): List<BillingPerk> {
            // Callers see the perks in this order when they iterate the list.
            return listOf(
                BillingPerk(R.string.billing_perk_cloud_sync_title, R.string.billing_perk_cloud_sync_subtitle, R.drawable.ic_perk_cloud_sync),
                BillingPerk(R.string.billing_perk_ads_title, R.string.billing_perk_ads_subtitle, R.drawable.ic_perk_ad_block),
                BillingPerk(R.string.billing_perks_reminders_title, R.string.billing_perks_reminders_subtitle, R.drawable.ic_perk_notification),
                BillingPerk(R.string.billing_perks_subtasks_title, R.string.billing_perks_subtasks_subtitle, R.drawable.ic_perk_steps),
                BillingPerk(R.string.billing_perk_theming_title, R.string.billing_perk_theming_subtitle, R.drawable.ic_perk_theming),
                BillingPerk(R.string.billing_perk_color_palette_title, R.string.billing_perk_color_palette_subtitle, R.drawable.ic_perk_color_palettes),
                BillingPerk(R.string.billing_perk_auto_backups_title, R.string.billing_perk_auto_backups_subtitle, R.drawable.ic_perk_backup)
            )
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BillingPerk) return false

        if (titleRes != other.titleRes) return false
        if (subtitleRes != other.subtitleRes) return false
        if (drawableRes != other.drawableRes) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the three ids together with the multiplier 31. For example, ids 1, 2 and 3 give
        // (1*31+2)*31+3 = 1026. With real resource ids the Int wraps silently on overflow.
        var result = titleRes
        result = 31 * result + subtitleRes
        result = 31 * result + drawableRes
        return result
    }

    override fun toString(): String {
        return "BillingPremiumPerk(titleRes=$titleRes, subtitleRes=$subtitleRes, drawableRes=$drawableRes)"
    }


}
