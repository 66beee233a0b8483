/*
 * Returns the directory of an existing regular file, and throws NullPointerException when the path
 * is missing or is a directory.
 */
package app.watermark.ui;

import androidx.annotation.NonNull;

import java.io.File;

public class FileUtils {
    public static File getParentFolder(@NonNull String path) {
        File file = new File(path);
        if (file.exists() && file.isFile()) {
            return file.getParentFile();
        } else {
            throw new NullPointerException("file must exists or isFile");
        }
    }
}
