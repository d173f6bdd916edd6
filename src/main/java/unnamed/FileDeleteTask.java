/*
 * Deletes files named in a React Native ReadableArray on a background thread and reports through a
 * Callback: (null, true) if no existing file failed, otherwise a single message string.
 */
package unnamed;

import android.os.AsyncTask;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableArray;

import java.io.File;
import java.util.ArrayList;

public final class FileDeleteTask extends AsyncTask
{
    public final Callback callback;
    
    public FileDeleteTask(final Callback callback) {
        this.callback = callback;
    }
    
    @Override
    public final Object doInBackground(final Object[] array) {
        // Only the first argument is read, so execute must be given the ReadableArray of paths.
        final ReadableArray[] pathArrays = (ReadableArray[])array;
        try {
            final ArrayList<String> failedPaths = new ArrayList<String>();
            for (int i = 0; i < pathArrays[0].size(); ++i) {
                final String path = pathArrays[0].getString(i);
                final File file = new File(path);
                // A missing path counts as success; only files that exist but fail to delete are
                // reported.
                if (file.exists() && !file.delete()) {
                    failedPaths.add(path);
                }
            }
            if (failedPaths.isEmpty()) {
                this.callback.invoke(null, true);
            }
            else {
                // Failures a and b give "Failed to delete: a, b, " with the trailing separator
                // kept.
                final StringBuilder sb = new StringBuilder();
                sb.append("Failed to delete: ");
                for (final String path : failedPaths) {
                    sb.append(path);
                    sb.append(", ");
                }
                this.callback.invoke(sb.toString());
            }
        }
        catch (Exception ex) {
            // Any exception in the loop, such as a null path reaching new File, is reported by its
            // message instead.
            this.callback.invoke(ex.getLocalizedMessage());
        }
        // The result is the number of paths requested, not how many were deleted.
        return pathArrays[0].size();
    }
}
