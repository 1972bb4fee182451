/*
 * Collects the user's first and last name and a profile picture on a setup page, then asks the
 * delegate to move on. The next button saves both names to the preferences file named after
 * MainActivity, but only when both are filled. The skip button moves on without saving, and both
 * buttons call nextPage with this fragment and order 1. Tapping the picture hands setting it to
 * ProfileManager, a long press deletes it, and each resume reloads it. The delegate must be set
 * through setScrollerDelegate, or neither button advances.
 */
package zalbevik.android.gradehelper.setup;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import zalbevik.android.gradehelper.MainActivity;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.settings.ProfileManager;
import zalbevik.android.gradehelper.Utilities.ColorManager;
import zalbevik.android.gradehelper.utilities.FontUtils;

public class UserSetupFragment extends Fragment {

    private EditText etName, etSurname;
    private ImageView ivProfile;
    /**
     * Set only through setScrollerDelegate; newInstance leaves it null.
     */
    private ScrollerDelegate mScrollerDelegate;

    public static UserSetupFragment newInstance() {
        return new UserSetupFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume keeps the picture in step with what ProfileManager stores,
        // including changes made while this page was not in front.
        loadProfileImage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_user_setup, container, false);
        Button
                btNext = (Button) v.findViewById(R.id.btNext),
                btSkip = (Button) v.findViewById(R.id.btSkip);
        etName = (EditText) v.findViewById(R.id.etName);
        etSurname = (EditText) v.findViewById(R.id.etSurname);
        ivProfile = (ImageView) v.findViewById(R.id.ivProfile);

        int colorPrimary = ColorManager.Theme.getColorPrimary(getActivity());

        // SRC_ATOP tints the field backgrounds in the theme's primary colour while keeping their
        // shapes.
        etName.getBackground().setColorFilter(colorPrimary, PorterDuff.Mode.SRC_ATOP);
        etSurname.getBackground().setColorFilter(colorPrimary, PorterDuff.Mode.SRC_ATOP);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            btNext.setTypeface(FontUtils.INSTANCE.getMediumTypeface(getActivity()));
            btSkip.setTypeface(FontUtils.INSTANCE.getMediumTypeface(getActivity()));
        }

        final SharedPreferences sharedPreferences = getActivity().getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);

        btNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etName.clearFocus();
                etSurname.clearFocus();

                String name = etName.getText().toString();
                String surname = etSurname.getText().toString();

                // The text is not trimmed, so a field holding only spaces counts as filled. An
                // empty field blocks both saving and moving on, and shows a message instead.
                if (!name.isEmpty() && !surname.isEmpty()){
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("Name", etName.getText().toString());
                    editor.putString("Surname", etSurname.getText().toString());
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background, so reads through the same preferences already see the names when
                    // the next page starts.
                    editor.apply();

                    if (mScrollerDelegate != null) {
                        mScrollerDelegate.nextPage(UserSetupFragment.this, 1, null);
                    }
                } else
                    Toast.makeText(getActivity(), getString(R.string.message_complete_all_fields), Toast.LENGTH_SHORT).show();

            }
        });

        btSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etName.clearFocus();
                etSurname.clearFocus();
                if (mScrollerDelegate != null) {
                    mScrollerDelegate.nextPage(UserSetupFragment.this, 1, null);
                }
            }
        });

        ivProfile.setOnClickListener(profileImageListener);
        ivProfile.setOnLongClickListener(deleteProfileListener);

        return v;
    }

    public void setScrollerDelegate(ScrollerDelegate mScrollerDelegate) {
        this.mScrollerDelegate = mScrollerDelegate;
    }

    final View.OnClickListener profileImageListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ProfileManager.setProfileImage(getActivity());
        }
    };

    final View.OnLongClickListener deleteProfileListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            ProfileManager.deleteProfileImage(getActivity());
            loadProfileImage();
            // Returning true consumes the long press, so the ordinary click that sets a new image
            // does not also fire.
            return true;
        }
    };

    private void loadProfileImage() {
        // A null bitmap means no stored picture, so the add-profile placeholder drawable is shown
        // instead.
        Bitmap profile = ProfileManager.loadProfileImage(getActivity());
        if (profile != null) ivProfile.setImageBitmap(profile);
        else ivProfile.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.dr_setup_profile_add));
    }
}
