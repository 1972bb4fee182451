package zalbevik.android.gradehelper;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.binding.AddActivityBinding;
import zalbevik.android.gradehelper.Utilities.Abstract.ColorChooserActivity;
import zalbevik.android.gradehelper.addfragment.AddFragment;
import zalbevik.android.gradehelper.addfragment.AddSubjectFragment;
import zalbevik.android.gradehelper.api.Service;
import zalbevik.android.gradehelper.dialogs.ColorChooserDialog;

/**
 * Opened by the older screens with an item's bundle in the extras: the "T1" extra names the kind
 * of item, whose form is shown filled with the bundle; the save button writes the edit.
 */
public class EditActivity extends ColorChooserActivity {

    private AddFragment mFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AddActivityBinding binding = AddActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // With no extras the type is "", which maps to no form and closes the activity.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        String type = extras.getString("T1", "");
        // The subject form loads the subject by name; the sync service comes by its id.
        mFragment = !type.equals("Subject") ? AddActivity.form(type) : AddSubjectFragment.createInstance(this, extras.getString("content_subject", ""),
                extras.containsKey("Service") ? Service.getService(this, extras.getString("Service")) : null);
        // form returns null for an unknown type, so the activity closes before anything is shown.
        if (mFragment == null) {
            finish();
            return;
        }
        // The item's bundle is passed before the fragment is attached, so the form opens already
        // filled.
        mFragment.setEditable(extras);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container_view, mFragment).commitNow();
        // Save calls editClicked, not addClicked, so the form writes to the existing item.
        binding.commitButton.setOnClickListener(v -> mFragment.editClicked());
    }

    @Override
    public void onColorSelection(@NonNull ColorChooserDialog dialog, @ColorInt int selectedColor) {
        mFragment.onColorSelection(dialog, selectedColor);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 is the image pick and goes to the form, as in AddActivity.
        if (requestCode == 100)
            mFragment.handleImageResult(resultCode, data);
    }
}
