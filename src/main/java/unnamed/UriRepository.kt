/*
 * Contract for a source that returns a GetUri resource directly for a bucket, an object key prefix
 * and content details.
 */
package unnamed

import com.dorrelix.qiaoqiao.base.vo.GetUri
import com.dorrelix.qiaoqiao.base.vo.QQResource

interface UriRepository {
    fun fetchUri(
        bucketName: String,
        objectKeyPrefix: String,
        contentType: String?,
        keyPathPrefix: String,
        resourceType: String?
    ): QQResource<GetUri>
}
