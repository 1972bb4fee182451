/*
 * Shows one editing or detail screen chosen by an integer type code. onCreate reads the code and
 * an extras bundle from the arguments, and onCreateView inflates the layout. On first creation
 * only, onCreateView then commits a transaction on the parent fragment manager. That transaction
 * adds the fragment class matching the code into R.id.commit_fragment, with the extras as that
 * fragment's arguments. The binding is valid only between onCreateView and onDestroyView.
 */
package app.commit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import app.attendance2.AttendanceFormFragment
import app.commit.callbacks.EntityDetailFragment
import app.commit.callbacks.LessonEditFragment
import app.commit.grade.GradeCommitFragment
import app.subjectedit.SubjectEditFragment
import com.google.android.material.elevation.SurfaceColors as SurfaceColor
import app.ui.binding.FragmentCommitBinding
import app.ui.extensions.isDarkMode
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.commit.ExamCommitFragment
import zalbevik.android.gradehelper.commit.HomeworkCommitFragment
import zalbevik.android.gradehelper.commit.ReminderCommitFragment
import zalbevik.android.gradehelper.presentation.commit.fragment.CommitFragment
import zalbevik.android.gradehelper.presentation.commit.fragment.TeacherCommitFragment

/**
 * Host fragment that adds the commit screen for the entity type given in its arguments
 * through the parent fragment manager and passes the entity extras on to it.
 */
class CommitHostFragment : Fragment() {

    /**
     * Null when the fragment has no arguments at all; -1 when arguments exist without the type
     * key.
     */
    private var entityType: Int? = null
    private var entityExtras: Bundle? = null

    private var binding: FragmentCommitBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because binding is null then.
     */
    private val requireBinding get() = binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The -1 default matches no branch of the when in onCreateView, so the container stays
        // empty.
        entityType = arguments?.getInt("arg_entity_type", -1)
        entityExtras = arguments?.getBundle("arg_entity_extras")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCommitBinding.inflate(inflater, container, false)
        val view = requireBinding.root
        // After recreation the fragment manager restores the fragment it already holds, so adding
        // again here would stack a second copy over it.
        if (savedInstanceState == null) {
            parentFragmentManager.commit {
                // Lets the fragment manager reorder and optimise operations within this
                // transaction.
                setReorderingAllowed(true)
                // Codes 0 to 9 each pick one fragment class; any other code, including -1 or null,
                // adds nothing.
                when (entityType) {
                    2 ->
                        add(R.id.commit_fragment, SubjectEditFragment::class.java, entityExtras)
                    0 ->
                        add(R.id.commit_fragment, GradeCommitFragment::class.java, entityExtras)
                    7 -> {
                        add(R.id.commit_fragment, TeacherCommitFragment::class.java, entityExtras)
                        // Codes 7, 3 and 8 also tint the root: SURFACE_0 in dark mode and
                        // SURFACE_1 otherwise, so for example code 7 in a dark theme gets
                        // SURFACE_0.
                        requireBinding.root.setBackgroundColor(
                            if (view.context.isDarkMode()) {
                                SurfaceColor.SURFACE_0.getColor(view.context)
                            } else {
                                SurfaceColor.SURFACE_1.getColor(view.context)
                            }
                        )
                    }
                    1 ->
                        add(R.id.commit_fragment, AttendanceFormFragment::class.java, entityExtras)
                    4 ->
                        add(R.id.commit_fragment, HomeworkCommitFragment::class.java, entityExtras)
                    6 ->
                        add(R.id.commit_fragment, ReminderCommitFragment::class.java, entityExtras)
                    5 ->
                        add(R.id.commit_fragment, ExamCommitFragment::class.java, entityExtras)
                    3 -> {
                        add(R.id.commit_fragment, LessonEditFragment::class.java, entityExtras)
                        requireBinding.root.setBackgroundColor(
                            if (view.context.isDarkMode()) {
                                SurfaceColor.SURFACE_0.getColor(view.context)
                            } else {
                                SurfaceColor.SURFACE_1.getColor(view.context)
                            }
                        )
                    }
                    8 -> {
                        add(R.id.commit_fragment, EntityDetailFragment::class.java, entityExtras)
                        requireBinding.root.setBackgroundColor(
                            if (view.context.isDarkMode()) {
                                SurfaceColor.SURFACE_0.getColor(view.context)
                            } else {
                                SurfaceColor.SURFACE_1.getColor(view.context)
                            }
                        )
                    }
                    9 ->
                        add(R.id.commit_fragment, CommitFragment::class.java, entityExtras)
                }
            }
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding so the destroyed view hierarchy is not kept alive while the
        // fragment instance lives on.
        binding = null
    }

    companion object
}
