package fileutil;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Removes an output file and tells the media scanner it is gone.
 */
public class OutputCleaner {

    public static void clean(String path, Context context) {
        new File(path).delete();
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
