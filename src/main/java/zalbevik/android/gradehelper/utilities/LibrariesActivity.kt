/*
 * Shows a scrolling list of third-party libraries, each row with buttons that open that library's
 * license or home page in a Custom Tab. onCreate sets up the toolbar with an up arrow and installs
 * the inner adapter on the RecyclerView. It also hooks a scroll listener that tints the root
 * background and an insets listener that keeps content clear of system bars and cutouts. The
 * adapter reads each row as a three-string array holding a name, a license URL and a website URL.
 */
package zalbevik.android.gradehelper.utilities

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.browser.customtabs.CustomTabsIntent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.activity.enableEdgeToEdge
import zalbevik.android.gradehelper.R
import app.ui.binding.LibrariesActivityBinding
import app.ui.extensions.animateBackgroundColor
import app.ui.extensions.setNavigationBarStyle
import app.ui.extensions.setPaddingLeft
import app.ui.extensions.setPaddingRight
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.elevation.SurfaceColors
import app.livedata.combine.StatusBarUtils

class LibrariesActivity : AppCompatActivity() {
    private lateinit var binding: LibrariesActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the window draws behind the system bars from the start.
        // applyInsets then moves the toolbar and list back into the visible area.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        ThemeUtils.applyTheme(this)

        binding = LibrariesActivityBinding.inflate(layoutInflater)
        val root = binding.root
        setContentView(root)

        setSupportActionBar(binding.toolbar)

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
        }

        binding.recyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@LibrariesActivity)
            adapter = LibraryAdapter()
            // Tints the background while the list is scrolled away from the top
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    // RecyclerView also reports onScrolled with dx and dy both 0 after a layout
                    // pass, so this check skips recoloring when nothing was actually scrolled.
                    if (dy != 0) {
                        val offset = recyclerView.computeVerticalScrollOffset()

                        // An offset of 0 means the list is back at its top and gets surface0. Any
                        // positive offset, even 1 pixel, gets surface2.
                        val color = when (offset) {
                            0 -> surface0Color
                            else -> surface2Color
                        }

                        root.animateBackgroundColor(color)
                    }
                }
            })
        }

        // Starts both views on surface0, the color the scroll listener uses for an unscrolled
        // list, so the first tint change animates from a matching color.
        root.setBackgroundColor(surface0Color)
        binding.recyclerView.setBackgroundColor(surface0Color)

        StatusBarUtils.makeStatusBarTransparent(this)
        setNavigationBarStyle(true, surface0Color)
        // Insets arrive at the toolbar, but applyInsets adjusts both the toolbar and the list from
        // them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.toolbar) { view, insets -> applyInsets(view, insets) }
    }

    /**
     * The system-bar top inset becomes the toolbar's top margin, so a 24-pixel status bar pushes
     * it down 24 pixels. Only the display cutout's left and right insets pad the list sideways.
     * The insets are returned unchanged, so later listeners still see them.
     */
    private fun applyInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val barInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        val barInsets2 = windowInsets.getInsets(WindowInsetsCompat.Type.displayCutout())

        val topInset = barInsets.top
        val leftInset = barInsets2.left
        val rightInset = barInsets2.right

        (binding.toolbar.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
            params.topMargin = topInset
        }

        binding.recyclerView.setPaddingLeft(leftInset)
        binding.recyclerView.setPaddingRight(rightInset)

        return windowInsets
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The home id is the up arrow enabled in onCreate. Pressing it finishes this activity.
            android.R.id.home -> {
                finish()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * The color is read from SurfaceColors against this activity on every access rather than
     * stored.
     */
    private val surface2Color: Int
        get() = SurfaceColors.SURFACE_2.getColor(this)

    private val surface0Color: Int
        get() = SurfaceColors.SURFACE_0.getColor(this)

    internal inner class LibraryAdapter : RecyclerView.Adapter<LibraryAdapter.LibraryViewHolder>() {
        // Built once when the adapter is created. buildLibraries never returns null.
        private val libraries: ArrayList<Array<String>>? = buildLibraries()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LibraryViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.lr_library, parent, false)
            return LibraryViewHolder(view)
        }

        // Each array must keep index 0 as the display name, 1 as the license URL and 2 as the
        // website URL, because binding and the click handlers index it that way. Insertion order
        // is the on-screen order.
        private fun buildLibraries(): ArrayList<Array<String>> {
            val libraries = ArrayList<Array<String>>()

            val materialDialogs = arrayOf("Material Dialogs", "https://github.com/afollestad/material-dialogs/blob/master/LICENSE.txt", "https://github.com/afollestad/material-dialogs")
            libraries.add(materialDialogs)

            val jsoup = arrayOf("jsoup", "https://jsoup.org/license", "https://jsoup.org")
            libraries.add(jsoup)

            val fab = arrayOf("FloatingActionButton", "https://github.com/Clans/FloatingActionButton/blob/master/LICENSE", "https://github.com/Clans/FloatingActionButton")
            libraries.add(fab)

            val civ = arrayOf("CircleImageView", "https://github.com/hdodenhof/CircleImageView/blob/master/LICENSE.txt", "https://github.com/hdodenhof/CircleImageView")
            libraries.add(civ)

            val glide = arrayOf("Glide", "https://github.com/bumptech/glide/blob/master/LICENSE", "https://github.com/bumptech/glide")
            libraries.add(glide)

            val mdp = arrayOf("Material DateTime Picker", "https://github.com/wdullaer/MaterialDateTimePicker/blob/master/LICENSE", "https://github.com/wdullaer/MaterialDateTimePicker")
            libraries.add(mdp)

            val mpandroidchart =  arrayOf("MPAndroidChart", "https://github.com/PhilJay/MPAndroidChart/blob/master/LICENSE", "https://github.com/PhilJay/MPAndroidChart")
            libraries.add(mpandroidchart)

            return libraries
        }

        override fun onBindViewHolder(holder: LibraryViewHolder, position: Int) {
            val library = libraries!![position]

            holder.apply {
                title.text = library[0]
                // Listeners are set on every bind because holders are recycled. Each button
                // therefore opens the URLs of the row now shown.
                licenseButton.setOnClickListener { view -> openLicense(this@LibrariesActivity, library, view) }
                websiteButton.setOnClickListener { view -> openWebsite(this@LibrariesActivity, library, view) }
                // Hides the divider only under the last row. With seven entries, position 6 gives
                // 7 >= 7 and hides it, while position 5 gives 6 and shows it.
                divider.visibility = if ((position + 1) >= itemCount)
                    View.GONE
                else
                    View.VISIBLE
            }
        }

        // Any exception thrown while opening the license URL is caught and dropped, so a failed
        // launch leaves the screen as it was.
        private fun openLicense(ctx: LibrariesActivity, lib: Array<String>, view: View) {
            try {
                ctx.openUrl(lib[1])
            }
            catch (ex: Exception) {
            }
        }

        // Same as openLicense, but reads the website URL at index 2.
        private fun openWebsite(ctx: LibrariesActivity, lib: Array<String>, view: View) {
            try {
                ctx.openUrl(lib[2])
            }
            catch (ex: Exception) {
            }
        }

        override fun getItemCount(): Int = libraries?.size ?: 0

        // Looks up the row's views once, when the holder is created, so binding only sets their
        // contents.
        inner class LibraryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val title: TextView = itemView.findViewById(R.id.tvTitle)
            val licenseButton: AppCompatButton = itemView.findViewById(R.id.btLicense)
            val websiteButton: AppCompatButton = itemView.findViewById(R.id.btWebsite)
            val divider: View = itemView.findViewById(R.id.vDivider)
        }
    }

    /**
     * Builds a Custom Tab with default settings and launches the parsed URL from this activity.
     */
    private fun openUrl(url: String) {
        val customTabsIntent = CustomTabsIntent.Builder().build()
        customTabsIntent.launchUrl(this, Uri.parse(url))
    }
}
