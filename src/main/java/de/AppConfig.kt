package de

/** The app's fixed settings: when the purchase offer opens. */
class AppConfig private constructor() {

    /** The offer opens when the home screen starts. */
    val showPurchaseOnStart = true

    val purchase = Purchase()

    class Purchase {
        /** The offer opens when the home screen starts. */
        val showOnStart = true

        /** The app offers an in-app purchase at all. */
        val isAvailable = true
    }

    companion object {
        private val instance = AppConfig()

        @JvmStatic
        fun getInstance() = instance
    }
}
