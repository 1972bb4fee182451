/*
 * Setup page that collects the user's first name and surname and manages a profile picture. Next
 * requires both fields, stores them in the preferences file named after MainActivity, and then
 * asks the ScrollerDelegate to move on. Skip moves on without saving. Tapping the image calls
 * ProfileManager.setProfileImage, a long press deletes the image, and onResume reloads it each
 * time the fragment resumes. The delegate must be set through setScrollerDelegate; otherwise both
 * buttons leave the page where it is.
 */
package zalbevik.android.gradehelper.Setup.Fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import zalbevik.android.gradehelper.MainActivity;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Settings.ProfileManager;
import zalbevik.android.gradehelper.Setup.ScrollerDelegate;
import zalbevik.android.gradehelper.Utilities.Fontutils;

public class UserSetupFragment extends Fragment {

    private ImageView ivProfile;
    private EditText etName;
    private EditText etSurname;

    /**
     * Receives page changes. While it is null, neither button navigates.
     */
    private ScrollerDelegate mScrollerDelegate;

    public static UserSetupFragment newInstance() {
        UserSetupFragment fragment = new UserSetupFragment();
        return fragment;
    }

    public UserSetupFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView, so ivProfile is already bound when the image is loaded.
        loadProfileImage();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_user_setup, container, false);

        etName = (EditText) v.findViewById(R.id.etName);
        etSurname = (EditText) v.findViewById(R.id.etSurname);
        ivProfile = (ImageView) v.findViewById(R.id.ivProfile);
        Button btNext = (Button) v.findViewById(R.id.btNext);
        Button btSkip = (Button) v.findViewById(R.id.btSkip);

        if (Build.VERSION.SDK_INT < 21) {
            btNext.setTypeface(Fontutils.robotoMedium(getActivity()));
            btSkip.setTypeface(Fontutils.robotoMedium(getActivity()));
        }

        // Values go into the preferences file named by MainActivity's simple class name, so any
        // reader must open that same file name.
        final SharedPreferences sharedPreferences = getActivity().getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE );

        btNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                etName.clearFocus();
                etSurname.clearFocus();

                String name = etName.getText().toString();
                String surname = etSurname.getText().toString();

                // A field holding only spaces counts as filled, since only isEmpty is checked.
                if(name.isEmpty() || surname.isEmpty()) {
                    Toast.makeText(getActivity(), getString(R.string.message_complete_all_fields), Toast.LENGTH_SHORT).show();
                } else {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("Name", etName.getText().toString());
                    editor.putString("Surname", etSurname.getText().toString());
                    // apply writes to disk asynchronously, so navigation does not wait for the
                    // write.
                    editor.apply();

                    if(mScrollerDelegate != null) {
                        // Skip passes the same delegate arguments, so saving the names is the only
                        // difference between the two buttons.
                        mScrollerDelegate.nextPage(UserSetupFragment.this, 1, null);
                    }
                }

            }
        });

        btSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etName.clearFocus();
                etSurname.clearFocus();

                if(mScrollerDelegate != null) {
                    mScrollerDelegate.nextPage(UserSetupFragment.this, 1, null);
                }
            }
        });

        ivProfile.setOnClickListener(profileImageListener);
        ivProfile.setOnLongClickListener(deleteProfileListener);
        return v;
    }

    public void setScrollerDelegate(ScrollerDelegate del) {
        mScrollerDelegate = del;
    }

    /**
     * Created with the fragment instance, before onCreateView attaches it to ivProfile.
     */
    final View.OnClickListener profileImageListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ProfileManager.setProfileImage(getActivity());
        }
    };
    final View.OnLongClickListener deleteProfileListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Reloading right after deletion shows the placeholder drawable. Returning true
            // consumes the long press so no click follows.
            ProfileManager.deleteProfileImage(getActivity());
            loadProfileImage();
            return true;
        }
    };

    /**
     * Falls back to the add-profile drawable when ProfileManager returns no bitmap.
     */
    private void loadProfileImage() {
        Bitmap bitmap = ProfileManager.loadProfileImage(getActivity());
        if(bitmap != null) {
            ivProfile.setImageBitmap(bitmap);
        } else {
            ivProfile.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.dr_setup_profile_add));
        }
    }
}
