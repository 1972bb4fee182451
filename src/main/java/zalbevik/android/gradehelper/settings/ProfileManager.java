/*
 * Works out the profile's display name and manages one profile picture kept as profile.png in the
 * app's private "profile" directory. A name comes from the account provider when one is given,
 * otherwise from the stored first and last name preferences. setProfileImage opens a system image
 * picker under SET_PROFILE_IMAGE_CODE; handleProfileImageResult takes a picked Uri, decodes it,
 * scales it to 160 px wide and writes profile.png, which loadProfileImage and deleteProfileImage
 * then read or remove.
 */
package zalbevik.android.gradehelper.settings;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.widget.Toast;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.api.Service;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;

public class ProfileManager {

    public static final int SET_PROFILE_IMAGE_CODE = 1002;
    private static final int PROFILE_IMAGE_SIZE = 160;

    /**
     * A non-null provider always wins. Otherwise, for example, first "Ana" and last "Lee" give
     * "Ana Lee", only "Ana" gives "Ana", only "Lee" gives "Lee", and two empty strings give the
     * default string resource.
     */
    public static String getUsername(@NonNull Context context, @Nullable Service provider) {
        String fullName;
        if (provider != null) {
            fullName = provider.getAccountName();
        } else {
            String appFirstLaunch;
            SharedPreferences settings = PreferenceKeys.getPreferences(context);
            appFirstLaunch = settings.getString(PreferenceKeys.PREF_FIRST_NAME, "");
            String lastname = settings.getString(PreferenceKeys.PREF_LAST_NAME, "");
            boolean firstnameEmpty = appFirstLaunch.isEmpty();
            boolean lastnameEmpty = lastname.isEmpty();
            if (firstnameEmpty && lastnameEmpty) {
                fullName = context.getString(R.string.navigation_username_default);
            } else if (!firstnameEmpty) {
                if (lastnameEmpty) {
                    fullName = appFirstLaunch;
                } else {
                    fullName = String.format("%s %s", appFirstLaunch, lastname);
                }
            } else {
                fullName = lastname;
            }
        }
        return fullName;
    }

    public static void setProfileImage(Activity context) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // The picked image comes back to the activity's result callback under this request code,
        // so the callback must check for SET_PROFILE_IMAGE_CODE.
        context.startActivityForResult(intent, SET_PROFILE_IMAGE_CODE);
    }

    /**
     * Returns true once the Uri could be opened, even if decoding later fails and only a toast is
     * shown; returns false only when opening throws.
     */
    public static boolean handleProfileImageResult(Context context, Uri data) {
        boolean handled = false;

        InputStream imageStream;

        try {
            // Open selected image
            imageStream = context.getContentResolver().openInputStream(data);
            handled = true;
        } catch (Exception e) {
            e.printStackTrace();
            return handled;
        }

        // Transform it to a Bitmap
        Bitmap selectedImage = null;

        try {
            selectedImage = BitmapFactory.decodeStream(imageStream);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // decodeStream yields null when the data is not a decodable image, which leads to the
        // toast branch and leaves any saved picture untouched.
        if (selectedImage != null) {

            // Resize profile picture for lower storage usage

            selectedImage = resizeBitmap(selectedImage);

            // Save profile picture to app's internal storage

            saveBitmapToStorage(context, selectedImage);


        } else {
            Toast.makeText(context, "Couldn't load the selected image", Toast.LENGTH_SHORT).show();
        }

        return handled;
    }

    /**
     * Overwrites profile.png on every call; any write failure is only logged, so the caller cannot
     * tell whether saving worked.
     */
    private static void saveBitmapToStorage(Context context, @NonNull Bitmap selectedImage) {
        // Save selected image inside app's internal storage

        ContextWrapper cw = new ContextWrapper(context);
        // getDir creates the private directory if it does not exist yet.
        File directory = cw.getDir("profile", Context.MODE_PRIVATE);
        File mypath = new File(directory, "profile.png");
        FileOutputStream fos;

        try { // Convert bitmap to .png format, and save it on the new file

            fos = new FileOutputStream(mypath);

            // Use the compress method on the PNG file
            selectedImage.compress(Bitmap.CompressFormat.PNG, 100, fos);

            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when no picture has been saved, because the missing file throws
     * FileNotFoundException, which is caught.
     */
    public static Bitmap loadProfileImage(Context context) {
        // Attempt to load profile picture from the app's internal storage

        Bitmap bitmap = null;

        // Getting internal storage file

        try {
            ContextWrapper cw = new ContextWrapper(context);
            File directory = cw.getDir("profile", Context.MODE_PRIVATE);
            File mypath = new File(directory, "profile.png");

            // Decoding picture to bitmap

            bitmap = BitmapFactory.decodeStream(new FileInputStream(mypath));
        } catch (FileNotFoundException e) {
        }

        return bitmap;
    }

    /**
     * Returns false when there was no file to delete or deletion failed.
     */
    public static boolean deleteProfileImage(Context context) {
        // Attempt to delete profile picture from the app's internal storage

        boolean deleted = false;

        // Getting internal storage file

        try {
            ContextWrapper cw = new ContextWrapper(context);
            File directory = cw.getDir("profile", Context.MODE_PRIVATE);
            File mypath = new File(directory, "profile.png");

            deleted = mypath.delete();
        } catch (Exception e) {
        }

        return deleted;
    }

    /**
     * Width is fixed at 160 and height keeps the aspect ratio: an 800x600 image gives ratio 1.333
     * and height round(160 / 1.333) = 120.
     */
    private static Bitmap resizeBitmap(@NonNull Bitmap bitmap) {
        // Resize selected image

        float ratio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
        int optHeight = Math.round(PROFILE_IMAGE_SIZE / ratio);
        // Passing false for the filter argument selects nearest-neighbour scaling instead of
        // bilinear filtering.
        return Bitmap.createScaledBitmap(bitmap, PROFILE_IMAGE_SIZE, optHeight, false);
    }
}
