/*
 * Loads a picture from a content Uri, shrinks it to 160 pixels wide while keeping its aspect
 * ratio, and writes it as profile.png in the app's private "profile" directory. importProfileImage
 * opens and decodes the stream, then passes the bitmap through scaleToWidth and saveProfileImage.
 * If decoding fails, it shows a toast instead.
 */
package app.settings.callbacks;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public abstract class ProfileImageImporter {
    public static boolean importProfileImage(Context context, Uri image) {
        InputStream in;

        try {
            in = context.getContentResolver().openInputStream(image);

        } catch (Exception e) {
            e.printStackTrace();

            // Only a failure to open the Uri returns false. A decode failure later still returns
            // true after the toast.
            return false;
        }

        Bitmap imageBitmap = null;

        try {
            imageBitmap = BitmapFactory.decodeStream(in);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // decodeStream returns null for data it can't decode, so that case and a caught exception
        // both end in the toast.
        if (imageBitmap != null)
            saveProfileImage(context, scaleToWidth(imageBitmap));
        else
            Toast.makeText(context, "Couldn't load the selected image", Toast.LENGTH_SHORT).show();

        return true;
    }

    private static Bitmap scaleToWidth(Bitmap bitmap) {
        // Float division keeps the ratio exact. An 800x600 image gives r = 1.333 and d = 120, so
        // it becomes 160x120.
        float   w = 160,                            // destination width
                o = bitmap.getWidth(),              // original width
                r = o/bitmap.getHeight(),           // original ratio
                d = w/r;                            // destination height

        return Bitmap.createScaledBitmap(bitmap, (int) w, Math.round(d), false);
    }

    private static void saveProfileImage(Context context, Bitmap bitmap) {
        ContextWrapper contextWrapper = new ContextWrapper(context);
        File directory = contextWrapper.getDir("profile", Context.MODE_PRIVATE);
        // The fixed file name means each import replaces the previous picture.
        File file = new File(directory, "profile.png");

        FileOutputStream fileOutputStream;

        try {
            fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
