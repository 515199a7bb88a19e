package service

/** The server's endpoints for the app's project settings and support messages. */
class SettingService(private val client: ApiClient)
