package vg

import androidx.annotation.StringRes

/** Where the support message stands; a new form starts from initial(). */
enum class SupportStatus {
    /**
     * INITIAL is the only status.
     */
    INITIAL;

    companion object {
        /**
         * The status default goes through initial(), so a new form's starting status is chosen in
         * one place.
         */
        fun initial() = INITIAL
    }
}

/** A field of the support form: its text, and the error that it shows (a string resource). */
data class SupportField(val value: String = "", @StringRes val error: Int? = null)

/**
 * The support screen's state: the app's contact, the form's fields and the message's type (an
 * index of the support_types array).
 */
data class SupportUiState(
    val contact: String? = null,
    val status: SupportStatus = SupportStatus.initial(),
    val name: SupportField = SupportField(),
    val email: SupportField = SupportField(),
    val phone: SupportField = SupportField(),
    val message: SupportField = SupportField(),
    val type: Int = 0
)
