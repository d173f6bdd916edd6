/*
 * Returns an empty response-header map for any data source and ignores the argument.
 */
package unnamed;

import com.google.android.exoplayer2.upstream.DataSource;

import java.util.Collections;
import java.util.Map;

public final class DataSourceDefaults {

    public static Map getResponseHeaders(DataSource safeDataSource) {
        return Collections.emptyMap();
    }
}
