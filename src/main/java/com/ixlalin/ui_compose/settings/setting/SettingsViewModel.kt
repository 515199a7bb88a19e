/*
 * Holds the settings screen's state in a StateFlow for the UI. Construction runs loadLanguages,
 * which marks the chosen language from the stored preference and then, on a background coroutine,
 * adds the app version and the menu. selectLanguage only writes the preference; the state changes
 * only when loadLanguages runs again.
 */
package com.ixlalin.ui_compose.settings.setting

import androidx.lifecycle.viewModelScope
import com.ixlalin.data.model.general.entity.Language
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import com.ixlalin.R.drawable as Drawables
import com.ixlalin.R.string as Strings
import settings.SettingsStore
import base.BaseViewModel
import tg.SettingsMenuItem
import tg.SettingsMenuType
import tg.SettingsUiState

class SettingsViewModel(
    val preferences: SettingsStore,
) : BaseViewModel() {

    private val state = MutableStateFlow(SettingsUiState())
    val stateFlow = state.asStateFlow()

    init {
        loadLanguages()
    }

    /**
     * Reads the current state, applies update and commits with compareAndSet; if another writer
     * changed the state in between, it retries with the fresh value, so update may run more than
     * once and must not have side effects.
     */
    private fun updateState(update: (SettingsUiState) -> SettingsUiState) {
        while (true){
            val prevState = state.value
            val nextState = update(prevState)
            if (state.compareAndSet(prevState, nextState)){
                break
            }
        }
    }

    fun loadLanguages() {
        // Entries with iso "ar" are selected when the preference is "ar", and every other entry is
        // selected when it is "en"; with preference "ar" only the "ar" entry ends up selected. The
        // list is mapped on the calling thread from the languages already in the state.
        val languages = stateFlow.value.languages.map {
            it.copy(isSelected = if (it.iso == "ar") preferences.language == "ar" else preferences.language == "en")
        }

        viewModelScope.launch(Dispatchers.Default) {
            updateState {
                it.copy(
                    appVersion = preferences.appVersion(),
                    menu = buildMenuItems(),
                    languages = languages
                )
            }
        }
    }

    fun selectLanguage(language: Language) {
        preferences.language = language.iso
    }

    private fun buildMenuItems(): MutableList<SettingsMenuItem> {
        val items = mutableListOf<SettingsMenuItem>(
            SettingsMenuItem(SettingsMenuType.APP_LANGUAGE, Strings.app_language, Drawables.ic_language),
            SettingsMenuItem(SettingsMenuType.SUPPORT, Strings.route_support, Drawables.ic_support),
            SettingsMenuItem(SettingsMenuType.SHARE_APP, Strings.share_app, Drawables.ic_share),
            SettingsMenuItem(SettingsMenuType.RATE_APP, Strings.rate_app, Drawables.ic_rate),
            SettingsMenuItem(SettingsMenuType.ABOUT, Strings.about, Drawables.ic_about)
        )

        // The jobs toggle leads the menu unless the jobs feature is disabled
        if (!preferences.isJobsFeatureDisabled()) {
            // Inserting at index 0 puts the jobs item first, giving six items; when isJobsVisible
            // is true the item offers to hide jobs, otherwise to show them.
            items.add(
                0,
                if (preferences.isJobsVisible)
                    SettingsMenuItem(SettingsMenuType.HIDE_JOBS, Strings.hide_jobs_screen, Drawables.ic_hide_jobs)
                else
                    SettingsMenuItem(SettingsMenuType.VIEW_JOBS, Strings.show_jobs_screen, Drawables.ic_view_jobs),
            )
        }

        return items
    }
}
