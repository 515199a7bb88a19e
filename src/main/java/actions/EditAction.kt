package actions

/** What an edit of a résumé section does: add an entry, or change one that is there. */
enum class EditAction {
    /**
     * ADD puts a new entry in; UPDATE changes one already saved.
     */
    ADD,
    UPDATE
}
