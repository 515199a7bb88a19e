package registration

import authform.AuthValidator
import com.ixlalin.R

/** The sign-up form's checks; each returns what is wrong, or null when the input is fine. */
object RegisterValidator {

    /** The name field with its error, or null when a name was entered. */
    fun nameError(state: RegisterState): TextInput? =
        if (state.name.text.isBlank()) state.name.copy(error = R.string.error_name_required) else null

    /** The state with the errors of every field, or null when all are fine. */
    fun validate(state: RegisterState): RegisterState? {
        val name = nameError(state)
        // A phone of spaces only counts as missing.
        val phone = if (state.phone.text.isBlank()) R.string.error_phone_required else null
        val email = AuthValidator.emailError(state.email.text)
        val confirm = if (state.confirmEmail.text.trim() != state.email.text.trim()) R.string.error_email_mismatch else null
        // Counts the password as typed, spaces included.
        val password = if (state.password.text.length < AuthValidator.MIN_PASSWORD) R.string.error_password_short else null
        // Null means the form may be sent.
        if (name == null && phone == null && email == null && confirm == null && password == null) return null
        // The other fields' errors are set or cleared on each run.
        return state.copy(
            name = name ?: state.name,
            phone = state.phone.copy(error = phone),
            email = state.email.copy(error = email),
            confirmEmail = state.confirmEmail.copy(error = confirm),
            password = state.password.copy(error = password)
        )
    }
}
