package service

/** The server's endpoints for the user's account: log-in, sign-up, profile. */
class UserService(private val client: ApiClient)
