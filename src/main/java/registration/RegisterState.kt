package registration

import androidx.annotation.StringRes
import com.ixlalin.data.model.general.entity.Country

/** One input of the sign-up form: its text and the string resource of its error. */
data class TextInput(val text: String = "", @StringRes val error: Int? = null)

/** The sign-up form, the countries to choose from and the stored remember-me flag. */
data class RegisterState(
    val name: TextInput = TextInput(),
    val phone: TextInput = TextInput(),
    val email: TextInput = TextInput(),
    val confirmEmail: TextInput = TextInput(),
    val password: TextInput = TextInput(),
    val country: Country? = null,
    val countries: List<Country> = emptyList(),
    val rememberMe: Boolean = false
)
