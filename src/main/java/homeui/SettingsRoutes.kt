package homeui

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import billing.BillingRepository
import com.android.billingclient.api.BillingClient
import com.ixlalin.R
import com.ixlalin.activities.settings.AboutActivity
import com.ixlalin.ui_compose.home.HomeDestination
import com.ixlalin.ui_compose.payments.GooglePlayBillingViewModel
import com.ixlalin.ui_compose.settings.about.AboutViewModel
import com.ixlalin.ui_compose.settings.file_manager.FileManagerViewModel
import com.ixlalin.ui_compose.settings.setting.SettingsViewModel
import com.ixlalin.ui_compose.settings.support.SupportViewModel
import config.BillTypes
import premium.applyPurchase
import purchase.PurchaseDialog
import repositories.AboutRepository
import tg.SettingsMenuType
import vg.SupportField

// The settings screens' routes, and the premium offer's.

/** The settings menu; the language entry opens the app's languages, and a choice restarts the screen in it. */
@Composable
fun SettingsRoute(navController: NavHostController, services: AppServices) {
    val vm = viewModel { SettingsViewModel(services.settings) }
    ShowMessages(vm)
    val state by vm.stateFlow.collectAsState()
    val activity = LocalContext.current as Activity
    var choosingLanguage by remember { mutableStateOf(false) }

    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        state.menu.forEach { item ->
            ListItem(
                headlineContent = { Text(stringResource(item.title)) },
                leadingContent = { Image(painterResource(item.icon), null, Modifier.size(24.dp)) },
                modifier = Modifier.clickable {
                    when (item.type) {
                        SettingsMenuType.APP_LANGUAGE -> choosingLanguage = !choosingLanguage
                        SettingsMenuType.SUPPORT -> navController.navigate(HomeDestination.Support.route)
                        SettingsMenuType.SHARE_APP -> AboutActivity.shareApp(activity)
                        SettingsMenuType.RATE_APP -> AboutActivity.rateApp(activity)
                        SettingsMenuType.ABOUT -> navController.navigate(HomeDestination.About.route)
                        SettingsMenuType.HIDE_JOBS, SettingsMenuType.VIEW_JOBS -> {
                            services.isJobsVisible = item.type == SettingsMenuType.VIEW_JOBS
                            vm.loadLanguages()
                        }
                    }
                }
            )
            if (item.type == SettingsMenuType.APP_LANGUAGE && choosingLanguage) state.languages.forEach { language ->
                ListItem(
                    headlineContent = { Text(language.name) },
                    leadingContent = { RadioButton(language.isSelected, onClick = null) },
                    modifier = Modifier.padding(start = 24.dp).clickable {
                        vm.selectLanguage(language)
                        vm.loadLanguages()
                        activity.recreate()
                    }
                )
            }
        }
        Text(stringResource(R.string.app_version, state.appVersion), Modifier.padding(16.dp))
    }
}

/** The support form: the app's contact, the fields with their errors, the message's type; a sent message goes back. */
@Composable
fun SupportRoute(navController: NavHostController, services: AppServices) {
    val vm = viewModel { SupportViewModel(services.settingService, services.settings) }
    ShowMessages(vm)
    val state by vm.stateFlow.collectAsState()
    val loading by vm.loading.collectAsState()

    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        state.contact?.let { Text(it, style = MaterialTheme.typography.bodyLarge) }
        SupportTextField(state.name, R.string.support_name) { vm.updateName(it) }
        SupportTextField(state.email, R.string.support_email) { vm.updateEmail(it) }
        SupportTextField(state.phone, R.string.support_phone) { vm.updatePhone(it) }
        SupportTextField(state.message, R.string.support_message) { vm.updateMessage(it) }
        val types = stringArrayResource(R.array.support_types)
        Choices(types.indices.toList(), { it == state.type }, { types[it] }) { vm.updateType(it) }
        Button(onClick = { vm.submit { navController.popBackStack() } }, enabled = !loading) {
            Text(stringResource(R.string.support_send))
        }
    }
}

@Composable
private fun SupportTextField(field: SupportField, label: Int, onChange: (String) -> Unit) =
    Input(label, field.value, field.error?.let { stringResource(it) }, singleLine = false, onChange = onChange)

/** The app, its version; opening it syncs the project config from the server. */
@Composable
fun AboutRoute(navController: NavHostController, services: AppServices) {
    val vm = viewModel { AboutViewModel(AboutRepository(), services.settingService, services.settings) }
    ShowMessages(vm)
    Column(Modifier.fillMaxSize().padding(16.dp), Arrangement.Center, Alignment.CenterHorizontally) {
        Text(stringResource(R.string.app_name), style = MaterialTheme.typography.titleLarge)
        Text(stringResource(R.string.app_version, services.settings.appVersion()))
    }
}

/** The user's files: a picture chosen on the device is uploaded, a picture's address is kept; both are listed. */
@Composable
fun FileManagerRoute(navController: NavHostController, services: AppServices) {
    val vm = viewModel { FileManagerViewModel(services.resumeService, services.repository, services.settings) }
    ShowMessages(vm)
    val state by vm.uiState.collectAsState()
    val loading by vm.loading.collectAsState()
    var url by rememberSaveable { mutableStateOf("") }
    val pick = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri -> uri?.let { vm.setLocalImage(it, it.toString()) } }

    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedButton({ pick.launch("image/*") }) { Text(stringResource(R.string.files_pick)) }
            Button({ vm.uploadImage { vm.loadUserFiles() } }, enabled = state.image != null && !loading) { Text(stringResource(R.string.upload)) }
        }
        state.localUrl?.let { Text(it) }
        Row(verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(url, { url = it }, Modifier.weight(1f), label = { Text(stringResource(R.string.files_image_url)) }, singleLine = true)
            TextButton({
                vm.setRemoteUrl(url)
                vm.saveFile(null, url, null) { vm.loadUserFiles() }
            }, enabled = url.isNotBlank()) { Text(stringResource(R.string.save)) }
        }
        LazyColumn(Modifier.weight(1f)) {
            items(state.files) { ListItem(headlineContent = { Text(it.remote_url ?: it.local_url.orEmpty()) }) }
        }
    }
}

/**
 * The premium offer through Play Billing: the user's plan is asked of the store; an owned plan
 * unlocks premium, else the offer can be bought.
 */
@Composable
fun OfferRoute(navController: NavHostController, services: AppServices) {
    val activity = LocalContext.current as Activity
    val vm = viewModel { GooglePlayBillingViewModel(BillingRepository(activity)) }
    ShowMessages(vm)
    val plan by remember(vm) { vm.userPlan.asFlow() }.collectAsState(null)
    val result by remember(vm) { vm.purchaseResult.asFlow() }.collectAsState(null)
    LaunchedEffect(vm) {
        vm.queryPurchases { connected -> if (connected) vm.queryUserPlan(PurchaseDialog.PRODUCT_ID) }
    }
    LaunchedEffect(plan) { if (plan != null) applyPurchase(activity) }
    LaunchedEffect(result) { if (result?.purchase != null) vm.queryUserPlan(PurchaseDialog.PRODUCT_ID, silent = true) }

    Column(Modifier.fillMaxSize().padding(16.dp), Arrangement.spacedBy(16.dp, Alignment.CenterVertically), Alignment.CenterHorizontally) {
        Text(stringResource(R.string.offer_title), style = MaterialTheme.typography.titleLarge)
        if (plan != null) Text(stringResource(R.string.offer_owned))
        else {
            Text(stringResource(R.string.offer_message))
            Button(onClick = {
                if (vm.isBillingAvailable()) vm.startPurchase(
                    activity, PurchaseDialog.PRODUCT_ID, BillingClient.ProductType.INAPP, BillTypes.defaultValue()
                )
            }) { Text(stringResource(R.string.offer_buy)) }
        }
    }
}
