// Stand-in for the KplCompressor library's app.frantic.kplcompressor.KplCompressor (not served here).
// No served package compresses video, so compressVideo writes a plain copy of the source into the
// destination folder and returns the copy's path.
package app.frantic.kplcompressor;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;

public class KplCompressor {

    private final Context context;

    private KplCompressor(Context context) {
        this.context = context;
    }

    public static KplCompressor with(Context context) {
        return new KplCompressor(context);
    }

    /** sourceUri is a file: URI (or a plain path); returns the file-system path of the new video. */
    public String compressVideo(String sourceUri, String destinationDir) throws URISyntaxException, IOException {
        File source = sourceUri.startsWith("file:") ? new File(new URI(sourceUri)) : new File(sourceUri);
        File dir = new File(destinationDir);
        dir.mkdirs();
        File target = new File(dir, "VIDEO_" + System.currentTimeMillis() + ".mp4");
        InputStream in = new FileInputStream(source);
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        return target.getPath();
    }
}
