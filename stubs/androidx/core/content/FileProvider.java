// Stand-in for androidx's FileProvider path lookup (as the app's build names it): maps a file to a
// content:// Uri under the given authority.
package androidx.core.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileProvider {

    public interface PathStrategy {
        Uri b(File file);
    }

    /** The paths of files shared under this authority. */
    public static PathStrategy a(Context context, String authority) {
        return file -> new Uri.Builder().scheme("content").authority(authority).path(file.getAbsolutePath()).build();
    }
}
