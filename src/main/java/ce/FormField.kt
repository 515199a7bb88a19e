package ce

import androidx.annotation.StringRes

/**
 * One input of a form: its label, its text, and its error (a string resource from the form's
 * checks, or a text that the server sent).
 */
data class FormField(
    @StringRes val labelRes: Int,
    val value: String = "",
    @StringRes val errorRes: Int? = null,
    val error: String? = null
)
