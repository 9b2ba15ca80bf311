/*
 * Sends sound downloads to the context's cache directory, which Android may clear when storage
 * runs low.
 */
package unnamed;

import android.content.Context;

import java.io.File;

class StorageUtils {
    /**
     * Downloaded sounds are kept in the app's cache directory.
     */
    static File getCacheDirectory(Context context) {
        return context.getCacheDir();
    }
}
