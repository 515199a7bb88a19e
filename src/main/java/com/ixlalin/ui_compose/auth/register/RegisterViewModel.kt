/*
 * Keeps the registration form's state in a StateFlow and posts a new user through UserService.
 * Construction starts a country fetch that fills the country list and the remember-me flag. The
 * field setters write text and error pairs. submit checks the name, then the country, then the
 * whole form, and only then posts the request. On success it stores the returned user and token in
 * SettingsStore, tags Crashlytics and calls back on the main thread. Every state change goes
 * through one compare-and-set loop.
 */
package com.ixlalin.ui_compose.auth.register

import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixlalin.data.model.general.entity.Country
import com.ixlalin.data.model.general.response.isSuccess
import com.ixlalin.ui_compose.auth.data.model.request.PostUserRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.NetworkUtils
import registration.RegisterState
import registration.RegisterValidator
import service.UserService
import settings.SettingsStore
import timber.log.Timber

class RegisterViewModel(private val userService: UserService, private var preferences: SettingsStore) :
    BaseViewModel() {

    /**
     * Only this class writes the form state; the UI reads it through uiState.
     */
    private val _uiState = MutableStateFlow(RegisterState())
    val uiState: StateFlow<RegisterState> = _uiState.asStateFlow()

    init {
        loadCountries()
    }

    /**
     * errorRes defaults to null, so a call without it also clears any earlier error on the field.
     */
    fun setPhone(phone: String, errorRes: Int? = null) {
        updateState {
            copy(phone = uiState.value.phone.copy(text = phone, error = errorRes))
        }
    }

    fun setEmail(email: String, errorRes: Int? = null) {
        updateState {
            copy(email = uiState.value.email.copy(text = email, error = errorRes))
        }
    }

    fun setConfirmEmail(email: String, errorRes: Int? = null) {
        updateState {
            copy(
                confirmEmail = uiState.value.confirmEmail.copy(
                    text = email,
                    error = errorRes
                )
            )
        }
    }

    fun setName(name: String, errorRes: Int? = null) {
        updateState {
            copy(name = uiState.value.name.copy(text = name, error = errorRes))
        }
    }

    fun setPassword(password: String, errorRes: Int? = null) {
        updateState {
            copy(
                password = uiState.value.password.copy(
                    text = password,
                    error = errorRes
                )
            )
        }
    }

    /**
     * The phone text is replaced by the country code, while the phone field's error stays as it
     * was.
     */
    fun selectCountry(country: Country) {
        updateState {
            copy(
                country = country,
                phone = uiState.value.phone.copy(text = country.code)
            )
        }
    }

    /**
     * When NetworkUtils.isConnected() is false, submit returns without changing state or invoking
     * either lambda.
     */
    fun submit(selectCountry: () -> Unit, callback: () -> Unit) {
        if (NetworkUtils.isConnected()) {
            val name = uiState.value.name.text
            val phone = uiState.value.phone.text
            // The email sent is taken from the confirmEmail field, not the email field.
            val email = uiState.value.confirmEmail.text
            val password = uiState.value.password.text
            val country = uiState.value.country
            val countryId = country?.id ?: 200
            // A missing FCM token is sent as an empty string.
            val firebaseToken = preferences.fcmToken() ?: ""
            val request = PostUserRequest(
                country_id = countryId,
                name = name,
                phone = phone,
                email = email,
                img_url = "",
                password = password,
                fcm_token = firebaseToken
            )

            // Show the name error first; other fields are validated once a country is chosen
            uiState.value.let { registerState ->
                RegisterValidator.nameError(registerState)?.let {
                    // The name field is replaced by the validator's result, and the return exits
                    // submit because let is inline.
                    updateState { copy(name = it) }
                    return
                }
            }

            // Without a country, the caller's selectCountry lambda runs and no request is sent.
            if (uiState.value.country == null) {
                selectCountry.invoke()
                return
            }

            RegisterValidator.validate(uiState.value)?.let {
                // validate yields a whole RegisterState, which replaces the current state.
                updateState { it }
                return
            }

            // The network work runs off the main thread, and failures go to the base class
            // exception handler.
            viewModelScope.launch(Dispatchers.Default + exceptionHandler()) {
                showLoading()
                val response = userService.postUser(request)
                hideLoading()
                if (response.isSuccess()) {
                    val user = response.data
                    Timber.d("user name ${user.name}")

                    preferences.setUser(user)
                    preferences.saveToken(user.token)
                    preferences.setRememberMe(true)
                    FirebaseCrashlytics.getInstance().run {
                        setUserId(user.id.toString())
                        setCustomKey("name", user.name)
                        setCustomKey("phone", user.phone)
                        setCustomKey("email", user.email)
                    }

                    // callback runs on Main only after the user, token and remember-me flag are
                    // saved.
                    withContext(Dispatchers.Main) { callback.invoke() }
                } else {
                    handleError(response, preferences)
                }
            }
        }
    }

    private fun loadCountries() {
        viewModelScope.launch(Dispatchers.Default + exceptionHandler()) {
            // One request asks for up to 1000 countries, starting at index 0.
            val countries = userService.getCountries(start = 0, length = 1000)
            if (countries.isSuccess()) {
                updateState {
                    // The flag is read inside the update lambda, so it is read again if the
                    // compare-and-set retries.
                    val rememberMe = preferences.isRememberMe()
                    copy(countries = countries.data, rememberMe = rememberMe)
                }
            } else {
                handleError(countries, preferences)
            }
        }
    }

    /**
     * If another writer changes the value between the read and the set, the loop re-reads it and
     * runs update again, so update must be safe to run more than once.
     */
    private inline fun updateState(update: RegisterState.() -> RegisterState) {
        while (true) {
            val current = _uiState.value
            val new = update(current)
            if (_uiState.compareAndSet(current, new)) break
        }
    }

}
