/*
 * Keeps the login form in a StateFlow of AuthState and turns it into network calls. The update
 * methods replace one field's value and error through updateState. login and sendVerificationCode
 * first return quietly when offline. They then run AuthValidator on the current state, and a
 * non-null result is stored in place of making the call. Otherwise UserService is called on a
 * background dispatcher with the loading indicator shown, and the caller's callback runs on the
 * main thread only on success, while failures go to handleError.
 */
package com.ixlalin.ui_compose.auth.login

import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixlalin.data.model.general.response.isSuccess
import com.ixlalin.ui_compose.auth.data.model.request.AuthRequest
import network.NetworkUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import service.UserService
import settings.SettingsStore
import base.BaseViewModel
import authform.AuthState
import authform.AuthValidator
import messages.showText

class LoginViewModel(
    private val userService: UserService,
    private var preferences: SettingsStore
) : BaseViewModel() {
    private val mutableState = MutableStateFlow(AuthState())
    val state = mutableState.asStateFlow()

    /**
     * MutableStateFlow.update may run the transform more than once if another update lands at the
     * same time, so transforms should have no side effects.
     */
    private fun updateState(update: (AuthState) -> AuthState) {
        mutableState.update { currentState ->
            update(currentState)
        }
    }

    /**
     * Leaving out the error sets errorRes to null, which clears any error shown on the field.
     */
    fun updateEmail(email: String, error: Int? = null) {
        updateState {
            it.copy(email = state.value.email.copy(value = email, errorRes = error))
        }
    }

    fun updatePassword(password: String, error: Int? = null) {
        updateState {
            it.copy(password = state.value.password.copy(value = password, errorRes = error))
        }
    }

    fun updateCode(code: String, error: Int? = null) {
        updateState {
            it.copy(code = state.value.code.copy(value = code, errorRes = error))
        }
    }

    fun login(callback: () -> Unit) {
        // When offline the method returns with no state change and no callback, so the caller gets
        // no signal.
        if (!NetworkUtils.isConnected()) return

        // a non-null result carries the validation errors to show
        AuthValidator.validateLogin(state.value)?.let { validatedState ->
            updateState { validatedState }
            return
        }

        // The request is built before launching, so edits made while it runs do not change what is
        // sent.
        val request = AuthRequest(email = state.value.email.value, password = state.value.password.value)

        viewModelScope.launch(Dispatchers.Default + exceptionHandler()) {
            showLoading()
            val response = userService.login(request = request)
            hideLoading()

            if (response.isSuccess()) {
                response.data.apply {
                    // User, token and logged-in flag are all stored before the callback runs, so
                    // the callback can rely on them.
                    preferences.setUser(this)
                    preferences.saveToken(this.token)
                    preferences.setLoggedIn(true)

                    // update firebase
                    val firebase = FirebaseCrashlytics.getInstance()
                    // Ties later crash reports to this user's id and contact fields.
                    firebase.setUserId(id.toString())
                    firebase.setCustomKey("name", name)
                    firebase.setCustomKey("phone", phone)
                    firebase.setCustomKey("email", email)
                }

                // Switches to the main thread so the callback can touch the UI directly.
                withContext(Dispatchers.Main) { callback.invoke() }
            } else handleError(response, preferences)
        }
    }

    fun sendVerificationCode(callback: (String?) -> Unit) {
        if (!NetworkUtils.isConnected()) return

        // a non-null result is the field with its validation error
        AuthValidator.validateCode(state.value)?.let { validatedCode ->
            updateState { it.copy(code = validatedCode) }
            return
        }
        showLoading()
        viewModelScope.launch(Dispatchers.Default + exceptionHandler()) {
            showLoading()
            val response = userService.verifyCode(code = state.value.code.value)
            hideLoading()
            if (response.isSuccess()) {
                // A null message skips the text display, and the callback then receives null.
                response.message?.let { showText(appContext(), it) }
                withContext(Dispatchers.Main) { callback.invoke(response.message) }
            } else {
                handleError(response, preferences)
            }
        }
    }
}
