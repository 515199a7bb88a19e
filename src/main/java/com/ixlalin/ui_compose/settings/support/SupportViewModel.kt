/*
 * Backs a support contact form: it loads the support contact, keeps the name, email, phone,
 * message and type fields in a StateFlow, and sends the form. Construction resets the status and
 * starts the contact request, both on background coroutines. Field setters store a value with an
 * optional error resource, and submit validates the fields, sends a Support request and reports
 * the outcome through the message channel.
 */
package com.ixlalin.ui_compose.settings.support

import androidx.lifecycle.viewModelScope
import com.ixlalin.data.model.general.entity.Support
import com.ixlalin.data.model.general.response.isSuccess
import de.AppConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.ixlalin.R.string as Strings
import messages.showMessage
import network.NetworkUtils
import service.SettingService
import settings.SettingsStore
import base.BaseViewModel
import vg.SupportStatus
import vg.SupportUiState

class SupportViewModel(
    private val settingService: SettingService,
    private var preferences: SettingsStore
) : BaseViewModel() {

    private val mutableState = MutableStateFlow(SupportUiState())
    val stateFlow = mutableState.asStateFlow()

    init {
        resetStatus()
        loadContact()
    }

    /**
     * Only a successful response updates contact; on failure the state keeps its default contact,
     * and thrown exceptions go to exceptionHandler.
     */
    private fun loadContact() {
        viewModelScope.launch(
            Dispatchers.Default + exceptionHandler()
        ) {
            val contactRsp = settingService.getContact()
            if (contactRsp.isSuccess()) {
                updateState { it.copy(contact = contactRsp.contact) }
            }
        }
    }

    private fun resetStatus() {
        viewModelScope.launch(Dispatchers.Default) {
            updateState { it.copy(status = SupportStatus.initial()) }
        }
    }

    /**
     * Retries update until compareAndSet commits against the value it read, so writers on the
     * Default and main threads don't lose each other's changes.
     */
    private fun updateState(update: (SupportUiState) -> SupportUiState) {
        while (true){
            val prevState = mutableState.value
            val nextState = update(prevState)
            if (mutableState.compareAndSet(prevState, nextState)){
                break
            }
        }
    }

    /**
     * err defaults to null, so each plain edit clears an error that submit set on this field.
     */
    fun updateName(name: String, err: Int? = null) {
        updateState {
            it.copy(name = stateFlow.value.name.copy(value = name, error = err))
        }
    }

    fun updateEmail(email: String, err: Int? = null) {
        updateState {
            it.copy(email = stateFlow.value.email.copy(value = email, error = err))
        }
    }

    fun updatePhone(phone: String, err: Int? = null) {
        updateState {
            it.copy(phone = stateFlow.value.phone.copy(value = phone, error = err))
        }
    }

    fun updateMessage(message: String, err: Int? = null) {
        updateState {
            it.copy(message = stateFlow.value.message.copy(value = message, error = err))
        }
    }

    fun updateType(type: Int) {
        updateState {
            it.copy(type = type)
        }
    }

    /**
     * Nothing happens, not even a message, when there is no connection. Fields are checked in the
     * order name, phone, email, message, and submit stops at the first failure, so with an empty
     * name and an empty phone only the name gets an error.
     */
    fun submit(callback: () -> Unit) {
        if (!NetworkUtils.isConnected()) {
            return
        }
        if (stateFlow.value.name.value.isEmpty()) {
            updateName(stateFlow.value.name.value,
                Strings.error_name_required
            )
            return
        }

        if (stateFlow.value.phone.value.isEmpty()) {
            updatePhone(
                stateFlow.value.phone.value,
                Strings.error_phone_required
            )
            return
        }

        // Regex.matches needs the whole email to fit the configured pattern; an empty email fails
        // before the pattern is tried.
        if (stateFlow.value.email.value.isEmpty() || !Regex(AppConfig.getInstance().emailPattern()).matches(stateFlow.value.email.value)) {
            updateEmail(
                stateFlow.value.email.value,
                Strings.error_email_invalid
            )
            return
        }

        if (stateFlow.value.message.value.isEmpty()) {
            updateMessage(
                stateFlow.value.message.value,
                Strings.error_message_required
            )
            return
        }

        // Loading is shown before the coroutine starts and is hidden inside it after the response
        // arrives.
        showLoading()
        val support = Support()
        support.type = stateFlow.value.type
        // All four fields are sent as one labelled text, one line each; type travels in its own
        // field.
        support.message = "Name: ${stateFlow.value.name.value}\nEmail: ${stateFlow.value.email.value}" +
                "\nPhone: ${stateFlow.value.phone.value}\nMessage: ${stateFlow.value.message.value}"
        support.fcm_token = preferences.fcmToken()
        support.source = 1
        viewModelScope.launch(Dispatchers.Default + exceptionHandler()) {
            val sendSupportRsp = settingService.sendSupport(support)
            // Loading is hidden before the result is checked; if sendSupport throws, this line is
            // skipped and exceptionHandler deals with the failure.
            hideLoading()
            if (!sendSupportRsp.isSuccess()) {
                showMessage(messageChannel(),
                    Strings.support_send_failed
                )
            } else {
                showMessage(messageChannel(),
                    Strings.support_sent
                )
                // The coroutine runs on Dispatchers.Default, so the callback is switched to the
                // main thread, and it runs only on success.
                withContext(Dispatchers.Main) {
                    callback()
                }
            }
        }
    }
}
