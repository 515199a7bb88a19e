package authform

import ce.FormField
import com.ixlalin.R

/** The log-in form: e-mail, password and the verification code. */
data class AuthState(
    val email: FormField = FormField(R.string.email),
    val password: FormField = FormField(R.string.password),
    val code: FormField = FormField(R.string.verification_code)
)
