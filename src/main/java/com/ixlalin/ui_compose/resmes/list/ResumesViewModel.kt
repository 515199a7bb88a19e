/*
 * Holds the resume list screen's state in a StateFlow and keeps it in step with a database search.
 * Creating the view model starts a search with an empty query. Each search call replaces the
 * previous collector, refreshes the purchase flags, and then maps every emitted list of stored
 * resumes to Resume entries before publishing them. loadItem and saveItem each run a single
 * repository call in viewModelScope and pass the outcome to a callback.
 */
package com.ixlalin.ui_compose.resmes.list

import android.annotation.SuppressLint
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import mapper.UserResumesMapper
import model.ResumesState
import premium.isPurchaseAvailable
import repository.DbV2Repo
import settings.SettingsStore

class ResumesViewModel(private val dbV2Repo:DbV2Repo, private var preferences: SettingsStore) : BaseViewModel() {

    private val stateFlow = MutableStateFlow(ResumesState())
    val state = stateFlow.asStateFlow()
    private var searchJob: Job? = null


    /**
     * MutableStateFlow.update retries when the state changes concurrently, so the lambda may run
     * more than once and should have no side effects.
     */
    private inline fun updateState(update: (oldState: ResumesState) -> ResumesState) {
        stateFlow.update {
            update(it)
        }
    }
    init {
        search("")
    }


    fun search(query:String){
        // Runs on the IO dispatcher; errors go to the shared exception handler instead of crashing
        // the scope. The previous query's collector stops, so it no longer replaces the list.
        searchJob?.cancel()
        searchJob = viewModelScope.launch(Dispatchers.IO + exceptionHandler()) {
                updateState { it.copy(isPurchaseAllow = isPurchaseAvailable(), isPro = preferences.isPurchased, isAdAds = preferences.isPurchased) }
                dbV2Repo.search(query).collect{
                    val searchList= it.map {
                        UserResumesMapper.toResume(it)
                    }.toMutableList()
                    // Extra entry with viewType 3, placed after the third resume or at the end of a shorter list
                    if (!preferences.isPurchased) {
                        val resume = Resume(id = -5000, viewType = 3)
                        // Five resumes become six, with the extra entry in fourth place, while an
                        // empty result gets no extra entry at all.
                        if (searchList.size > 3) {
                            searchList.add(3, resume)
                        } else if(searchList.isNotEmpty()){
                            searchList.add(resume)
                        }
                    }

                    updateState {  it.copy( resumes = searchList) }
            }
        }
    }


    @SuppressLint("FrequentlyChangedStateProperty")
    fun loadItem(item:Any,callback:(Any?)->Unit){
        viewModelScope.launch {
            // viewModelScope runs on the main dispatcher, so callback is invoked there with
            // whatever load returned.
            callback(dbV2Repo.load(item))
        }
    }


    @SuppressLint("FrequentlyChangedStateProperty")
    fun saveItem(item:Any,callback:(Boolean)->Unit){
        viewModelScope.launch {
            // The callback is reached only after insert returns without throwing, so it never
            // receives false.
            dbV2Repo.insert(item)
            callback(true)
        }
    }

}
