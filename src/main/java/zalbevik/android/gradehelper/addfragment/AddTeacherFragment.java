/*
 * Provides the form for adding or editing a teacher: first and last name and data rows in a
 * RecyclerView adapter, plus a profile picture. Edit state arrives as a Bundle through
 * setEditable, with the keys Id, FirstName, LastName, ProfilePath and Favorite. It must be set
 * before onCreateView, which reads it to fill the adapter and find the existing picture. Tapping
 * the profile header starts an image pick through the activity, and handleImageResult copies the
 * chosen image into a temporary file and shows it. On commit, getProfilePath writes a large JPEG
 * and a thumbnail JPEG under a new UUID name and deletes the old files, then databaseCommit
 * inserts or updates the teacher.
 */
package zalbevik.android.gradehelper.addfragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.database.DatabaseHelper;
import zalbevik.android.gradehelper.database.DatabaseManager;
import zalbevik.android.gradehelper.dialogs.ColorChooserDialog;
import zalbevik.android.gradehelper.models.Teacher;
import zalbevik.android.gradehelper.teachers.AddTeacherListAdapter;
import zalbevik.android.gradehelper.utilities.GlideApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;

public class AddTeacherFragment extends AddFragment {

    /**
     * Upper limits in pixels for the width of the saved large and thumbnail images. resizeBitmap
     * also caps the width at the shorter side of the screen.
     */
    private static final int PROFILE_WIDTH_SMALL = 160;
    private static final int PROFILE_WIDTH_LARGE = 1080; //px
    /**
     * The profile header moves one third as far as the list scrolls, which gives the parallax
     * effect.
     */
    private static final int PARALLAX_RATIO = 3;

    private ImageView ivProfile;

    private AddTeacherListAdapter mListAdapter;
    private Bundle mEditable;
    /**
     * Holds either the teacher's existing picture in the teachers directory or the temporary copy
     * of a picked image. Null means there is no picture.
     */
    private File mImagePath = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mListAdapter = new AddTeacherListAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_add_teacher,container,false);
        View lProfile = v.findViewById(R.id.lProfile);
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        ivProfile = (ImageView) v.findViewById(R.id.ivProfile);

        mListAdapter.setClickDispatcher(lProfile);
        lProfile.setOnClickListener(profileClickListener);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                View v = recyclerView.getChildAt(0);
                if (v != null) {
                    // Measures the first visible child's top relative to the list padding. For
                    // example, a top of -90 moves the header by -90 / 3 = -30 px, using integer
                    // division.
                    final int actualTop = v.getTop() - recyclerView.getPaddingTop();
                    lProfile.setTranslationY(actualTop / PARALLAX_RATIO);
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mListAdapter);

        if (mEditable != null){
            DatabaseHelper helper = DatabaseManager.getDefaultHelper(getActivity());
            // Uses -1 as the id when the bundle has no "Id" key.
            ArrayList<Teacher.Data> data = helper.getTeacherData(mEditable.getInt("Id", -1));
            mListAdapter.setTeacherData(
                    mEditable.getString("FirstName", ""),
                    mEditable.getString("LastName", ""),
                    data);

            // An empty ProfilePath resolves to the directory itself, which exists. getProfilePath
            // skips it through its isDirectory check.
            File imagePath = new File(Teacher.getTeachersDirectory(getActivity()), mEditable.getString("ProfilePath", ""));
            if (imagePath.exists())
                mImagePath = imagePath;
        }
        setupProfile();

        return v;
    }

    private void setupProfile() {
        if (mImagePath == null) {
            ivProfile.setImageDrawable(null);
        }else {
            // Both Glide caches are skipped because picks are stored under the same temporary file
            // path. A cached entry for that path could otherwise show an earlier image.
            GlideApp.with(getActivity())
                    .load(mImagePath)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(ivProfile);
        }
    }

    final View.OnClickListener profileClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Start profile picker
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            // Started from the activity with request code 100, so the result is delivered to the
            // activity rather than to this fragment.
            getActivity().startActivityForResult(intent, 100);
        }
    };

    @Override
    public void handleImageResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK){
            Uri uri = data.getData();
            try {
                // If the copy fails, store throws before the assignment, so mImagePath keeps its
                // previous value and the preview is drawn again unchanged.
                mImagePath = store(uri, getTemporaryFile(getActivity()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            setupProfile();
        }
    }

    /**
     * Returns null when there is no picture, and the teacher is then saved without one. An
     * existing picture that was not changed is still re-encoded under a new name, and its old
     * files are deleted.
     */
    private String getProfilePath() throws Exception {
        if (mImagePath != null && !mImagePath.isDirectory()){
            String profilePath = null;
            File baseDirectory = Teacher.getTeachersDirectory(getActivity());

            // Generate unique path
            while (profilePath == null) {
                String random = String.format("%s.jpg", UUID.randomUUID().toString());
                File file = new File(baseDirectory, random);
                if (!file.exists())
                    profilePath = random;
            }

            // Resize
            Bitmap image = BitmapFactory.decodeStream(new FileInputStream(mImagePath));
            // A source that cannot be decoded throws, and databaseCommit then aborts the save with
            // an error toast.
            if (image != null) {
                Bitmap large = resizeBitmap(getActivity(), image, PROFILE_WIDTH_LARGE);
                Bitmap small = resizeBitmap(getActivity(), image, PROFILE_WIDTH_SMALL);

                // Save
                store(large, new File(baseDirectory, profilePath));
                // The thumbnail name is the large name with "thumbnail." in front. For example,
                // "x.jpg" gives "thumbnail.x.jpg".
                store(small, new File(baseDirectory, String.format("%s%s", "thumbnail.", profilePath)));

                // Delete old files
                File oldLarge = mImagePath;
                File oldSmall = new File(baseDirectory, String.format("%s%s", "thumbnail.", mImagePath.getName()));
                // The old large file is deleted only if it sits directly in the teachers
                // directory. The temporary file also matches this, and it is removed again below
                // only if it still exists.
                if (oldLarge.exists() && oldLarge.getParentFile().equals(baseDirectory) && oldLarge.canWrite() && !oldLarge.delete())
                        Log.d("AddTeacherFragment", "Could not delete previous bitmap (large)");
                if (oldSmall.exists() && !oldSmall.delete())
                    Log.d("AddTeacherFragment", "Could not delete previous bitmap (small)");
                // Delete temporary file
                File tmp = getTemporaryFile(getActivity());
                if (tmp.exists() && !tmp.delete())
                    Log.d("AddTeacherFragment", "Could not delete temporary bitmap");
            }else throw new Exception("Bitmap could not be decoded");
            return profilePath;
        }
        return null;
    }

    private enum Action {ADD, EDIT}
    private void databaseCommit(Action action){
        String firstName = mListAdapter.getFirstName();
        String lastName = mListAdapter.getLastName();

        // Both names are required; otherwise only the required-fields toast is shown.
        if (!firstName.isEmpty() && !lastName.isEmpty()) {
            String profilePath;
            try {
                profilePath = getProfilePath();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), R.string.message_error, Toast.LENGTH_SHORT).show();
                return;
            }
            // The favorite flag is taken from the edit bundle, so a new teacher starts as not
            // favorite.
            Teacher teacher = new Teacher.Builder()
                    .firstName(firstName)
                    .lastName(lastName)
                    .favorite(mEditable != null && mEditable.getBoolean("Favorite", false))
                    .profilePath(profilePath)
                    .build();
            ArrayList<Teacher.Data> data = mListAdapter.getTeacherData();
            DatabaseHelper helper = DatabaseManager.getDefaultHelper(getActivity());
            boolean success = false;

            switch (action){
                case ADD:
                    success = helper.insertTeacher(teacher, data);
                    break;
                case EDIT:
                    // Updates the row with the bundle's Id, or -1 when that key is missing.
                    success = helper.updateTeacher(mEditable.getInt("Id", -1), teacher, data);
                    break;
            }

            if (!success) Toast.makeText(getActivity(), R.string.message_error, Toast.LENGTH_SHORT).show();
            else getActivity().finish();
        } else Toast.makeText(getActivity(), R.string.error_fill_required_fields, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void addClicked() {
        databaseCommit(Action.ADD);
    }

    @Override
    public void editClicked() {
        databaseCommit(Action.EDIT);
    }

    @Override
    public void setDefaults(Bundle defaults) {

    }

    @Override
    public void setEditable(Bundle editable) {
        mEditable = editable;
    }

    @Override
    public void onColorSelection(@NonNull ColorChooserDialog dialog, @ColorInt int selectedColor) {

    }

    /**
     * The fixed name "tmp" means each new pick overwrites the previous one.
     */
    private static File getTemporaryFile(Context context){
        return new File(Teacher.getTeachersDirectory(context), "tmp");
    }

    /**
     * The width is the smaller of maxWidth and the shorter screen side, and the height keeps the
     * aspect ratio. For example, a 3000x2000 image on a 1080x1920 screen gives 1080x720 for the
     * large size and 160x107 for the thumbnail. Images narrower than that width are scaled up.
     */
    private static Bitmap resizeBitmap(Context context, @NonNull Bitmap image, int maxWidth){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int actualSize = Math.min(metrics.widthPixels, metrics.heightPixels);
        float aspectRatio = ((float)image.getWidth()) / image.getHeight();
        int width = Math.min(actualSize, maxWidth);
        int height = Math.round(width / aspectRatio);
        return Bitmap.createScaledBitmap(image, width, height, false);
    }

    /**
     * Replaces any existing destination file and writes the bitmap as a JPEG at quality 80.
     */
    private File store(@NonNull Bitmap image, File destination) throws Exception {
        if (destination.exists() && !destination.delete())
            throw new Exception("Could not replace destination");
        FileOutputStream fos = new FileOutputStream(destination);
        image.compress(Bitmap.CompressFormat.JPEG, 80, fos);
        fos.close();
        return destination;
    }
    /**
     * Replaces the destination, then copies the picked content into it in 1024-byte chunks until
     * read returns 0 or less. A null input stream throws.
     */
    private File store(@NonNull Uri uri, File destination) throws Exception{
        if (destination.exists() && !destination.delete())
            throw new Exception("Could not replace destination");
        InputStream in = getActivity().getContentResolver().openInputStream(uri);
        OutputStream out = new FileOutputStream(destination);
        if (in != null) {
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0)
                out.write(buf, 0, len);
            in.close();
        }else throw new Exception("InputStream is null");
        out.close();
        return destination;
    }
}
