package service

/** The server's endpoints for the jobs and job web sites. */
class JobsService(private val client: ApiClient)
