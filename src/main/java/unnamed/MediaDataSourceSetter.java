/*
 * Points a MediaExtractor at the stored path. When no path is set, it calls the three-argument
 * setDataSource with all nulls instead.
 */
package unnamed;

import android.media.MediaExtractor;

import java.io.IOException;

public class MediaDataSourceSetter {

    public String dataSourcePath;

    public MediaDataSourceSetter(String dataSourcePath) {
        this.dataSourcePath = dataSourcePath;
    }

    public void configureExtractor(MediaExtractor extractor) throws IOException {
        if (dataSourcePath != null) {
            extractor.setDataSource(dataSourcePath);
        } else {
            extractor.setDataSource(null, null, null);
        }
    }

}
