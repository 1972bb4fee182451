/*
 * Shows a bottom sheet where the user picks teachers for the subject being edited, sharing
 * SubjectEditViewModel with the parent fragment, so it must be hosted as a child fragment. When
 * the view is created, the view model's selected teachers are copied into a Compose snapshot list;
 * the Compose rows read and toggle that list while the teacher rows come from the view model's
 * teachers LiveData. The confirm button writes the list back through setTeacherIds and dismisses
 * the sheet. A create card opens CommitActivity, and an insets listener keeps the scroll content
 * and the button clear of the system bars.
 */
package app.subjectedit

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.viewModels
import com.google.android.material.elevation.SurfaceColors
import zalbevik.android.gradehelper.CommitActivity
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.Teacher
import zalbevik.android.gradehelper.databinding.FragmentTeacherChooserBinding
import app.daytime.BottomDialogFragment
import app.planner.SubjectEditViewModel
import app.ui.extensions.animateBackgroundColor as applyAnimatedBackground
import util.getThemeAttribute as resolveThemeAttribute
import cardstyle.RectangleCornerRadii as ListItemPosition
import cardstyle.cardCustomMaterialStyle as applyCardStyle
import app.ui.theme.AppTheme
import theme.appFontFamily
import theme.primaryTextColor

class TeacherChooserBottomSheetFragment : BottomDialogFragment() {

    companion object {
        /**
         * Evaluates to the simple class name, "TeacherChooserBottomSheetFragment".
         */
        val TAG: String = TeacherChooserBottomSheetFragment::class.java.simpleName
    }

    // Using ViewBinding
    private var _binding: FragmentTeacherChooserBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that window throws
     * a NullPointerException.
     */
    private val binding get() = _binding!!

    // Share ViewModel with Fragment parent
    private val parentFragmentViewModel: SubjectEditViewModel by viewModels(ownerProducer = { requireParentFragment() })

    // Compose state to track teachers selection
    private val teachersSelectionState = mutableStateListOf<Teacher>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment attaches the returned root view itself.
        _binding = FragmentTeacherChooserBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference lets the destroyed view hierarchy be collected while the fragment
        // instance lives on.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initialize selection state from ViewModel
        teachersSelectionState.clear()
        // The list was cleared just before this line, so each new view starts from the view
        // model's current selection, and unconfirmed toggles from an earlier view are discarded
        // rather than duplicated. A null value leaves the selection empty.
        parentFragmentViewModel.selectedTeachers.value?.let { teachersSelectionState.addAll(it) }

        // Apply surface background color
        binding.layoutContainer.applyAnimatedBackground(view.context.resolveThemeAttribute(R.attr.colorSurface))

        // Set card colors
        binding.card.apply {
            // Fill and stroke get the same color, so the outline does not stand out from the card.
            setCardBackgroundColor(getSheetOutlineColor())
            strokeColor = getSheetOutlineColor()
        }

        // Setup Compose View
        binding.composeTeachers.setContent {
            AppTheme {
                // Passes the fragment-held list, so the composable and confirmSelection work on
                // the same instance.
                TeacherChooserView(teachersSelectionState)
            }
        }

        // Click listener for confirm FAB
        binding.fabConfirm.setOnClickListener { view ->
            confirmSelection(view)
        }

        // Handle window insets for proper scrolling and padding
        setupScrollInsets()
    }

    /**
     * Setup proper insets handling so content can scroll behind navigation bar
     * and FAB moves with the navbar
     */
    private fun setupScrollInsets() {
        // Store initial paddings and margins
        val initialScrollViewBottomPadding = binding.scrollView.paddingBottom
        // Falls back to 0 when the layout params are not margin params. Both base values are
        // captured once, outside the listener, so repeated inset dispatches do not stack. For
        // example, with 16px of padding and 48px insets, every pass sets 64px, not 112px on the
        // second pass.
        val initialFabBottomMargin = (binding.fabConfirm.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0

        // Apply window insets listener
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())

            // Update ScrollView bottom padding to account for navigation bar
                binding.scrollView.setPadding(
                    binding.scrollView.paddingLeft,
                    binding.scrollView.paddingTop,
                    binding.scrollView.paddingRight,
                    initialScrollViewBottomPadding + insets.bottom
                )

            // Update FAB bottom margin to account for navigation bar
            binding.fabConfirm.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // The margin moves the button up by the navigation bar height, while the scroll
                // view only gains padding, so content can still scroll behind the bar.
                bottomMargin = initialFabBottomMargin + insets.bottom
            }

            // Return the insets
            windowInsets
        }
    }

    private fun confirmSelection(view: View) {
        // toList copies the snapshot, so the view model receives a plain list that later toggles
        // cannot change.
        parentFragmentViewModel.setTeacherIds(teachersSelectionState.toList())
        // Only this path writes the selection back, so closing the sheet any other way leaves the
        // view model unchanged.
        dismiss()
    }

    private fun openCommitActivity() {
        // The activity is started without a result callback, so a new teacher reaches this list
        // only if the view model's teachers LiveData emits it.
        val intent = Intent(context, CommitActivity::class.java)
        intent.putExtra("entity_type", 7)
        startActivity(intent)
    }

    /** Composable to show a selectable list of teachers **/
    @Composable
    fun TeacherChooserView(selectionState: SnapshotStateList<Teacher>) {
        // Until the LiveData has a value, the empty initial list means only the title and the
        // create card are drawn.
        val teachers by parentFragmentViewModel.teachers.observeAsState(initial = emptyList())

        Column {
            // Title
            Text(
                text = stringResource(id = R.string.add_subject_select_teachers),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp)
                    .padding(top = 40.dp, bottom = 20.dp),
                color = primaryTextColor(),
                fontSize = 20.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = appFontFamily
            )

            // Create teacher action card
            CreateTeacherCard(
                modifier = Modifier
                    .padding(horizontal = 24.dp)
                    .padding(bottom = 16.dp),
                onClick = {
                    openCommitActivity()
                }
            )

            // List of teachers
            teachers.forEachIndexed { index, teacher ->
                // Determine card style based on position
                val cardStyle = when {
                    // Picks corner shapes by row position. With three teachers, index 0 gets
                    // topLarge, 1 gets small and 2 gets bottomLarge; with a single teacher, the
                    // size check comes first, so that row gets large.
                    teachers.size == 1 -> ListItemPosition.large()
                    index == 0 -> ListItemPosition.topLarge()
                    index == teachers.lastIndex -> ListItemPosition.bottomLarge()
                    else -> ListItemPosition.small()
                }

                // Check if this teacher is selected
                val isSelected = selectionState.any { it.id == teacher.id }

                // Selection is matched by id rather than object equality, so a selection seeded
                // from the view model still matches refreshed Teacher objects with the same id.
                // The click passes !isSelected from this composition; the list change triggers
                // recomposition, which refreshes the value before the next tap. Every row except
                // the last gets 2dp of bottom spacing.
                SelectableTeacherCard(
                    modifier = Modifier
                        .padding(horizontal = 24.dp)
                        .then(if (index < teachers.lastIndex) Modifier.padding(bottom = 2.dp) else Modifier),
                    teacher = teacher,
                    selected = isSelected,
                    cardStyle = cardStyle,
                    onClick = {
                        // Toggle selection
                        updateSelection(
                            selected = !isSelected,
                            selectionState = selectionState,
                            teacher = teacher
                        )
                    }
                )
            }
        }
    }

    /** Composable to show a card to create a new teacher **/
    @Composable
    private fun CreateTeacherCard(
        modifier: Modifier = Modifier,
        onClick: () -> Unit
    ) {
        // clickable comes before padding, so the whole card, including its padded area, responds
        // to taps.
        Row(
            modifier = modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 56.dp)
                .applyCardStyle(ListItemPosition.large(), MaterialTheme.colorScheme.surfaceContainer)
                .clickable(onClick = onClick)
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon has no content description because the adjacent label text already names
            // the action.
            Icon(
                imageVector = Icons.Default.Add,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.primary
            )

            Text(
                text = stringResource(id = R.string.label_create),
                modifier = Modifier.padding(start = 16.dp),
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.bodyLarge
            )
        }
    }

    /** Composable to show a selectable teacher card with checkbox **/
    @Composable
    private fun SelectableTeacherCard(
        modifier: Modifier = Modifier,
        teacher: Teacher,
        selected: Boolean,
        cardStyle: ListItemPosition,
        onClick: () -> Unit
    ) {
        // Animate checkbox scale
        val checkboxScale by animateFloatAsState(
            targetValue = if (selected) 1.1f else 1f,
            animationSpec = spring(dampingRatio = 0.5f, stiffness = 200f),
            label = "CheckboxScaleAnim"
        )

        // Apply card styling
        val cardModifier = modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 56.dp)
            .applyCardStyle(cardStyle, colorCardCompose)

        // The row and the checkbox both call the same onClick, so tapping either toggles once. The
        // checkbox's reported new value is ignored in favour of the caller's !isSelected.
        Row(
            modifier = cardModifier
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(),
                    onClick = onClick
                )
                .padding(start = 4.dp, end = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Checkbox for selection
            Checkbox(
                checked = selected,
                onCheckedChange = { onClick() },
                modifier = Modifier.scale(checkboxScale),
                colors = CheckboxDefaults.colors(
                    checkedColor = MaterialTheme.colorScheme.secondary,
                    uncheckedColor = MaterialTheme.colorScheme.onSurfaceVariant
                )
            )

            // Teacher name
            Text(
                text = teacher.fullName,
                modifier = Modifier
                    .weight(1F)
                    .padding(start = 8.dp),
                color = primaryTextColor(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodyLarge
            )
        }
    }

    /** Updates the selection list based on selected state **/
    private fun updateSelection(
        selected: Boolean,
        selectionState: SnapshotStateList<Teacher>,
        teacher: Teacher
    ) {
        // add does not check for an existing entry; duplicates are avoided only because the caller
        // passes selected=true when no row with that id is selected. Removal by id clears every
        // matching copy.
        if (selected) {
            // Add teacher to selection
            selectionState.add(teacher)
        } else {
            // Remove teacher from selection
            selectionState.removeAll { it.id == teacher.id }
        }
    }

    /** Card color provider **/
    private val colorCardCompose: Color
        /**
         * The getter is composable because it reads LocalContext, so the color is resolved against
         * the context of the current composition.
         */
        @Composable
        get() = Color(SurfaceColors.SURFACE_1.getColor(LocalContext.current))
}
