/*
 * Lists image files chosen by extension, each of which can be opened or deleted after a
 * confirmation dialog, and shows an empty-state panel when none are found. onCreate creates the
 * adapter and inflates the binding before setupViews, because setupViews reads both lateinit
 * fields. onResume reloads the list every time the activity resumes, including the first time, and
 * a confirmed delete reloads it too. The adapter's count callback alone decides whether the empty
 * panel shows. Scrolling switches the root background between two surface tints, and window insets
 * are added to the list's padding as it was first captured.
 */
package zalbevik.android.gradehelper.metadata

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.metadata.listeners.PictureAttachmentAdapter
import clicks.DialogHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.material.elevation.SurfaceColors
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.utilities.ThemeUtils
import app.ui.binding.ActivityPictureBinding
import app.ui.extensions.animateBackgroundColor
import app.ui.extensions.setNavigationBarStyle
import app.ui.extensions.setPaddingBottom
import app.ui.extensions.setPaddingLeft
import app.ui.extensions.setPaddingRight
import app.livedata.combine.StatusBarUtils

class ImageMetadataActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPictureBinding
    private lateinit var listAdapter: PictureAttachmentAdapter

    private fun setupViews() {
        // The panel starts hidden and only appears once the count callback reports zero items.
        binding.empty.root.visibility = View.GONE
        binding.empty.emptyTitleText.setText(R.string.agenda_attachment_no_pictures)
        binding.empty.emptySubtitleText.setText(R.string.picture_empty_subtitle)
        Glide.with(this)
            .load(R.drawable.ic_set_error_state_15)
            .transition(DrawableTransitionOptions.withCrossFade()).into(
                binding.empty.emptyIcon
            )

        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = listAdapter

        listAdapter.setCountListener { count ->
            binding.empty.root.visibility = if (count > 0) View.GONE else View.VISIBLE
        }
        listAdapter.setOpenListener { imageFile ->
            MetadataFiles.openImageFile(this, imageFile)
        }
        listAdapter.setDeleteListener { imageFile ->
            DialogHelper.buildDialog(
                this,
                R.drawable.ic_delete_outline,
                R.string.task_attachments_dialog_delete_title,
                R.string.task_attachments_dialog_delete_message,
                R.string.label_delete,
                {
                    // delete() returns false on failure, which only adds a toast; the reload still
                    // runs either way, so the list matches whatever files remain.
                    if (!imageFile.delete()) {
                        Toast.makeText(this, R.string.message_error, Toast.LENGTH_SHORT).show()
                    }
                    reloadAttachments()
                },
                R.string.label_cancel,
                isError = true
            ).show()
        }

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Use the raised surface color once the list is scrolled away from the top
                if (dy != 0) {
                    val appBarElevation = if (recyclerView.computeVerticalScrollOffset() == 0) {
                        resolveSurface0Color()
                    } else {
                        resolveSurface2Color()
                    }
                    binding.root.animateBackgroundColor(appBarElevation)
                }
            }
        })

        // Root and list share the flat color at the start, so the first scroll away from the top
        // is what changes it.
        val background = resolveSurface0Color()
        binding.root.setBackgroundColor(background)
        binding.recyclerView.setBackgroundColor(background)

        StatusBarUtils.makeStatusBarTransparent(this)
        setNavigationBarStyle(true, background)

        // The base paddings are read once outside the listener because the listener can run many
        // times. Adding insets to these saved values keeps them from piling up: a left base of 16
        // plus a cutout of 24 gives 40 on every pass, not 64 on the second.
        val recyclerViewPaddingLeft = binding.recyclerView.paddingLeft
        val recyclerViewPaddingRight = binding.recyclerView.paddingRight
        val recyclerViewPaddingBottom = binding.recyclerView.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(binding.toolbar) { _, insets ->
            val topBottomInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val sideInsets = insets.getInsets(WindowInsetsCompat.Type.displayCutout())

            // If the toolbar's layout params are not margin params, the cast yields null and the
            // top margin stays unchanged.
            val layoutParams = binding.toolbar.layoutParams as? ViewGroup.MarginLayoutParams
            layoutParams?.topMargin = topBottomInsets.top

            val recyclerView = binding.recyclerView
            recyclerView.setPaddingLeft(recyclerViewPaddingLeft + sideInsets.left)
            recyclerView.setPaddingRight(recyclerViewPaddingRight + sideInsets.right)
            recyclerView.setPaddingBottom(recyclerViewPaddingBottom + topBottomInsets.bottom)

            insets
        }
    }

    private fun resolveSurface2Color(): Int {
        // Both colors are resolved from this activity's context, so they follow its current theme.
        return SurfaceColors.SURFACE_2.getColor(this)
    }

    private fun resolveSurface0Color(): Int {
        return SurfaceColors.SURFACE_0.getColor(this)
    }

    private fun reloadAttachments() {
        listAdapter.submitFiles(
            MetadataFiles.listFilesWithSuffix(this, IMAGE_EXTENSIONS)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        ThemeUtils.applyTheme(this)

        listAdapter = PictureAttachmentAdapter(this)
        binding = ActivityPictureBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        // With the up arrow shown, its press arrives as android.R.id.home and is handled below.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        setupViews()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                // Returning true marks the press as handled; every other item goes to the default
                // handling.
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading here picks up files that were added or removed while the activity was not in
        // the foreground.
        reloadAttachments()
    }

    companion object {
        /**
         * Each suffix carries its leading dot, and both the .jpg and .jpeg spellings are listed.
         */
        private val IMAGE_EXTENSIONS = listOf(".jpg", ".jpeg", ".png")
    }
}
