package ue

import authform.AuthValidator
import com.ixlalin.R

/** The account form's checks. */
object AccountValidator {

    /** The state with the errors of its fields, or null when all are fine; the password counts only when it changes. */
    fun validate(state: AccountState): AccountState? {
        val name = if (state.name.value.isBlank()) R.string.error_name_required else null
        val phone = if (state.phone.value.isBlank()) R.string.error_phone_required else null
        val email = AuthValidator.emailError(state.email.value)
        // The password is checked only when it changes; otherwise its error is set to none.
        val password = if (state.changePassword && state.password.value.length < AuthValidator.MIN_PASSWORD)
            R.string.error_password_short else null
        // Null, not a copy, tells the caller that every field passed.
        if (name == null && phone == null && email == null && password == null) return null
        // Each field's error is replaced, so a field that is now fine loses its earlier error.
        return state.copy(
            name = state.name.copy(errorRes = name),
            phone = state.phone.copy(errorRes = phone),
            email = state.email.copy(errorRes = email),
            password = state.password.copy(errorRes = password)
        )
    }
}
