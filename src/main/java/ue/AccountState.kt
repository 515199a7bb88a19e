package ue

import ce.FormField
import com.ixlalin.R
import com.ixlalin.data.model.general.entity.Country

/** The account form: the user's fields, picture and country, and whether the password changes. */
data class AccountState(
    val name: FormField = FormField(R.string.name),
    val phone: FormField = FormField(R.string.phone),
    val email: FormField = FormField(R.string.email),
    val address: FormField = FormField(R.string.address),
    val password: FormField = FormField(R.string.password),
    val imageUrl: String? = null,
    val country: Country? = null,
    val changePassword: Boolean = false
)
