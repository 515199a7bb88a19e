package com.ixlalin.ui_compose.home

import de.AppConfig

/** Base of the Compose generation's screens: the app's screen base with its config and closing. */
open class BaseActivity : com.ixlalin.base.BaseActivity() {

    /**
     * Fetched on each read rather than held, so it follows AppConfig's current instance.
     */
    val appConfig: AppConfig get() = AppConfig.getInstance()

    fun closeScreen() = finish()
}
