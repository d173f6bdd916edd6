/*
 * Long-press handler in a media preview that starts saving the shown item. When the activity's
 * isNotPreviewDownload flag is set and write-storage permission is held, it stores the URL and a
 * MIME type on the activity and opens the download dialog. Without the permission it requests it
 * with request code 1 instead. It returns true in every case, consuming the long press even when
 * the flag is off.
 */
package unnamed;

import android.view.View;

import com.luck.picture.lib.PictureBaseActivity;
import com.luck.picture.lib.PictureExternalPreviewActivity;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.PermissionChecker;

public final class DownloadLongClickListener implements View.OnLongClickListener {
    public final PictureExternalPreviewActivity.SimpleFragmentAdapter adapter;
    public final String url;
    public final LocalMedia media;
    public DownloadLongClickListener(PictureExternalPreviewActivity.SimpleFragmentAdapter adapter, String url, LocalMedia media) {
        this.adapter = adapter;
        this.url = url;
        this.media = media;
    }

    @Override
    public final boolean onLongClick(View view) {

        PictureExternalPreviewActivity.SimpleFragmentAdapter adapter = this.adapter;
        String url = this.url;
        LocalMedia media = this.media;
        PictureBaseActivity activity = adapter.activity;
        if (activity.config.isNotPreviewDownload) {
            boolean hasExternalStoragePermission = PermissionChecker.checkSelfPermission(activity.getContext(), "android.permission.WRITE_EXTERNAL_STORAGE");
            if (hasExternalStoragePermission) {
                adapter.activity.downloadPath = url;
                String mimeType;
                // Remote URLs take a type derived from the media path and local ones the stored
                // MIME type; any type isJPG accepts is then stored as image/jpeg.
                if (PictureMimeType.isHasHttp(url)) {
                    mimeType = PictureMimeType.getImageMimeType(media.getPath());
                } else {
                    mimeType = media.getMimeType();
                }

                adapter.activity.mMimeType = PictureMimeType.isJPG(mimeType) ? "image/jpeg" : mimeType;
                adapter.activity.showDownLoadDialog();
            } else {
                PermissionChecker.requestPermissions(adapter.activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
            }
        }

        return true;
    }
}
