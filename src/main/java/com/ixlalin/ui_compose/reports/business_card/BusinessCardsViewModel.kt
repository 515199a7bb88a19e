/*
 * Keeps the card editor's UI state in one StateFlow and stores credit points and the watermark
 * flag in SettingsStore. Every state change goes through updateState's compare-and-set loop.
 * loadResume fills the state only on the first load. consumeCredit deducts the selected card's
 * cost and then calls addCredits to copy the new balance into the state. shareCardImage captures
 * part of a view as an image off the main thread and gives the saved path back on the main thread.
 */
package com.ixlalin.ui_compose.reports.business_card

import android.content.Context
import android.view.View
import androidx.compose.ui.geometry.Rect
import androidx.lifecycle.viewModelScope
import com.ixlalin.data.database.v2.tables.UserResumes
import com.ixlalin.ui_compose.reports.home.ReportTypes
import ee.ImageSaver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import mapper.UserResumesMapper
import settings.SettingsStore
import rf.CardData
import rf.CardTemplates
import rf.CardUiState
import sd.SharedFile
import base.BaseViewModel
import zd.BitmapCapture
import java.util.Date

class BusinessCardsViewModel(private val preferences: SettingsStore) : BaseViewModel() {
    /**
     * Only this class writes to the state; other classes read it through the read-only stateFlow.
     */
    private val state = MutableStateFlow(CardUiState())
    val stateFlow = state.asStateFlow()

    var shareResult: SharedFile? = null

    // Retries until the new state is stored without a concurrent change in between
    private fun updateState(onChange: (CardUiState) -> CardUiState) {
        while (true) {
            val current = state.value
            val updated = onChange(current)
            if (state.compareAndSet(current, updated))
                return
        }
    }

    /**
     * Returns false and leaves points unchanged when the balance is below the cost. For example, 5
     * points and a cost of 3 leave 2 points, and addCredits() with its default of 0 then publishes
     * creditsLeft = 2.
     */
    fun consumeCredit(): Boolean {
        val cost = stateFlow.value.card.cost()
        return if (preferences.points < cost)
            false
        else {
            preferences.points = preferences.points - cost
            addCredits()
            true
        }
    }

    fun shareCardImage(context: Context, view: View, bounds: Rect, callback: (path: String) -> Unit) {
        // Capturing and saving run on the IO dispatcher. The callback is moved to Main, so the
        // caller gets the saved path on the main thread.
        viewModelScope.launch(Dispatchers.IO + exceptionHandler()) {
            showLoading()
            val bitmap = BitmapCapture.capture(view, bounds)
            ImageSaver.save(
                    context, bitmap,"shared_images", "shared_card${Date().time}", forSharing = false
            ).also {
                viewModelScope.launch(Dispatchers.Main) { callback(it) }
            }
            hideLoading()
        }
    }

    fun loadResume(resumes: UserResumes?, cardType: ReportTypes) {
        when {
            // Loads only while no resume is in the state, so later calls keep what is already
            // there. A null resumes leaves resume null, so the next call loads again.
            stateFlow.value.resume == null -> viewModelScope.launch(exceptionHandler()) {
                updateState { state ->
                    state.copy(
                            isWatermarked = preferences.isWatermarked,
                            creditsLeft = preferences.points,
                            resume = resumes?.let { UserResumesMapper.toResume(it) },
                            template = if (cardType == ReportTypes.BUSINESS_CARD) CardTemplates.businessCard()
                            else CardTemplates.defaultTemplate()
                    )
                }
            }
            else -> {}
        }
    }

    fun selectCard(card: CardData) = updateState { state -> state.copy(card = card) }

    fun selectFont(fontName: String) = updateState { state ->
        val fontPath = when (fontName) {
            "Arial" -> "fonts/arial.ttf"
            "Nat" -> "fonts/nat.ttf"
            "Calibrib" -> "fonts/calibrib.ttf"
            "Tahomabd" -> "fonts/tahomabd.ttf"
            else -> "fonts/el_messiri_semi_bold.ttf"
        }
        state.copy(fontName = fontName, fontPath = fontPath)
    }

    /**
     * A count of zero or less adds nothing and only copies the points and watermark flag from
     * preferences into the state. For example, 10 points and addCredits(5) give creditsLeft = 15.
     */
    fun addCredits(count: Int = 0) {
        if (count > 0) preferences.points = preferences.points + count
        updateState { state ->
            state.copy(
                    isWatermarked = preferences.isWatermarked,
                    creditsLeft = preferences.points
            )
        }
    }
}
