/*
 * Lets the user pick a color theme from a list and toggle dark mode and dynamic color, then
 * relaunches the app so the choice takes effect. onCreate builds a RecyclerView backed by
 * ThemeListAdapter. The adapter marks rows using currentThemeKey, which onResume refreshes, and a
 * lock flag fed by the subscription view model's in-app status. A tap on a theme row shows a toast
 * if it is already selected, calls showInfoSheet if it is locked, and otherwise asks for
 * confirmation before saving and relaunching. A window insets listener offsets the toolbar and
 * pads the list, and a scroll listener switches the background surface color.
 */
package zalbevik.android.gradehelper.settings

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.core.content.edit
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.asLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import clicks.DialogHelper
import com.google.android.material.elevation.SurfaceColors
import zalbevik.android.gradehelper.ActionHost
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.utilities.ThemeUtils
import app.ui.extensions.animateBackgroundColor
import app.ui.extensions.setNavigationBarStyle
import app.ui.extensions.setPaddingBottom
import app.ui.extensions.setPaddingLeft
import app.ui.extensions.setPaddingRight
import app.settings.callbacks.PreferencesHelper
import app.livedata.combine.StatusBarUtils
import app.ui.binding.ThemeChooserBinding

class ThemeChooserActivity : ActionHost() {
    /**
     * Assigned in onCreate; the companion helpers and the scroll listener read it, so none of them
     * may run before setContentView.
     */
    private lateinit var binding: ThemeChooserBinding
    private lateinit var listAdapter: ThemeListAdapter
    /**
     * Null until the first onResume; while null no row matches it, so no check mark is drawn.
     */
    private var currentThemeKey: String? = null

    companion object {
        /**
         * A null status counts as false, so until the flow emits true only the "default" theme is
         * accessible.
         */
        private fun applyAdapterFlag(activity: ThemeChooserActivity, lockEnabled: Boolean?) {
            activity.listAdapter.setLockEnabled(lockEnabled == true)
        }

        /**
         * The initial paddings are captured once in onCreate, so each dispatch adds the insets to
         * the layout's own padding rather than to the last result. For example, a bottom padding
         * of 16 and a system bar inset of 48 give 64 on every call, not 112 on the second.
         */
        private fun applyWindowInsets(
            activity: ThemeChooserActivity,
            initialStart: Int,
            initialPadding: Int,
            initialBottom: Int,
            v: View,
            windowInsets: WindowInsetsCompat
        ): WindowInsetsCompat {
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            val nav = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())

            (activity.binding.toolbar.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                topMargin = insets.top
            }

            activity.binding.recyclerView.apply {
                // Left and right use only navigation bar insets, such as a side navigation bar in
                // landscape, while the bottom uses the combined system bar inset.
                setPaddingLeft(initialStart + nav.left)
                setPaddingRight(initialPadding + nav.right)
                setPaddingBottom(initialBottom + insets.bottom)
            }

            // The insets are returned unconsumed, so child views still receive them.
            return windowInsets
        }

        private fun saveDynamicColorPref(activity: ThemeChooserActivity, toggle: CompoundButton, isChecked: Boolean) {
            val preferences = PreferencesHelper.getPreferences(activity)
            preferences.edit {
                putBoolean("pref_dynamic_color", isChecked)
            }
            // Relaunches so newly created activities pick up the stored value.
            activity.restartApp()
        }

        private fun applyDarkMode(activity: ThemeChooserActivity, toggle: CompoundButton, isChecked: Boolean) {
            ThemeUtils.setDarkMode(activity, isChecked, true)
            // Below API 26 the app is relaunched explicitly; on newer versions only
            // ThemeUtils.setDarkMode runs here.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                activity.restartApp()
            }
        }
    }

    private fun observeViewModels() {
        // The flow becomes LiveData tied to this activity's lifecycle, and each emission rebinds
        // every row through setLockEnabled.
        subscriptionViewModel.getInAppStatus().asLiveData().observe(this) { applyAdapterFlag(this, it) }
    }

    private fun applyTheme(theme: ThemeUtils.Theme) {
        try {
            // If saving throws, a toast is shown and the method returns before restartApp, so no
            // relaunch happens.
            ThemeUtils.saveSelectedTheme(this, theme)
        } catch (e: Exception) {
            Toast.makeText(this, R.string.message_error, Toast.LENGTH_SHORT).show()
            return
        }
        restartApp()
    }

    inner class ThemeListAdapter(private val context: Context) :
        RecyclerView.Adapter<ThemeListAdapter.ThemeViewHolder>() {
        /**
         * Loaded once per adapter; positions in onBindViewHolder index directly into this list.
         */
        private val themes: List<ThemeUtils.Theme> = ThemeUtils.getAllThemes(context)
        private var lockEnabled = false

        fun setLockEnabled(f: Boolean) {
            lockEnabled = f

            // A full rebind is needed because the lock state changes the icon and click handling
            // of every row.
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return themes.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemeViewHolder {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.lr_theme_chooser, parent, false)
            return ThemeViewHolder(v)
        }

        override fun onBindViewHolder(holder: ThemeViewHolder, position: Int) {
            val theme = themes[position]
            // For example, with lockEnabled false the "default" theme stays accessible and every
            // other theme gets the lock icon.
            val isThemeAccessible = lockEnabled || "default" == theme.identifier
            holder.titleView.setText(theme.getTitle(context))
            // mutate() keeps the color change from affecting other drawables that share the same
            // constant state.
            val background = holder.colorView.background.mutate() as GradientDrawable
            if (ThemeUtils.isDarkModeEnabled(context))
                background.setColor(theme.colorNight)
            else
                background.setColor(theme.color)
            // Accessibility is captured at bind time; setLockEnabled triggers a rebind, which
            // refreshes these listeners.
            holder.itemView.setOnClickListener { handleThemeClick(theme, isThemeAccessible) }
            // Selected theme shows a check mark, locked themes a lock
            if (theme.identifier == currentThemeKey) {
                holder.checkIcon.setImageResource(R.drawable.ic_circle_check_fill)
                holder.checkIcon.visibility = View.VISIBLE
            } else if (!isThemeAccessible) {
                holder.checkIcon.setImageResource(R.drawable.ic_lock_outline)
                holder.checkIcon.visibility = View.VISIBLE
            } else {
                // Clearing the icon matters because recycled holders may still show a check or
                // lock from an earlier row.
                holder.checkIcon.visibility = View.GONE
            }
        }

        private fun handleThemeClick(theme: ThemeUtils.Theme, isThemeAccessible: Boolean) {
            // The selected check comes first, so a selected theme that is also locked shows the
            // toast, not the info sheet.
            val selectedIdentifier = currentThemeKey
            if (theme.identifier == selectedIdentifier) {
                Toast.makeText(
                    context,
                    R.string.theme_activity_selection_message,
                    Toast.LENGTH_SHORT
                ).show()
            } else if (!isThemeAccessible) {
                showInfoSheet()
            } else {
                // Only the positive button applies the theme; cancel leaves everything unchanged.
                DialogHelper.buildDialog(
                    context,
                    R.drawable.ic_palette_outline,
                    R.string.theme_activity_select_dialog_title,
                    R.string.theme_activity_select_dialog_content,
                    R.string.label_select,
                    { dialog -> selectThemeFromDialog(this@ThemeChooserActivity, theme, dialog) },
                    R.string.label_cancel
                ).show()
            }
        }

        private fun selectThemeFromDialog(activity: ThemeChooserActivity, theme: ThemeUtils.Theme, dialog: Dialog) {
            // applyTheme either saves the theme and relaunches or shows an error toast.
            activity.applyTheme(theme)
        }

        inner class ThemeViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            val titleView: TextView = v.findViewById(R.id.tvTitle)
            val colorView: View = v.findViewById(R.id.vColor)
            val checkIcon: ImageView = v.findViewById(R.id.ivCheck)
        }
    }

    private fun resolveSurface2(): Int = SurfaceColors.SURFACE_2.getColor(this)

    private fun resolveSurface0(): Int = SurfaceColors.SURFACE_0.getColor(this)

    /**
     * Starts the package's launch activity; if that activity is already in the task, CLEAR_TOP
     * removes the activities above it, including this one.
     */
    private fun restartApp() {
        val intent = baseContext.packageManager
            .getLaunchIntentForPackage(baseContext.packageName)
        intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the window is laid out edge to edge from the first
        // frame.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        ThemeUtils.applyThemeFromPrefs(this)

        // Created before observeViewModels, whose callback dereferences the lateinit listAdapter.
        listAdapter = ThemeListAdapter(this)

        //Initialize view binding
        binding = ThemeChooserBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        //Configure list
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.adapter = listAdapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only vertical movement matters: an offset of 0 means the list is at the top and
                // uses surface 0, and any other offset uses the elevated surface 2.
                if (dy != 0) {
                    val offset = recyclerView.computeVerticalScrollOffset()
                    binding.root.animateBackgroundColor(
                        if (offset == 0) resolveSurface0() else resolveSurface2())
                }
            }
        })

        //Setup dark mode and dynamic color switches
        binding.swDarkMode.isChecked = ThemeUtils.isDarkModeEnabled(this)
        binding.swDynamic.isChecked = PreferencesHelper.getPreferences(this).getBoolean("pref_dynamic_color", false)
        // The listeners are attached after the initial isChecked values are set, so restoring the
        // state does not trigger a save or a relaunch.
        binding.swDarkMode.setOnCheckedChangeListener { toggle, isChecked -> applyDarkMode(this, toggle, isChecked) }
        binding.swDynamic.setOnCheckedChangeListener { toggle, isChecked -> saveDynamicColorPref(this, toggle, isChecked) }
        // The dark mode row is hidden from API 29 on, and the dynamic color row below API 31.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            binding.rlDarkMode.visibility = View.GONE
        }

        if (Build.VERSION.SDK_INT < 31) {
            binding.rlDynamic.visibility = View.GONE
        }

        // Apply surface colors
        val surface0 = resolveSurface0()
        // Surface 0 matches the scroll listener's color for a list at the top.
        binding.root.setBackgroundColor(surface0)
        binding.recyclerView.setBackgroundColor(surface0)

        // Edge-to-edge: margin the toolbar and pad the list for the system bars
        StatusBarUtils.makeStatusBarTransparent(this)
        setNavigationBarStyle(true, surface0)
        // These values are read before any insets are applied, so applyWindowInsets always starts
        // from the layout's own padding.
        val initialStart = binding.recyclerView.paddingLeft
        val initialPadding = binding.recyclerView.paddingRight
        val initialBottom = binding.recyclerView.paddingBottom
        val layoutParams = binding.rlDarkMode.layoutParams
        val rowLayoutParams = binding.rlDarkMode.layoutParams
        // The listener is attached to the root, and it adjusts the toolbar margin and the list
        // padding.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            applyWindowInsets(this, initialStart, initialPadding, initialBottom, v, insets)
        }

        // Runs last, once listAdapter exists, because the first emission may arrive at once.
        observeViewModels()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Re-read on every resume so the check mark follows the stored theme, then all rows are
        // rebound.
        currentThemeKey = ThemeUtils.getSelectedTheme(this).identifier
        listAdapter.notifyDataSetChanged()
    }
}
