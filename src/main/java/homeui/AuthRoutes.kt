/*
 * Each account route builds its ViewModel from AppServices, collects its state and lays out fields
 * inside AuthForm. AuthForm adds the ViewModel's messages and a loading bar. Edits flow back
 * through the ViewModel's setters, and the callbacks passed to its actions pop the back stack. Two
 * private Input overloads turn a FormField or a TextInput into the shared Input(label, text,
 * error, secret, onChange) call, resolving error resources to text.
 */
package homeui

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import base.BaseViewModel
import ce.FormField
import com.facebook.drawee.view.SimpleDraweeView
import com.ixlalin.R.drawable as Drawables
import com.ixlalin.R.string as Strings
import com.ixlalin.ui_compose.auth.edit_account.EditAccountViewModel
import com.ixlalin.ui_compose.auth.login.LoginViewModel
import com.ixlalin.ui_compose.auth.register.RegisterViewModel
import com.ixlalin.ui_compose.home.HomeDestination
import registration.TextInput

// The account screens' routes.

@Composable
fun LoginRoute(navController: NavHostController, services: AppServices) {
    // The factory runs only when this back-stack entry has no LoginViewModel yet; recompositions
    // reuse the one already made.
    val vm = viewModel { LoginViewModel(services.userService, services.settings) }
    // The screen recomposes on each new state the flow emits.
    val state by vm.state.collectAsState()
    AuthForm(vm) {
        Input(state.email) { vm.updateEmail(it) }
        Input(state.password, secret = true) { vm.updatePassword(it) }
        // When login calls back, the screen is popped and control returns to whichever screen
        // opened Login.
        Button({ vm.login { navController.popBackStack() } }, Modifier.fillMaxWidth()) {
            Text(stringResource(Strings.route_login))
        }
        // Register is pushed on top of Login, which is why RegisterRoute can pop back past Login.
        TextButton({ navController.navigate(HomeDestination.Register.route) }) {
            Text(stringResource(Strings.route_register))
        }
        Input(state.code) { vm.updateCode(it) }
        // The callback is empty, so sending the code leaves the user on this screen.
        OutlinedButton({ vm.sendVerificationCode { } }, Modifier.fillMaxWidth()) {
            Text(stringResource(Strings.verify))
        }
    }
}

@Composable
fun RegisterRoute(navController: NavHostController, services: AppServices) {
    val vm = viewModel { RegisterViewModel(services.userService, services.settings) }
    val state by vm.uiState.collectAsState()
    // Plain remember, not rememberSaveable, so the country list starts closed again after a
    // configuration change.
    var choosing by remember { mutableStateOf(false) }
    AuthForm(vm) {
        Input(Strings.name, state.name) { vm.setName(it) }
        OutlinedButton({ choosing = !choosing }, Modifier.fillMaxWidth()) {
            // Shows the chosen country's en_name when the settings say English, otherwise its
            // name; with no country it shows the prompt.
            Text(state.country?.let { if (services.settings.isEnglish) it.en_name else it.name }
                ?: stringResource(Strings.choose_country))
        }
        // The countries appear inline under the button; choosing one stores it and closes the
        // list.
        if (choosing) state.countries.forEach { country ->
            TextButton({ vm.selectCountry(country); choosing = false }) {
                Text(if (services.settings.isEnglish) country.en_name else country.name)
            }
        }
        Input(Strings.phone, state.phone) { vm.setPhone(it) }
        Input(Strings.email, state.email) { vm.setEmail(it) }
        Input(Strings.confirm_email, state.confirmEmail) { vm.setConfirmEmail(it) }
        Input(Strings.password, state.password, secret = true) { vm.setPassword(it) }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A null onCheckedChange makes the checkbox display rememberMe without being toggled
            // here.
            Checkbox(state.rememberMe, null)
            Text(stringResource(Strings.remember_me))
        }
        Button({
            // submit gets two callbacks: one reopens the country list, the other leaves. Popping
            // Login inclusively removes both Login and this screen. When Login is not on the stack
            // that pop returns false, so a plain pop removes just this screen.
            vm.submit({ choosing = true }) {
                if (!navController.popBackStack(HomeDestination.Login.route, true)) navController.popBackStack()
            }
        }, Modifier.fillMaxWidth()) {
            Text(stringResource(Strings.route_register))
        }
    }
}

@Composable
fun EditAccountRoute(navController: NavHostController, services: AppServices) {
    val vm = viewModel { EditAccountViewModel(services.userService, services.settings) }
    val state by vm.uiState.collectAsState()
    // GetContent opens the system picker; a cancelled pick gives null and changes nothing, and a
    // chosen image is stored as its URI string.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        uri?.let { vm.setImageUrl(it.toString()) }
    }
    AuthForm(vm) {
        // The factory builds the image view once with its placeholder; the update block runs again
        // on each state change and loads the current imageUrl.
        AndroidView({ SimpleDraweeView(it).apply { hierarchy.setPlaceholderImage(Drawables.ic_person_blue_24px) } },
            Modifier.size(96.dp)) { it.setImageURI(state.imageUrl) }
        TextButton({ picker.launch("image/*") }) { Text(stringResource(Strings.change_picture)) }
        Input(state.name) { vm.updateName(it) }
        Input(state.phone) { vm.updatePhone(it) }
        Input(state.email) { vm.updateEmail(it) }
        Input(state.address) { vm.updateAddress(it) }
        Option(Strings.change_password, state.changePassword) { vm.setChangePassword(it) }
        // The password field is shown only while the change-password option is on.
        if (state.changePassword) Input(state.password, secret = true) { vm.updatePassword(it) }
        Button({ vm.updateAccount { navController.popBackStack() } }, Modifier.fillMaxWidth()) {
            Text(stringResource(Strings.save))
        }
        // Deleting the account also pops the screen when its callback runs.
        OutlinedButton({ vm.deleteAccount { navController.popBackStack() } }, Modifier.fillMaxWidth()) {
            Text(stringResource(Strings.delete_account))
        }
    }
}

/** An account screen: its form in a scrolling column, the loading bar and the ViewModel's messages. */
@Composable
private fun AuthForm(vm: BaseViewModel, content: @Composable () -> Unit) {
    // Messages are shown before the layout, for every account screen.
    ShowMessages(vm)
    val loading by vm.loading.collectAsState()
    Column(
        Modifier.verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The loading bar sits inside the scrolling column, above the fields, and only while the
        // ViewModel reports loading.
        if (loading) LinearProgressIndicator(Modifier.fillMaxWidth())
        content()
    }
}

/**
 * A literal error string on the field wins over its error resource; with neither, no error is
 * shown.
 */
@Composable
private fun Input(field: FormField, secret: Boolean = false, onChange: (String) -> Unit) =
    Input(field.labelRes, field.value, field.error ?: field.errorRes?.let { stringResource(it) }, secret, onChange = onChange)

/**
 * Here the label comes from the caller, because a TextInput carries only its text and an error
 * resource.
 */
@Composable
private fun Input(@StringRes label: Int, input: TextInput, secret: Boolean = false, onChange: (String) -> Unit) =
    Input(label, input.text, input.error?.let { stringResource(it) }, secret, onChange = onChange)
