package authform

import android.util.Patterns
import ce.FormField
import com.ixlalin.R

/** The log-in form's checks; each returns what is wrong, or null when the input is fine. */
object AuthValidator {

    /**
     * Shorter passwords are refused: a length of 5 fails and 6 passes.
     */
    const val MIN_PASSWORD = 6

    /** The state with the errors of the e-mail and password, or null when both are fine. */
    fun validateLogin(state: AuthState): AuthState? {
        // Both checks run before either returns, so both fields show their errors at once.
        val email = emailError(state.email.value)
        val password = if (state.password.value.length < MIN_PASSWORD) R.string.error_password_short else null
        if (email == null && password == null) return null
        // A field that passed gets a null error, which clears the error it showed before.
        return state.copy(
            email = state.email.copy(errorRes = email),
            password = state.password.copy(errorRes = password)
        )
    }

    /** The code field with its error, or null when a code was entered. */
    fun validateCode(state: AuthState): FormField? =
        if (state.code.value.isBlank()) state.code.copy(errorRes = R.string.error_code_required) else null

    /** The error of an e-mail address, shared by the account forms. */
    fun emailError(email: String): Int? = when {
        // Blank is checked first, so an empty address shows "required" rather than "invalid".
        email.isBlank() -> R.string.error_email_required
        // The address is trimmed before matching, so spaces around it are accepted.
        !Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches() -> R.string.invalid_email
        else -> null
    }
}
