/*
 * Reports a finished media scan back to a React Native callback.
 */
package unnamed;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.facebook.react.bridge.Callback;

public class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public final Callback callback;
    public MediaScanListener(MediaSaver saver, Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // Path and uri are ignored; the callback gets a null error followed by true for success.
        this.callback.invoke(null, true);
    }
}
