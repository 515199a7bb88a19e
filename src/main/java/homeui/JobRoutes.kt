/*
 * Holds the job screens. JobsScreen shows the paged jobs of a chosen country and drives
 * JobsViewModel through search, country choice, reset and subscription. JobWebsitesRoute shows
 * paged job sites filtered as the user types. Both lists render through PagedList, which shows
 * placeholders and an empty message, and links open in the browser through open.
 */
package homeui

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.ixlalin.R.string as Strings
import com.ixlalin.activities.jobs.CountryPreferences
import com.ixlalin.data.model.general.entity.Country
import com.ixlalin.ui_compose.home.HomeDestination
import com.ixlalin.ui_compose.jobs.jobs.JobsViewModel
import com.ixlalin.ui_compose.jobs.web_sites.JobWebsitesViewModel

// The jobs screens' routes.

@Composable
fun JobsRoute(navController: NavHostController, services: AppServices) {
    // The trailing lambda fills onWebsites; onCount keeps its default, which ignores the count.
    JobsScreen(jobsViewModel(services)) { navController.navigate(HomeDestination.JobWebsites.route) }
}

@Composable
fun JobWebsitesRoute(navController: NavHostController, services: AppServices) {
    // Made once per back-stack entry and reused across recompositions.
    val vm = viewModel { JobWebsitesViewModel(services.jobsService, services.settings) }
    ShowMessages(vm)
    val state by vm.state.collectAsState()
    // Each new flow in state.jobs, after a search for example, is collected as a fresh paged list.
    val sites = state.jobs.collectAsLazyPagingItems()
    // rememberSaveable keeps the typed text across configuration changes; the ViewModel is told of
    // every keystroke.
    var text by rememberSaveable { mutableStateOf("") }
    val context = LocalContext.current
    Column {
        OutlinedTextField(text, { text = it; vm.onTextChanged(it) }, Modifier.fillMaxWidth().padding(8.dp),
            label = { Text(stringResource(Strings.websites_search)) }, singleLine = true)
        PagedList(sites) { site ->
            Text(site.name, style = MaterialTheme.typography.titleMedium)
            site.details?.let { Text(it) }
            Text(site.url, Modifier.clickable { open(context, site.url) }, color = MaterialTheme.colorScheme.primary)
        }
    }
}

/** The jobs screen's ViewModel, with the jobs' country kept where the jobs tab keeps it. */
@Composable
fun jobsViewModel(services: AppServices): JobsViewModel {
    // The application context keeps CountryPreferences from holding the activity.
    val context = LocalContext.current.applicationContext
    return viewModel { JobsViewModel(services.jobsService, services.settings, CountryPreferences(context)) }
}

/**
 * The jobs of the chosen country, page by page, searched as the text changes; the country is
 * chosen from the server's list, reset to every country, and its new jobs notified or not.
 * onWebsites opens the job web sites; onCount gets the number of the jobs found.
 */
@Composable
fun JobsScreen(vm: JobsViewModel, onCount: (Int) -> Unit = {}, onWebsites: (() -> Unit)? = null) {
    ShowMessages(vm)
    // Filter state and the countries list come from two separate flows, so the dialog can change
    // without rebuilding the list's state.
    val state by vm.getFilterFlow().collectAsState()
    val countries by vm.getCountryFlow().collectAsState()
    val jobs = state.jobs.collectAsLazyPagingItems()
    var search by rememberSaveable { mutableStateOf("") }
    var choosing by remember { mutableStateOf(false) }
    val context = LocalContext.current
    // Keyed on the count, so onCount runs once at first composition and again each time the number
    // of items changes.
    LaunchedEffect(jobs.itemCount) { onCount(jobs.itemCount) }
    Column {
        OutlinedTextField(search, { search = it; vm.search(it) }, Modifier.fillMaxWidth().padding(8.dp),
            label = { Text(stringResource(Strings.jobs_search)) }, singleLine = true)
        Row {
            // Starts loading the countries and opens the dialog at once; the dialog shows whatever
            // the countries flow holds at that moment.
            TextButton({ vm.loadCountries(); choosing = true }) {
                Text(state.selectedCountry?.let { nameOf(it, state.isArabic) } ?: stringResource(Strings.jobs_all_countries))
            }
            // Shown only while a country is chosen; after the reset, the ViewModel reloads the
            // selected country.
            if (state.selectedCountry != null) TextButton({ vm.resetCountry(); vm.loadSelectedCountry() }) {
                Text(stringResource(Strings.jobs_reset))
            }
        }
        Row {
            // One button toggles the notification for the chosen country according to the current
            // isSubscribed.
            if (state.selectedCountry != null) TextButton({ if (state.isSubscribed) vm.unsubscribe() else vm.subscribeCountry() }) {
                Text(stringResource(if (state.isSubscribed) Strings.jobs_unsubscribe else Strings.jobs_subscribe))
            }
            if (onWebsites != null) TextButton(onWebsites) { Text(stringResource(Strings.route_job_websites)) }
        }
        PagedList(jobs) { job ->
            Text(job.title, style = MaterialTheme.typography.titleMedium)
            // listOfNotNull drops a missing company or date, so no stray " - " shows: with no
            // company, only the date is printed.
            Text(listOfNotNull(job.company, job.created_at).joinToString(" - "), style = MaterialTheme.typography.bodySmall)
            job.details?.let { Text(it) }
            job.url?.let { url ->
                Text(url, Modifier.clickable { open(context, url) }, color = MaterialTheme.colorScheme.primary)
            }
        }
    }
    // Choosing a country or pressing cancel closes the dialog; so does dismissing it.
    if (choosing) AlertDialog(
        onDismissRequest = { choosing = false },
        confirmButton = { TextButton({ choosing = false }) { Text(stringResource(android.R.string.cancel)) } },
        title = { Text(stringResource(Strings.jobs_choose_country)) },
        text = {
            LazyColumn {
                items(countries.countries.size) { index ->
                    val country = countries.countries[index]
                    // The country with id 0 shows no job count; every other country shows its job
                    // count in brackets.
                    Text(nameOf(country, countries.isArabic) + if (country.id == 0) "" else " (${country.jobs})",
                        Modifier.fillMaxWidth().clickable {
                            choosing = false
                            // The choice goes to the filter settings first; then the country is
                            // reloaded and the current search text is run again, so the list
                            // follows the new country.
                            vm.getFilterSettings().setCountry(country.id, country.ar_name, country.en_name)
                            vm.loadSelectedCountry()
                            vm.search(search)
                        }.padding(12.dp))
                }
            }
        }
    )
}

/** The rows of a paged list, each in a card; a row still loading is a blank card; no rows, a line that says so. */
@Composable
private fun <T : Any> PagedList(items: LazyPagingItems<T>, row: @Composable (T) -> Unit) {
    // The empty message appears only when the refresh has finished with no rows, not while loading
    // or after an error.
    if (items.itemCount == 0 && items.loadState.refresh is LoadState.NotLoading)
        Text(stringResource(Strings.There_is_no_data), Modifier.padding(16.dp))
    LazyColumn(Modifier.fillMaxSize()) {
        items(items.itemCount) { index ->
            Card(Modifier.fillMaxWidth().padding(8.dp, 4.dp)) {
                Column(Modifier.padding(12.dp)) {
                    // Reading an index can trigger loading of its page; a row not loaded yet is
                    // null and keeps a blank 48dp card.
                    val item = items[index]
                    if (item != null) row(item) else Spacer(Modifier.height(48.dp))
                }
            }
        }
    }
}

/**
 * Any language other than Arabic uses the English name.
 */
private fun nameOf(country: Country, isArabic: Boolean) = if (isArabic) country.ar_name else country.en_name

/** Opens a job's or a site's page in the browser. */
private fun open(context: Context, url: String) {
    // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when the context is not an activity.
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
