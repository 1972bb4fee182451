/*
 * Shows the setup step where the user either takes the default path or skips ahead, and hands that
 * pick to the hosting activity. Each button posts a fragment result under "fork_next_key" on the
 * activity's fragment manager, with a parcelable Config stored in the bundle under
 * "fork_config_key". The activity's listener reads that Config to choose the next step. The root
 * view's padding is also kept clear of the system bars and display cutout.
 */
package zalbevik.android.gradehelper.setup

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import app.ui.binding.ForkBinding as FragmentForkBinding

class ForkFragment : Fragment() {

    // This property is only valid between onCreateView and
    // onDestroyView.
    private var binding: FragmentForkBinding? = null
    /**
     * Throws a NullPointerException if called before onCreateView or after onDestroyView, when
     * binding is null.
     */
    private fun requireBinding() = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentForkBinding.inflate(inflater, container, false)
        val view = requireBinding().root

        requireBinding().btDefault.setOnClickListener {
            // The result goes to the activity's fragment manager, so only a listener registered
            // there receives it. If the fragment is no longer attached, activity is null and the
            // click does nothing.
            activity?.supportFragmentManager?.setFragmentResult(
                "fork_next_key",
                bundleOf("fork_config_key" to Config(Config.Choice.DEFAULT))
            )
        }
        requireBinding().btSkip.setOnClickListener {
            activity?.supportFragmentManager?.setFragmentResult(
                "fork_next_key",
                bundleOf("fork_config_key" to Config(Config.Choice.SKIP))
            )
        }

        // The padding is captured once, so each insets pass adds to the layout's own values rather
        // than to padding from an earlier pass. Left and right padding are replaced outright by
        // the cutout insets.
        val initialPaddingTop = view.paddingTop
        val initialPaddingBottom = view.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(view){ v, windowInsets ->
            val systemBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            val cutout = windowInsets.getInsets(WindowInsetsCompat.Type.displayCutout())
            v.setPadding(
                cutout.left,
                initialPaddingTop + systemBarInsets.top,
                cutout.right,
                initialPaddingBottom + systemBarInsets.bottom
            )
            // Returned unconsumed, so child views still receive the insets.
            windowInsets
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    class Config(val choice: Choice) : Parcelable {

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Only the enum name is written. createFromParcel restores it with valueOf, so
            // renaming a Choice breaks reading back a value parcelled under the old name.
            dest.writeString(choice.name)
        }

        override fun describeContents(): Int {
            return 0
        }

        enum class Choice {
            DEFAULT, SKIP
        }

        companion object CREATOR : Parcelable.Creator<Config> {
            override fun createFromParcel(parcel: Parcel): Config {
                return Config(Choice.valueOf(parcel.readString()!!))
            }

            override fun newArray(size: Int): Array<Config?> {
                return arrayOfNulls(size)
            }
        }
    }
}
