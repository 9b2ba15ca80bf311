/*
 * Stand-in for the AR SDK's ImageUtil, which no registry serves: only the member that
 * SoundManager calls.
 */
package com.wikitude.tools.image;

import java.net.URL;

public class ImageUtil {
    /**
     * True for a file: url, such as file:///android_asset/sounds/a.mp3.
     */
    public static boolean isLocalFile(URL url) {
        return "file".equals(url.getProtocol());
    }
}
