/*
 * Asks for runtime permissions during setup. The button launches one multi-permission request for
 * fine location, plus notification posting on Android 13 and later, and the callback checks the
 * answers. If every answer is a grant, it posts "permissions_next_key" at once. Otherwise it shows
 * a bottom sheet and posts the same result only when the sheet's positive button is pressed, so
 * setup moves on either way. Insets adjust the scroll view's padding and the button's margins from
 * baselines captured once in onCreateView.
 */
package setup

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import zalbevik.android.gradehelper.R
import app.ui.binding.SetupPermissionsFragmentBinding
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.ViewCompat

class PermissionsFragment : Fragment() {
    private var _binding: SetupPermissionsFragmentBinding? = null

    /**
     * Registered in a property initializer so registration happens while the fragment is
     * constructed, which the Activity Result API requires before the fragment is started; the
     * callback receives a map from permission name to granted flag.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { isGranted ->
        checkPermissionResults(isGranted)
    }

    private val binding get() = _binding!!

    private fun sendPermissionsResult() {
        activity?.supportFragmentManager?.let {
            it.setFragmentResult("permissions_next_key", Bundle())
        }
    }

    private fun requestPermissions() {
        // Create list of permissions to request.
        val permissionsToRequest = mutableListOf(Manifest.permission.ACCESS_FINE_LOCATION)
        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so older devices
        // request location alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionsToRequest.add(Manifest.permission.POST_NOTIFICATIONS)
        }

        permissionLauncher.launch(permissionsToRequest.toTypedArray())
    }

    private fun checkPermissionResults(result: Map<String, Boolean>) {
        // Counts as granted only when no entry is false, so an empty map also counts as granted;
        // for example, {ACCESS_FINE_LOCATION=true, POST_NOTIFICATIONS=false} is not granted and
        // shows the dialog.
        val granted = !result.containsValue(false)
        if (!granted) {
            val dialog = MaterialDialog(requireContext(), BottomSheet(LayoutMode.WRAP_CONTENT))
            with(dialog) {
                title(R.string.setup_permissions_not_granted_dialog_title, null)
                message(R.string.setup_permissions_not_granted_dialog_message, null, null)
                // Only the positive button sends the result; closing the sheet any other way
                // leaves the user on this screen.
                positiveButton(R.string.label_next, null) { sendPermissionsResult() }
                cornerRadius(null, R.dimen.bottom_sheet_corner_radius)
                show()
            }
        } else {
            sendPermissionsResult()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        _binding = SetupPermissionsFragmentBinding.inflate(inflater, container, false)
        val root: View = binding.root

        binding.fab.setOnClickListener { requestPermissions() }

        // Insets
        val topPadding = binding.scrollView.paddingTop
        val bottomPadding = binding.scrollView.paddingBottom
        val marginLeft = (binding.fab.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0
        val marginRight = (binding.fab.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0
        val marginBottom = (binding.fab.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
        ViewCompat.setOnApplyWindowInsetsListener(root) { _, windowInsets ->
            val systemInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            val cutoutInsets = windowInsets.getInsets(WindowInsetsCompat.Type.displayCutout())

            // Padding goes on the scroll view rather than the root; horizontal padding comes only
            // from the cutout.
            binding.scrollView.setPadding(
                cutoutInsets.left,
                topPadding + systemInsets.top,
                cutoutInsets.right,
                bottomPadding + systemInsets.bottom
            )
            binding.fab.apply {
                layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                    // Unlike the top margin, which is forced to 0, the bottom margin also grows by
                    // the bottom system bar inset (for example 16 + 48 = 64), keeping the button
                    // above the navigation bar.
                    setMargins(
                        marginLeft + cutoutInsets.left, 0, marginRight + cutoutInsets.right,
                        marginBottom + systemInsets.bottom
                    )
                }
            }

            return@setOnApplyWindowInsetsListener windowInsets
        }

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding so the destroyed view hierarchy is not held by the fragment.
        _binding = null
    }
}
