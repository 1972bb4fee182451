/*
 * Hosts one of the older add forms in a fragment container and routes the screen's save button,
 * color picks and image results to it. onCreate either reuses the form the fragment manager
 * restored after recreation or builds one from the "Type" extra through form. It then passes the
 * extras to the form as defaults in both cases. A type that form does not know closes the activity
 * at once. mFragment is the state that every later callback relies on.
 */
package zalbevik.android.gradehelper;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.binding.AddActivityBinding;
import zalbevik.android.gradehelper.Utilities.Abstract.ColorChooserActivity;
import zalbevik.android.gradehelper.addfragment.AddAttendanceFragment;
import zalbevik.android.gradehelper.addfragment.AddEventFragment;
import zalbevik.android.gradehelper.addfragment.AddFragment;
import zalbevik.android.gradehelper.addfragment.AddGradeFragment;
import zalbevik.android.gradehelper.addfragment.AddHomeworkFragment;
import zalbevik.android.gradehelper.addfragment.AddSubjectFragment;
import zalbevik.android.gradehelper.addfragment.AddTeacherFragment;
import zalbevik.android.gradehelper.addfragment.AddTestFragment;
import zalbevik.android.gradehelper.addfragment.AddTimetableFragment;
import zalbevik.android.gradehelper.dialogs.ColorChooserDialog;

/**
 * Opened by the older screens with the kind of item to add in the "Type" extra and the form's
 * defaults beside it; the save button stores the new item.
 */
public class AddActivity extends ColorChooserActivity {

    /**
     * Set in onCreate and read by the click listener, onColorSelection and onActivityResult.
     */
    private AddFragment mFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AddActivityBinding binding = AddActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Missing extras become an empty Bundle, so getString falls back to "", form returns null,
        // and the activity finishes.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        // After recreation the fragment manager has already re-added the form, so it is looked up
        // by container; building a new one would replace the restored form and its state.
        mFragment = savedInstanceState != null ? (AddFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container_view) : null;
        boolean restored = mFragment != null;
        if (!restored)
            mFragment = form(extras.getString("Type", ""));
        if (mFragment == null) {
            finish();
            return;
        }
        // Defaults are applied to a restored form as well as to a new one.
        mFragment.setDefaults(extras);
        if (!restored)
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container_view, mFragment).commitNow();
        binding.commitButton.setOnClickListener(v -> mFragment.addClicked());
    }

    /** The older form for a kind of item ("Type" here, "T1" in EditActivity); null for any other kind. */
    static AddFragment form(String type) {
        // String switch cases are matched with equals, so case matters: "mark" returns null while
        // "Mark" gives AddGradeFragment.
        switch (type) {
            case "Timetable": return new AddTimetableFragment();
            case "Homework": return new AddHomeworkFragment();
            case "Test": return new AddTestFragment();
            case "Event": return new AddEventFragment();
            case "Mark": return new AddGradeFragment();
            case "Subject": return new AddSubjectFragment();
            case "Attendance": return new AddAttendanceFragment();
            case "Teacher": return new AddTeacherFragment();
            default: return null;
        }
    }

    @Override
    public void onColorSelection(@NonNull ColorChooserDialog dialog, @ColorInt int selectedColor) {
        mFragment.onColorSelection(dialog, selectedColor);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 reaches the form's handleImageResult; other results stop at the
        // superclass.
        if (requestCode == 100)
            mFragment.handleImageResult(resultCode, data);
    }
}
