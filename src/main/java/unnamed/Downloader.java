/*
 * Streams the bytes behind a URL into a local file in 8 KB chunks. The source is opened through
 * SoundManager.openStream, so asset URLs and ordinary URLs go the same way. try-with-resources
 * closes both streams even when a read or write throws. Only count bytes are written on each pass,
 * because a read can fill less than the buffer.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

class Downloader {
    /**
     * Copies what the url holds into file. android_asset urls are read from the app's assets.
     */
    static void download(URL url, File file, Context context) throws IOException {
        try (InputStream in = SoundManager.openStream(context, url.toString());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        }
    }
}
