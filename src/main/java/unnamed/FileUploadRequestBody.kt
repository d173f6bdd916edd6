/*
 * Sends a slice of a file as an OkHttp request body with the given MIME type. The body starts at
 * the offset held in the shared reference, which is read anew on every write, and it writes
 * exactly the declared length.
 */
package unnamed

import android.util.Log

import java.io.File
import java.io.FileInputStream

import kotlin.jvm.internal.Ref

import okhttp3.MediaType
import okhttp3.RequestBody

import okio.BufferedSink
import okio.Okio

class FileUploadRequestBody internal constructor(
    private val mimeType: String,
    private val length: Long,
    private val file: File,
    private val offsetRef: Ref.LongRef
) : RequestBody() {

    override fun contentLength(): Long {
        return length
    }

    override fun contentType(): MediaType? {
        return MediaType.parse(mimeType)
    }

    override fun writeTo(sink: BufferedSink) {
        val fileSource = FileInputStream(file)
        Log.d(
            "FileUpload",
            "skip offset: ${offsetRef.element}, $length"
        )
        fileSource.skip(offsetRef.element)
        // Writing with a byte count reads exactly that many bytes and fails if the file ends
        // first. For example, offset 100 with length 50 needs a file of at least 150 bytes.
        Okio.source(fileSource).use { sink.write(it, length) }
    }
}
