package tg

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.ixlalin.data.model.general.entity.Language

/** What an entry of the settings menu does. */
enum class SettingsMenuType { APP_LANGUAGE, SUPPORT, SHARE_APP, RATE_APP, ABOUT, HIDE_JOBS, VIEW_JOBS }

/** An entry of the settings menu: its action, title and icon. */
data class SettingsMenuItem(val type: SettingsMenuType, @StringRes val title: Int, @DrawableRes val icon: Int)

/** The settings screen's state: the menu, the app's languages (the stored one selected) and version. */
data class SettingsUiState(
    val appVersion: String = "",
    val menu: MutableList<SettingsMenuItem> = mutableListOf(),
    val languages: List<Language> = listOf(
        Language(1, "en", "English", "ltr"),
        Language(2, "ar", "العربية", "rtl")
    )
)
