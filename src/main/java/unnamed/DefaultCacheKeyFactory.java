package unnamed;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.cache.CacheKeyFactory;
import com.google.android.exoplayer2.upstream.cache.CacheUtil;

/** {@link CacheKeyFactory} that uses the spec's own key, or one generated from its URI if it has none. */
public final class DefaultCacheKeyFactory implements CacheKeyFactory {
  public static final DefaultCacheKeyFactory INSTANCE = new DefaultCacheKeyFactory();

  @Override
  public String buildCacheKey(DataSpec dataSpec) {

    // An explicit key wins, so specs with different URIs but the same key share one cache entry.
    return dataSpec.key != null ? dataSpec.key : CacheUtil.generateKey(dataSpec.uri);
  }
}
