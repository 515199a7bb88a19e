package de

import android.util.Patterns

/** The app's fixed settings: when the purchase offer opens, and what an e-mail address looks like. */
class AppConfig private constructor() {

    /** The offer opens when the home screen starts. */
    val showPurchaseOnStart = true

    /**
     * One set of purchase settings per AppConfig.
     */
    val purchase = Purchase()

    /** The pattern that a whole e-mail address matches. */
    fun emailPattern(): String = Patterns.EMAIL_ADDRESS.pattern()

    class Purchase {
        /** The offer opens when the home screen starts. */
        val showOnStart = true

        /** The app offers an in-app purchase at all. */
        val isAvailable = true
    }

    companion object {
        /**
         * The only AppConfig, made when the companion is first used; the private constructor
         * allows no other.
         */
        private val instance = AppConfig()

        @JvmStatic
        fun getInstance() = instance
    }
}
