package pd

/** What ChangeNotifier tells the open screens about: the table whose rows changed. */
object DataEvents {
    /**
     * The value is the changed table's name, so it must match that table.
     */
    const val REPORT_LANGUAGE_SAVED = "resume_report_languages"
}
