/*
 * When shouldSync allows it, loads the project settings once, as the view model is created, on an
 * IO coroutine with the base exception handler. The repository is loaded, the project is fetched
 * and stored in the settings store, its ad keys are published as AdUnits, and the repository is
 * saved last, so it is saved after any new project.
 */
package com.ixlalin.ui_compose.settings.about

import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.ixlalin.data.AdUnits
import com.ixlalin.data.model.general.response.isSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import settings.SettingsStore
import repositories.AboutRepository
import service.SettingService
import sync.shouldSync

class AboutViewModel(
    private val repository: AboutRepository,
    private val settingService: SettingService,
    private var preferences: SettingsStore,
) : BaseViewModel() {

    init {
        loadProject()
    }

    private fun loadProject() {

        if (shouldSync()) {
            viewModelScope.launch(Dispatchers.IO + exceptionHandler()) {
                repository.load(preferences, "")
                // The project is always requested with the fixed ID 8.
                val response = settingService.getProject(8)
                if (response.isSuccess()) {
                    response.project.let {
                        preferences.saveProject(it)
                        preferences.adUnits.postValue(
                            AdUnits(
                                it.ad_project_key,
                                it.ad_banner_key,
                                it.open_app_ads,
                                it.ad_native_key,
                                it.ad_interstitial_key,
                                it.ad_video_key
                            )
                        )
                    }
                }
                // This runs whether or not the fetch succeeded, so a failed response still saves
                // the repository and leaves the stored project unchanged.
                repository.save(preferences)
            }
        }

    }


}
