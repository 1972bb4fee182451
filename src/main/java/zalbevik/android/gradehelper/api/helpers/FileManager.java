/*
 * Stores, deletes, checks and opens files inside the app's internal files directory, resolving
 * every name against context.getFilesDir(). save writes a byte array under a name and can
 * optionally replace an existing file. getPDFOpenIntent wraps a stored PDF in a FileProvider URI
 * with temporary read permission so that another app can view it.
 */
package zalbevik.android.gradehelper.api.helpers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class FileManager {
    private static final String AUTHORITY = "zalbevik.android.gradehelper.fileprovider";
    private static final String FILE_EXT_PDF = "pdf";

    /**
     * Replaces each character that is not an ASCII letter, digit, dot or hyphen with an
     * underscore. For example, "Report card 1/2.pdf" becomes "Report_card_1_2.pdf".
     */
    public static String toFilename(@NonNull String text) {
        return text.replaceAll("[^a-zA-Z0-9\\.\\-]", "_");
    }

    public static File save(@NonNull Context context, @NonNull String filename, @NonNull byte[] fileInBytes, boolean overwrite) throws Exception {
        File file = getFile(context, filename);

        File parent = file.getParentFile();
        // A missing parent is created together with any intermediate directories. A null parent
        // needs no creation.
        boolean created = parent == null || parent.exists() || parent.mkdirs();
        if (!created) {
            throw new Exception("Could not create necessary directories");
        }

        // An existing file is deleted rather than truncated. With overwrite false, the call fails
        // before anything is written.
        if (file.exists()) {
            if (!overwrite) {
                throw new Exception("File already exists");
            } else if (!file.delete()) {
                throw new Exception("Existing file could not be deleted");
            }
        }

        FileOutputStream fos = new FileOutputStream(file);
        fos.write(fileInBytes);
        fos.close();

        return file;
    }

    public static void delete(@NonNull Context context, @NonNull String filename) throws Exception {
        File file = getFile(context, filename);
        if (!file.exists()) {
            throw new FileNotFoundException();
        }

        if (!file.delete()) {
            throw new Exception("Failed to delete file");
        }
    }

    public static boolean exists(@NonNull Context context, @NonNull String filename) throws Exception {
        File file = getFile(context, filename);
        // A directory with this name counts as absent.
        return file.exists() && file.isFile();
    }

    public static Intent getPDFOpenIntent(@NonNull Context context, @NonNull String filename) throws Exception {
        File file = getFile(context, filename);
        if (!file.exists()) {
            throw new FileNotFoundException();
        }

        if (!hasExtension(file, FILE_EXT_PDF)) {
            throw new Exception("File is not a pdf");
        }

        Uri uri = FileProvider.getUriForFile(context, AUTHORITY, file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        // The grant lets the receiving viewer read this URI without needing storage permission of
        // its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        return intent;
    }

    public static File makeDirectory(@NonNull Context context, @NonNull String dirName) throws Exception {
        File root = getRootDirectory(context);
        File dir = new File(root, dirName);
        // An existing directory is reused. mkdir creates only a single level, so a nested dirName
        // whose parent is missing fails.
        if (dir.exists()) {
            if (!dir.isDirectory()) {
                throw new Exception("Directory already exists. It is not a directory");
            }
        } else if (!dir.mkdir()) {
            throw new Exception("Failed to create directory");
        }

        return dir;
    }

    private static File getRootDirectory(@NonNull Context context) throws Exception {
        return context.getFilesDir();
    }

    private static File getFile(@NonNull Context context, @NonNull String filename) throws Exception {
        return new File(getRootDirectory(context), filename);
    }

    private static String getFileExtension(@NonNull File file) {
        String name = file.getName();
        String extension = "";
        try {
            // With no dot, lastIndexOf returns -1 and substring(0) yields the whole name.
            // "notes.PDF" gives "PDF".
            extension = name.substring(name.lastIndexOf(".") + 1);
        } catch (Exception e) {
            // Do nothing
        }
        return extension;
    }

    private static boolean hasExtension(@NonNull File file, @NonNull String ext) {
        // The comparison ignores case, so "PDF" and "pdf" both pass.
        return getFileExtension(file).compareToIgnoreCase(ext) == 0;
    }
}
