/*
 * Holds the state of the edit-account form and sends it to the user service. On creation it fills
 * the name, phone, email, image and country from the stored user. The screen changes single fields
 * through the update and set methods, and each one replaces the state through reduceState.
 * saveAccount, updateAccount and deleteAccount read the current state and call the service inside
 * viewModelScope. A successful call writes the returned user back to SettingsStore, so later reads
 * of the stored user see the new data.
 */
package com.ixlalin.ui_compose.auth.edit_account

import androidx.lifecycle.viewModelScope
import ce.FormField
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixlalin.data.model.general.response.isSuccess
import com.ixlalin.ui_compose.auth.data.model.request.PostUserRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import com.ixlalin.R
import service.UserService
import settings.SettingsStore
import base.BaseViewModel
import ue.AccountState
import ue.AccountValidator
import messages.showResource
import messages.showText
import network.NetworkUtils

class EditAccountViewModel(
    private val userService: UserService,
    private var preferences: SettingsStore
) : BaseViewModel() {


    /**
     * Only this view model writes the form state; the screen sees the read-only uiState.
     */
    private val _state = MutableStateFlow(AccountState())
    val uiState = _state.asStateFlow()

    init {
        loadUser()
    }

    private fun loadUser(){
        viewModelScope.launch (Dispatchers.IO){
            // With no stored user the state stays the default AccountState.
            preferences.getUser()?.let { user ->
                reduceState {
                    it.copy(
                        name = FormField(R.string.name, value = user.name),
                        phone = FormField(R.string.phone, value = user.phone),
                        email = FormField(R.string.email, value = user.email),
                        imageUrl = user.img_url,
                        country = user.country
                    )
                }
            }
        }
    }

    /**
     * MutableStateFlow.update applies the block atomically, so writes from the IO coroutine and
     * from the UI thread don't overwrite each other.
     */
    private fun reduceState(block: (AccountState) -> AccountState) {
        _state.update(block)
    }

    /**
     * The error argument defaults to null, so a plain edit clears any earlier errorRes on that
     * field.
     */
    fun updatePhone(phone: String, error:Int? = null) {
        reduceState { it.copy(phone = uiState.value.phone.copy(value = phone, errorRes = error)) }
    }

    fun updateEmail(email: String, error:Int? =null) {
        reduceState { it.copy(email = uiState.value.email.copy(value = email, errorRes = error)) }
    }

    fun updateAddress(address: String, error:Int? = null) {
        reduceState { it.copy(address = uiState.value.address.copy(value = address, errorRes = error)) }
    }

    fun updateName(name: String, error:Int? = null) {
        reduceState { it.copy(name = uiState.value.name.copy(value = name, errorRes = error)) }
    }

    fun updatePassword(password: String, error:Int? = null) {
        reduceState { it.copy(password = uiState.value.password.copy(value = password, errorRes = error)) }
    }


    fun setImageUrl(url: String) {
        reduceState { it.copy(imageUrl = url) }
    }

    fun setChangePassword(value: Boolean){
        reduceState { it.copy(changePassword = value) }
    }

    /**
     * Unlike updateAccount, this path runs no validation and no network check. The callback is
     * called only on success.
     */
    fun saveAccount(callback: (Boolean) -> Unit) {
        viewModelScope.launch(exceptionHandler()) {
            showLoading()
            // With no stored user the id falls back to 0, and the country id falls back to 200.
            val userId = preferences.getUser()?.id ?: 0
            val state = uiState.value
            // The form's fields are sent as they stand; the server's answer becomes the stored user.
            val response = userService.updateUser(userId, PostUserRequest(userId,
                preferences.getUser()?.country?.id ?: 200, state.name.value, state.phone.value,
                state.email.value, state.imageUrl, fcm_token = preferences.fcmToken()))
            hideLoading()
            if (response.isSuccess()) {
                preferences.setUser(response.data)

                callback(true)
            } else {
                // On failure the callback is not called.
                handleError(response, preferences)
            }
        }
    }

    fun deleteAccount(callback: (Boolean) -> Unit) {
        viewModelScope.launch(exceptionHandler()) {
            showLoading()
            // The stored user, address and logged-in flag are cleared only once this call returns
            // without throwing. If it throws, exceptionHandler gets the error and the session
            // stays.
            userService.deleteCurrentUser()
            preferences.setUser(null)
            preferences.setAddress(null)
            preferences.setLoggedIn(false)

            callback(true)

            hideLoading()
        }
    }


    /**
     * When there is no connection the method does nothing: no state change and no callback.
     */
    fun updateAccount(callback: () -> Unit) {
        if (NetworkUtils.isConnected()) {

            val userId = preferences.getUser()?.id ?: 0
            val countryId = preferences.getUser()?.country?.id ?: 200
            val state = uiState.value
            val postData = PostUserRequest(
                userId,
                countryId,
                state.name.value,
                state.phone.value,
                state.email.value,
                null,
                null,
                // The device's push token, as sign-up sends it; without one the server keeps its own.
                preferences.fcmToken()
            ).apply{
                // The image URL replaces img_url only when the state has one.
                state.imageUrl?.let { img_url = it }
            }

            // A password is sent only while the change-password switch is on. Otherwise the
            // request leaves that field as built.
            if (state.changePassword) {
                postData.password = state.password.value
            }

            // A non-null result is the state carrying the validation errors
            AccountValidator.validate(state)?.let { error ->
                reduceState { error }
                // This returns from updateAccount itself, so a form that fails validation never
                // shows the loader or reaches the service.
                return
            }

            showLoading()
            // The request runs on the IO dispatcher. That is why the callback is switched to Main
            // at the end.
            viewModelScope.launch(Dispatchers.IO + exceptionHandler()) {

                showLoading()
                val userId = preferences.getUser()?.id ?: 0
                // postData was built before the launch, so edits made after this point are not
                // sent.
                val response = userService.updateUser(userId, postData)
                hideLoading()
                if (response.isSuccess()) {
                    val user = response.data

                    showResource(appContext(), R.string.account_updated)
                    preferences.setUser(user)

                    // Tags later crash reports with the updated user's id, name, phone and email.
                    FirebaseCrashlytics.getInstance().apply {
                        setUserId(user.id.toString())
                        setCustomKey("name",user.name)
                        setCustomKey("phone", user.phone)
                        setCustomKey("email", user.email)
                    }

                    withContext(Dispatchers.Main) {
                        callback()
                    }
                } else if (response.errors?.isNotEmpty() == true) {
                    // Server errors keyed "name" or "email" go to the matching field as error
                    // text, which is not errorRes. Any other key is shown as a message. For
                    // example, {"email": ..., "token": ...} marks the email field and shows one
                    // message for token.
                    response.errors?.forEach {
                        when (it.key) {
                            "name" -> reduceState { state ->
                                state.copy(name = uiState.value.name.copy(error = it.value.toString()))
                            }
                            "email" -> reduceState { state ->
                                state.copy(email = uiState.value.email.copy(error = it.value.toString()))
                            }
                            else -> showText(appContext(), it.value.toString())
                        }
                    }
                } else {
                    // Non-success responses with no field errors go to the shared handleError.
                    handleError(response, preferences)
                }
            }
        }
    }
}
