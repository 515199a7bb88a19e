package sd

/** What a report screen hands back once its file is made: the file's path. */
fun interface ReportCallback {
    /**
     * A fun interface, so callers can pass a Kotlin lambda.
     */
    fun onReport(path: String)
}

/** A file that a report screen shared: its path. */
data class SharedFile(val path: String)
