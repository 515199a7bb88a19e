package config

/** How a purchase is billed: a one-time purchase is acknowledged, and kept. */
object BillTypes {

    /**
     * Answers the same value on every call.
     */
    fun defaultValue(): String = "acknowledge"
}
