/*
 * Checks image urls for a size suffix and blanks out null, empty or listed urls.
 */
package unnamed

object UrlFilter {
    /**
     * Matches names such as "a_L.jpg". It rejects "a_L.jp2", since only non-digits may follow the
     * dot.
     */
    private val largeSuffixRegex by lazy { Regex(""".+_L\.\D*""") }
    val sizedSuffixRegex by lazy { Regex(""".+_[SM]\.\D*""") }
    val shortSuffixRegex by lazy { Regex("""_[SM]""") }

    private val urlOverrideMap by lazy(LazyThreadSafetyMode.NONE) {
        mapOf(
            "https://cdn.example/album/sample_L.jpg" to Any()
        )
    }

    /** True for a large image url, whose file name ends in _L. */
    fun doesLarge(url: String): Boolean = largeSuffixRegex.matches(url)

    fun normalizeUrl(url: String?): String {
        if (url.isNullOrEmpty())
            return ""

        // A url found in the override map normalizes to an empty string.
        if (urlOverrideMap[url] != null) return ""

        return url
    }
}
