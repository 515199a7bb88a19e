/*
 * Builds the Compose screens reached from the reports list, and the PDF viewer they lead to.
 * ReportsRoute lists the entries, and openReport hands the chosen ReportType under the REPORT key.
 * Each target screen reads it back with handed and passes its userResumes to its view model in a
 * LaunchedEffect keyed on that view model. Screens that produce a PDF hand its path the same way
 * under PDF_PATH to PdfBrowserRoute. Credit balances come from SettingsStore and are topped up
 * through the shared RewardedAdButton.
 */
package homeui

import android.graphics.Typeface
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.paging.compose.collectAsLazyPagingItems
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import com.ixlalin.R
import com.ixlalin.data.database.v2.tables.UserResumes
import com.ixlalin.data.model.resume.entity.ReportLanguage
import com.ixlalin.data.models.Resume
import com.ixlalin.i.e.LocalDatabase
import com.ixlalin.ui_compose.browsers.pdf.PDFBrowserViewModel
import com.ixlalin.ui_compose.home.HomeDestination
import com.ixlalin.ui_compose.reports.business_card.BusinessCardsViewModel
import com.ixlalin.ui_compose.reports.home.ReportType
import com.ixlalin.ui_compose.reports.home.ReportTypes
import com.ixlalin.ui_compose.reports.languages.ReportLanguagesViewModel
import com.ixlalin.ui_compose.reports.local_resumes.LocalResumesViewModel
import com.ixlalin.ui_compose.reports.remote_resumes.RemoteResumesViewModel
import com.ixlalin.utils.ImageStorage
import messages.showResource
import settings.SettingsStore
import yf.ResumeRepository
import yf.readRows

// The report screens' routes, and the PDF browser's.

private const val REPORT = "report"
/**
 * Key under which openPdf hands a file path to PdfBrowserRoute, as REPORT is for ReportType
 * entries; the sender and the reader must use the same constant.
 */
private const val PDF_PATH = "pdfPath"

/**
 * Font names shared by the device PDF screen and the business card screen; a choice shows as
 * selected only when it equals the string the view model stores.
 */
private val reportFonts = listOf("App font", "Nat", "Arial", "Tahomabd", "Calibrib")
/**
 * Colour choices as hex strings. Each one is parsed by color for its swatch and handed unchanged
 * to the view model, so every entry must be a form that android.graphics.Color.parseColor accepts,
 * or the swatch throws.
 */
private val reportColors = listOf("#204060", "#000000", "#8B0000", "#1B5E20")

/** Opens the screen of a reports entry, handing it the entry. */
private fun NavHostController.openReport(item: ReportType) = navigateWith(
    when (item.type) {
        // The when has no else branch, so a new ReportTypes value needs a destination here before
        // the code compiles.
        ReportTypes.LOCAL_RESUME -> HomeDestination.LocalResumes
        ReportTypes.REMOTE_RESUME -> HomeDestination.RemoteResumes
        ReportTypes.BUSINESS_CARD -> HomeDestination.BusinessCards
        ReportTypes.REPORT_LANGUAGES -> HomeDestination.ReportLanguages
        ReportTypes.FILE_MANAGER -> HomeDestination.FileManager
    }.route,
    REPORT, item
)

/** Shows a PDF file in the PDF browser. */
private fun NavHostController.openPdf(path: String) = navigateWith(HomeDestination.PdfBrowser.route, PDF_PATH, path)

/** The résumés kept by the androidx screens, as the export on the device opens them (by their id). */
private fun localResumes(database: LocalDatabase): List<UserResumes> =
    readRows(database.getAll("resumes"), Resume::fromCursor).map { UserResumes(it.id, title = it.name) }

/**
 * Label of a priced choice: the label formatted with the id, then a price. For example, id 3 at 0
 * points gives the label for 3 followed by the free string, and 5 points uses report_credits with
 * 5.
 */
@Composable
private fun priced(label: Int, id: Int, points: Int) = stringResource(label, id) + " · " +
        if (points == 0) stringResource(R.string.free) else stringResource(R.string.report_credits, points)

/**
 * Turns a hex string such as #000000 into a Compose Color through the platform parser; it serves
 * as the swatch for reportColors.
 */
private fun color(hex: String) = Color(android.graphics.Color.parseColor(hex))

/** Shows a rewarded ad (the project's video unit); the credits it rewards go to onReward. */
@Composable
private fun RewardedAdButton(settings: SettingsStore, onReward: (Int) -> Unit) {
    // The context is captured here because the listener's failure callback needs it to show a
    // message.
    val context = LocalContext.current
    // The ad instance is remembered, so recompositions reuse it; nothing is loaded until the
    // button is clicked.
    val ad = remember { MobileAds.getRewardedVideoAdInstance(context) }
    // Each click attaches a fresh listener, which replaces the previous one, and only then starts
    // loading.
    Button({
        ad.setRewardedVideoAdListener(object : RewardedVideoAdListener {
            // Shows the ad as soon as it has loaded, so a single click leads straight to playback.
            override fun onRewardedVideoAdLoaded() = ad.show()
            // This is the only callback that passes credits on; the other callbacks give nothing.
            override fun onRewarded(reward: RewardItem) = onReward(reward.amount)
            // A failed load only asks the user to try again; no credits are given.
            override fun onRewardedVideoAdFailedToLoad(errorCode: Int) = showResource(context, R.string.please_try_again)
            override fun onRewardedVideoAdOpened() {}
            override fun onRewardedVideoStarted() {}
            override fun onRewardedVideoAdClosed() {}
            override fun onRewardedVideoAdLeftApplication() {}
            override fun onRewardedVideoCompleted() {}
        })
        // The ad unit comes from settings.adVideoKey, and the request is built with default
        // options.
        ad.loadAd(settings.adVideoKey, AdRequest.Builder().build())
    }) { Text(stringResource(R.string.watch_a_new_ad)) }
}

/**
 * The reports: for each résumé kept by the androidx screens its PDF made on the device, for each of
 * the user's résumés its PDF made by the server and its business card; then the report languages
 * and the user's files.
 */
@Composable
fun ReportsRoute(navController: NavHostController, services: AppServices) {
    // Collected with emptyList as the start value, so at first only the local and fixed entries
    // show; remote entries appear once the repository's search with an empty query emits.
    val resumes by remember { services.repository.search("") }.collectAsState(emptyList())
    // Read once: remember has no key, so local rows added while this screen stays composed don't
    // show until it is composed again.
    val local = remember { localResumes(services.localDatabase) }
    // Entry order is one LOCAL_RESUME per local row, then a REMOTE_RESUME and BUSINESS_CARD pair
    // per searched résumé, then the two fixed entries with null userResumes. For example, 2 local
    // and 3 remote résumés give 2 + 6 + 2 = 10 rows.
    val items = local.map { ReportType(ReportTypes.LOCAL_RESUME, R.string.route_local_resumes, R.drawable.ic_assignment_turned_in_primary_24dp, it) } +
            resumes.flatMap {
                listOf(
                    ReportType(ReportTypes.REMOTE_RESUME, R.string.route_remote_resumes, R.drawable.ic_resume_networks_primary_24dp, it),
                    ReportType(ReportTypes.BUSINESS_CARD, R.string.route_business_cards, R.drawable.ic_resume_contact_primary_24dp, it)
                )
            } +
            ReportType(ReportTypes.REPORT_LANGUAGES, R.string.route_report_languages, R.drawable.ic_language, null) +
            ReportType(ReportTypes.FILE_MANAGER, R.string.route_file_manager, R.drawable.ic_resume_personal_data_primary_24dp, null)
    LazyColumn(Modifier.fillMaxSize()) {
        // The fixed entries have null userResumes, so the let yields null and they get no
        // supporting line.
        items(items) { item ->
            ListItem(
                headlineContent = { Text(stringResource(item.title)) },
                supportingContent = item.userResumes?.let { { Text(it.title) } },
                leadingContent = { Image(painterResource(item.icon), null, Modifier.size(24.dp)) },
                modifier = Modifier.clickable { navController.openReport(item) }
            )
        }
    }
}

/** The PDF made on the device: template, report language, font, colours and options; paid templates take points. */
@Composable
fun LocalResumesRoute(navController: NavHostController, services: AppServices) {
    val context = LocalContext.current
    // Created once per back stack entry by the viewModel factory; the repository is built over the
    // application context rather than the activity.
    val vm = viewModel { LocalResumesViewModel(ResumeRepository(context.applicationContext, services.localDatabase), services.localDatabase, services.settings) }
    ShowMessages(vm)
    // The entry handed by openReport, or null when the screen is reached without one, in which
    // case loadResumes receives null.
    val report = navController.handed<ReportType>(REPORT)
    // Keyed on vm, so it runs once per view model rather than on every recomposition.
    LaunchedEffect(vm) { vm.loadResumes(report?.userResumes) }
    // languages kept meanwhile on the report languages screen show on return
    LaunchedEffect(Unit) { vm.loadLanguages() }
    val state by vm.state.collectAsState()
    val loading by vm.loading.collectAsState()
    // A local copy of settings.points; it is refreshed by hand after each change, meaning after an
    // ad reward and after tryUseReport.
    var points by remember { mutableIntStateOf(services.settings.points) }

    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(report?.userResumes?.title.orEmpty(), style = MaterialTheme.typography.titleLarge)
        Text(stringResource(R.string.the_remaining_balance, points))
        RewardedAdButton(services.settings) {
            // addPoints runs before the balance is read back from settings, so the shown number is
            // only right if addPoints has stored the new total by then.
            vm.addPoints(it)
            points = services.settings.points
        }
        Text(stringResource(R.string.export_template), style = MaterialTheme.typography.titleSmall)
        // Templates are matched by id, and each label shows the template id with its pints cost.
        Choices(state.templates, { it.id == state.selectedTemplate.id }, { priced(R.string.report_template, it.id, it.pints) }) { vm.selectTemplate(it) }
        Text(stringResource(R.string.export_report_language), style = MaterialTheme.typography.titleSmall)
        // Languages are matched by icon, not by id.
        Choices(state.languages, { it.icon == state.selectedLanguage.icon }, { it.name }) {
            // A choice with id -1 is not selected. It opens the report languages screen through a
            // fixed ReportType that carries no résumé.
            if (it.id == -1) navController.openReport(ReportType(ReportTypes.REPORT_LANGUAGES, R.string.route_report_languages, R.drawable.ic_language, null))
            else vm.selectLanguage(it)
        }
        Text(stringResource(R.string.export_font), style = MaterialTheme.typography.titleSmall)
        // The font is stored as the plain name string from reportFonts.
        Choices(reportFonts, { it == state.font }, { it }) { vm.setFont(it) }
        Text(stringResource(R.string.primary_color), style = MaterialTheme.typography.titleSmall)
        // Primary colour and font colour share one palette; each list shows a swatch through color
        // and stores the hex string.
        Choices(reportColors, { it == state.primaryColor }, { it }, swatch = ::color) { vm.setPrimaryColor(it) }
        Text(stringResource(R.string.font_color), style = MaterialTheme.typography.titleSmall)
        Choices(reportColors, { it == state.fontColor }, { it }, swatch = ::color) { vm.setFontColor(it) }
        Option(R.string.show_image_in_cv, state.showPersonalImage) { vm.setShowPersonalImage(it) }
        Option(R.string.show_title_in_cv, state.showNameAsTitle) { vm.setShowNameAsTitle(it) }
        Option(R.string.show_attachments_in_cv, state.showAttachments) { vm.setShowAttachments(it) }
        Option(R.string.show_background_in_cv, state.showBackground) { vm.setShowBackground(it) }
        // The background list is shown only while showBackground is on.
        if (state.showBackground)
            Choices(state.pdfs, { it.id == state.background.id }, { priced(R.string.report_background, it.id, it.pints) }) { vm.selectPdf(it) }
        // The button is disabled while loading is true, so a second export cannot start in the
        // meantime.
        Button({
            // tryUseReport decides whether the export may go ahead. On true the balance is read
            // again, since the report may have been charged, and then exportPdf runs.
            if (vm.tryUseReport()) {
                points = services.settings.points
                // An empty path from exportPdf counts as failure and shows an error; any other
                // path opens the PDF browser.
                vm.exportPdf { path -> if (path.isEmpty()) showResource(context, R.string.error_message) else navController.openPdf(path) }
            } else showResource(context, R.string.you_don_t_have_credit_to_view_your_cv_you_can_earn_extra_credit_by_showing_ads)
        }, Modifier.fillMaxWidth(), enabled = !loading) { Text(stringResource(R.string.view_resume)) }
    }
}

/** The PDF made by the server: the résumé's template is loaded (fetched when missing), then a form is made into a PDF. */
@Composable
fun RemoteResumesRoute(navController: NavHostController, services: AppServices) {
    val vm = viewModel { RemoteResumesViewModel(services.resumeService, services.repository, services.settings) }
    ShowMessages(vm)
    val report = navController.handed<ReportType>(REPORT)
    // Runs once per view model and passes the handed entry's résumé, which may be null.
    LaunchedEffect(vm) { vm.loadTemplate(report?.userResumes) }
    val state by vm.uiState.collectAsState()
    val loading by vm.loading.collectAsState()

    Column(Modifier.fillMaxSize()) {
        // The title comes from the view model's state, not from the handed entry.
        Text(state.resumes?.title.orEmpty(), Modifier.padding(16.dp), style = MaterialTheme.typography.titleLarge)
        if (loading) LinearProgressIndicator(Modifier.fillMaxWidth())
        // weight(1f) lets the list fill the space left under the title and the progress bar.
        LazyColumn(Modifier.weight(1f)) {
            items(state.templates) { form ->
                ListItem(
                    headlineContent = { Text(form.title) },
                    modifier = Modifier.clickable(enabled = !loading) {
                        // Nothing happens until state.resumes is set. generatePdf is asked for a
                        // "pdf" with null as its fourth argument, and the path it returns opens
                        // the PDF browser. Clicks are ignored while loading.
                        state.resumes?.let { vm.generatePdf(it, form, "pdf", null) { path -> navController.openPdf(path) } }
                    }
                )
            }
        }
    }
}

/** A résumé's card in a design and font; a paid design takes credits; the card is shared as a picture. */
@Composable
fun BusinessCardsRoute(navController: NavHostController, services: AppServices) {
    val vm = viewModel { BusinessCardsViewModel(services.settings) }
    ShowMessages(vm)
    val report = navController.handed<ReportType>(REPORT)
    // The report type falls back to BUSINESS_CARD when no entry was handed.
    LaunchedEffect(vm) { vm.loadResume(report?.userResumes, report?.type ?: ReportTypes.BUSINESS_CARD) }
    val state by vm.stateFlow.collectAsState()
    val context = LocalContext.current
    val view = LocalView.current
    // The card's bounds in root coordinates, updated on every layout; they are passed with the
    // root view to shareCardImage.
    var bounds by remember { mutableStateOf(Rect.Zero) }
    // The FontFamily is rebuilt only when fontPath changes; Typeface.createFromAsset throws if the
    // path does not name an asset.
    val font = remember(state.fontPath) { FontFamily(Typeface.createFromAsset(context.assets, state.fontPath)) }
    // Text colour of the selected card, applied to every line on the card.
    val ink = Color(state.card.textColor)

    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Unlike LocalResumesRoute, the balance here is read from state, so addCredits needs no
        // manual refresh.
        Text(stringResource(R.string.the_remaining_balance, state.creditsLeft))
        RewardedAdButton(services.settings) { vm.addCredits(it) }
        // The preview keeps a 1.75 width-to-height ratio, so 350 dp wide gives 200 dp tall.
        // onGloballyPositioned comes before padding, so the bounds cover the whole coloured card,
        // padding included.
        Column(
            Modifier.fillMaxWidth().aspectRatio(1.75f).background(Color(state.card.background))
                .onGloballyPositioned { bounds = it.boundsInRoot() }.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            val resume = state.resume
            Text(resume?.name.orEmpty(), color = ink, fontFamily = font, fontSize = 22.sp)
            // listOfNotNull drops a null major, phone or email, so a résumé with only a name shows
            // just one line.
            listOfNotNull(resume?.major_name, resume?.phone, resume?.email).forEach { Text(it, color = ink, fontFamily = font) }
            // The watermark is drawn inside the card area at half opacity, so it is part of the
            // area that bounds describes.
            if (state.isWatermarked) Text(stringResource(R.string.app_name), color = ink.copy(alpha = 0.5f), fontSize = 10.sp)
        }
        // Designs are matched by id and priced by cost(); each swatch shows the design's
        // background.
        Choices(state.template, { it.id == state.card.id }, { priced(R.string.card_design, it.id, it.cost()) }, swatch = { Color(it.background) }) { vm.selectCard(it) }
        Choices(reportFonts, { it == state.fontName }, { it }) { vm.selectFont(it) }
        Button({
            // consumeCredit gates the share. The card image is produced from the view and bounds,
            // and the result is handed to ImageStorage.shareFile.
            if (vm.consumeCredit()) vm.shareCardImage(context, view, bounds) { ImageStorage.shareFile(context, it) }
            else showResource(context, R.string.you_don_t_have_credit_to_view_your_cv_you_can_earn_extra_credit_by_showing_ads)
        }, Modifier.fillMaxWidth()) { Text(stringResource(R.string.share)) }
    }
}

/** The server's report languages, searched and paged (those kept on the device when offline); one is kept on the device. */
@Composable
fun ReportLanguagesRoute(navController: NavHostController, services: AppServices) {
    // The view model gets both the resume service and the local database.
    val vm = viewModel { ReportLanguagesViewModel(services.resumeService, services.localDatabase) }
    ShowMessages(vm)
    val state by vm.state.collectAsState()
    val context = LocalContext.current
    // The query survives configuration changes through rememberSaveable, and every edit is also
    // passed to setSearchText.
    var query by rememberSaveable { mutableStateOf("") }
    // Null while the state has no pager; the list then falls back to state.languages.
    val pages = state.pager?.collectAsLazyPagingItems()

    // A local composable, so that both list branches render rows the same way.
    @Composable
    fun Language(language: ReportLanguage) = ListItem(
        headlineContent = { Text(language.name) },
        supportingContent = { Text(language.icon) },
        trailingContent = {
            TextButton({
                // Once the save reports back, a confirmation is shown and the screen pops,
                // returning to the screen that opened it.
                vm.saveLanguage(language) {
                    showResource(context, R.string.report_language_saved)
                    navController.popBackStack()
                }
            }) { Text(stringResource(R.string.save)) }
        }
    )

    Column(Modifier.fillMaxSize()) {
        OutlinedTextField(
            query, { query = it; vm.setSearchText(it) }, Modifier.fillMaxWidth().padding(16.dp, 8.dp),
            label = { Text(stringResource(R.string.search)) }, singleLine = true
        )
        LazyColumn(Modifier.weight(1f)) {
            // Paged slots can be null placeholders, which render nothing; reading pages[i] also
            // lets paging know which item is on screen so it can load more.
            if (pages != null) items(pages.itemCount) { i -> pages[i]?.let { Language(it) } }
            else items(state.languages) { Language(it) }
        }
    }
}

/** A PDF file, page by page, with the count of its pages. */
@Composable
fun PdfBrowserRoute(navController: NavHostController, services: AppServices) {
    val vm = viewModel { PDFBrowserViewModel() }
    ShowMessages(vm)
    // The path handed by openPdf. Without one, openPdf is never called and the screen keeps its
    // initial state.
    val path = navController.handed<String>(PDF_PATH)
    LaunchedEffect(vm) { path?.let { vm.openPdf(it) } }
    val state by vm.uiState.collectAsState()
    val loading by vm.loading.collectAsState()

    Column(Modifier.fillMaxSize()) {
        if (loading) LinearProgressIndicator(Modifier.fillMaxWidth())
        // The page count is shown from state even while pages are still loading.
        Text(stringResource(R.string.pdf_pages, state.pageCount), Modifier.padding(16.dp))
        LazyColumn(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            items(state.pages) {
                // Each page bitmap is drawn full width on white, so transparent areas of a page
                // appear white.
                Image(it.asImageBitmap(), null, Modifier.fillMaxWidth().background(Color.White), contentScale = ContentScale.FillWidth)
            }
        }
    }
}
