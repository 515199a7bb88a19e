/*
 * Holds the state behind a jobs screen: a paged job list filtered by search text and a stored
 * country, the selected country with its push-topic subscription status, and a list of countries.
 * Search and country work write into one filter state flow through send, while the country list
 * goes into a separate flow through sendCountries. The country id is read from CountryPreferences
 * each time it is needed, so storing a new country and then calling search reloads jobs for it.
 * Topic subscriptions are made with FirebaseMessaging and mirrored in a stored topic set, which
 * isSubscribed reads back.
 */
package com.ixlalin.ui_compose.jobs.jobs

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import base.BaseViewModel
import com.google.firebase.messaging.FirebaseMessaging
import com.ixlalin.data.model.general.entity.Country
import com.ixlalin.data.model.general.response.isSuccess
import com.ixlalin.activities.jobs.CountryPreferences
import filter.JobsFilterState
import filter.JobsPagingSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import network.NetworkUtils
import service.JobsService
import settings.SettingsStore
import state.CountriesState
import messages.showText

class JobsViewModel(
    private val jobsService: JobsService,
    private var preferences: SettingsStore,
    private var filterSettings: CountryPreferences
) : BaseViewModel() {
    private val _filterState: MutableStateFlow<JobsFilterState> = MutableStateFlow(JobsFilterState())
    private val filterFlow: StateFlow<JobsFilterState> = _filterState.asStateFlow()
    /**
     * Nullable; search passes an empty string in its place. It is not part of the repeat check in
     * search, so changing it alone does not make a repeated non-empty search reload.
     */
    private var query: String? = ""
    private var lastSearch: String = ""
    /**
     * Starts at -1, but the first search reloads anyway because lastSearch starts empty.
     */
    private var lastCountryId: Int = -1

    private val _countryState: MutableStateFlow<CountriesState> = MutableStateFlow(CountriesState())
    private val countryFlow: StateFlow<CountriesState> = _countryState.asStateFlow()
    /**
     * Both calls launch their own IO coroutines, so their updates to the filter state can arrive
     * in either order.
     */
    init {
        loadSelectedCountry()
        search()
    }

    /**
     * Page size is 10. The factory lambda builds a new JobsPagingSource with the same arguments
     * whenever paging needs a fresh source.
     */
    private suspend fun loadJobs(query: String, countryId: String, search: String) =
        Pager(
            PagingConfig(10)
        ) {
            JobsPagingSource(
                jobsService,
                query,
                countryId,
                search
            )
        }.flow

    fun search(search: String = "") {
        // An empty lastSearch never matches, so the first call and any call after an empty search
        // always reload; a repeated non-empty search of the same country is skipped.
        if (lastSearch != "") {
            if (lastSearch == search && lastCountryId == getFilterSettings().getCountryId()) {
                return
            }
        }
        lastSearch = search
        lastCountryId = getFilterSettings().getCountryId()

        viewModelScope.launch(Dispatchers.IO) {
            val data = loadJobs(
                query = query ?: "",
                countryId = getFilterSettings().getCountryId().toString(),
                search = search
            )
            // Caching in viewModelScope keeps loaded pages for collectors that subscribe again, so
            // they are not fetched a second time.
            val jobs = data.cachedIn(viewModelScope)
            send { copy(jobs = jobs) }
        }
    }

    fun getFilterFlow(): StateFlow<JobsFilterState> {
        return filterFlow
    }

    fun loadSelectedCountry() {
        viewModelScope.launch(Dispatchers.IO) {
            // Id 0 is the "All" entry that resetCountry stores and loadCountries adds, so it gives
            // no selected country.
            val country: Country? = if (getFilterSettings().getCountryId() != 0) {
                Country(
                    getFilterSettings().getCountryId(),
                    "",
                    getFilterSettings().getArabicName().toString(),
                    getFilterSettings().getEnglishName().toString(),
                    ""
                )
            } else {
                null
            }
            send {
                copy(
                    isArabic = !preferences.isEnglish,
                    selectedCountry = country,
                    isSubscribed = this@JobsViewModel.isSubscribed(),
                )
            }
        }
    }

    /**
     * For example, with country id 5 the set must contain "ResumesJobCountry5". A missing topic
     * set counts as empty and gives false.
     */
    fun isSubscribed(): Boolean {
        var isSubscribe = false
        val topics = filterSettings.getTopics() ?: emptySet<String>()
        for (topic in topics) {
            if (topic == "ResumesJobCountry${filterSettings.getCountryId()}") {
                isSubscribe = true
            }
        }

        return isSubscribe
    }

    fun unsubscribeAll() {
        val topics = getFilterSettings().getTopics()
        if (topics != null) {
            for (topic in topics) {
                FirebaseMessaging.getInstance().unsubscribeFromTopic(topic).addOnSuccessListener {
                    // Each listener removes its topic from the set stored by then, so every
                    // success's removal is kept.
                    getFilterSettings().setTopics(getFilterSettings().getTopics().orEmpty() - topic)
                }
            }
        }
        // Shown as soon as the requests are started, before any success listener has run.
        showText(appContext(), "Success unsubscribe to all")
    }

    fun resetCountry() {
        // Id 0 later makes loadSelectedCountry report no selected country.
        getFilterSettings().setCountry(0, "الكل", "All")
        // The country has changed, so the same search text loads the list again.
        search(lastSearch)
    }

    fun setQuery(query: String?) {
        this.query = query
    }

    fun subscribeCountry() {
        val topic = "ResumesJobCountry${filterSettings.getCountryId()}"
        FirebaseMessaging.getInstance().subscribeToTopic(topic).addOnSuccessListener {
            // The stored set is read inside the listener, so topics written while the request was
            // pending are kept. loadSelectedCountry then refreshes isSubscribed in the state.
            val filterTopics = getFilterSettings().getTopics()?.toMutableSet() ?: mutableSetOf<String>()
            filterTopics.add(topic)
            getFilterSettings().setTopics(filterTopics)
            loadSelectedCountry()
            showText(appContext(), "Success subscribe")
        }.addOnFailureListener { e -> showText(appContext(), e.message.toString()) }
    }

    fun unsubscribe() {
        val topic = "ResumesJobCountry${filterSettings.getCountryId()}"
        // The set is copied before the request, and the success listener writes that copy minus
        // the topic. If the topic is not stored, nothing is sent and no message appears.
        val filterTopics = filterSettings.getTopics()?.toMutableSet() ?: mutableSetOf<String>()
        val isSubscribe = filterTopics.any { topic == it }
        if (isSubscribe) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic)
                .addOnSuccessListener {
                    filterTopics.remove(topic)
                    getFilterSettings().setTopics(filterTopics)
                    loadSelectedCountry()
                    showText(appContext(), "Success unsubscribe")
                }
        }
    }

    fun getCountryFlow(): StateFlow<CountriesState> {
        return countryFlow
    }

    fun getFilterSettings(): CountryPreferences {
        return filterSettings
    }

    /**
     * update applies the block to the current value in a retry loop, so changes made at the same
     * time by other coroutines are not lost.
     */
    private fun send(block: JobsFilterState.() -> JobsFilterState) {
        _filterState.update { it.block() }
    }

    private fun sendCountries(block: CountriesState.() -> CountriesState) {
        _countryState.update { it.block() }
    }

    fun loadCountries() {
        // Without a connection it returns silently and leaves the country flow unchanged.
        if (!NetworkUtils.isConnected()) return
        viewModelScope.launch(Dispatchers.IO + exceptionHandler()) {
            showLoading()
            val response = jobsService.getCountries()
            // Reached only when getCountries returns. A thrown exception goes to the coroutine's
            // exception handler instead.
            hideLoading()
            if (response.isSuccess()) {
                response?.countries?.let { countryList ->
                    countryList.toMutableList()?.let { countries ->
                        // The "All" entry goes first in the list
                        countries.add(
                            0,
                            Country(
                                0,
                                "",
                                "الكل",
                                "All",
                                ""
                            )
                        )
                        // isArabic is taken from the preferences at the time the list is loaded.
                        sendCountries { copy(isArabic = !preferences.isEnglish, countries = countries) }
                    }
                }
            }
        }
    }
}
