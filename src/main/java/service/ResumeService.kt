package service

/** The server's endpoints for the résumé templates, report languages, exports and uploads. */
class ResumeService(private val client: ApiClient)
