package state

import com.ixlalin.data.model.general.entity.Country

/** The countries that the jobs screen offers, "All" first, named in the app's language. */
data class CountriesState(
    val isArabic: Boolean = false,
    val countries: List<Country> = emptyList()
)
