package unnamed

/**
 * A class to get the info of CPU.
 */
object CpuInfo {
    /**
     * Read once when CpuInfo is first loaded; later changes are not reflected.
     */
    val processorCount: Int = Runtime.getRuntime().availableProcessors()
}
