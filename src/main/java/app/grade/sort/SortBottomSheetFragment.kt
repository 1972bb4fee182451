/*
 * Sets up a sort bottom sheet whose base class gets its state from a grade list view model owned
 * by the host activity, and provides a check-mark icon for animated content. The view model is
 * created lazily from the app's grade and term repositories.
 */
package app.grade.sort

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.activityViewModels
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.utilities.MyApplication
import app.planner.GradeListViewModel
import app.planner.GradeViewModelFactory2
import zj.BaseQuadeRelBottomSheetFragment

class SortBottomSheetFragment : BaseQuadeRelBottomSheetFragment() {

    // Shared with the host activity
    private val model: GradeListViewModel by activityViewModels {
        // Runs only when the activity has no such view model yet, and only after the fragment is
        // attached; the casts require the application to be a MyApplication.
        GradeViewModelFactory2(
            requireActivity().application,
            (activity?.application as MyApplication).gradeRepository,
            (activity?.application as MyApplication).termRepository
        )
    }

    /**
     * Returns the activity-scoped instance, so the base sheet and the activity share one sort
     * state.
     */
    override fun getViewModel() = model
}

// Check mark shown next to the selected sort option
internal val selectedCheckIcon: @Composable AnimatedVisibilityScope.() -> Unit = {
    Image(
        imageVector = ImageVector.vectorResource(id = R.drawable.ic_circle_check_fill),
        contentDescription = null,
        modifier = Modifier.size(24.dp),
        colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurface)
    )
}
