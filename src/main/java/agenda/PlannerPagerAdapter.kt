/*
 * Supplies ViewPager2 with a new PlannerDayFragment for each page, passing the page index in the
 * fragment's arguments under the key position.
 */
package agenda

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class PlannerPagerAdapter(fa: FragmentActivity) :
    FragmentStateAdapter(fa) {
    override fun getItemCount(): Int {
        // Integer.MAX_VALUE makes the page range practically endless.
        return Integer.MAX_VALUE
    }

    override fun createFragment(position: Int): Fragment {
        val fragment = PlannerDayFragment()
        fragment.arguments = Bundle().apply {
            putInt("position", position)
        }
        return fragment
    }
}
