/*
 * Builds the whole Compose home: one AppServices, a NavHost that maps every HomeDestination route
 * to its route composable, and a bottom bar shown only on tab screens. The current route, read
 * from the back stack, decides which tab is selected, whether the bar shows and which colour the
 * system navigation bar should take. That colour is sent out through onBarChanged, and only when
 * it changes.
 */
package homeui

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarDefaults
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.ixlalin.ui_compose.home.HomeDestination

/** The colours of the system navigation bar under the current screen. */
data class HomeBar(val color: Int, val isLight: Boolean)

/**
 * The home screen: the navigation host with a route for each screen of the Compose generation, and
 * the bottom bar of its tabs. onBarChanged gets the navigation bar's colours whenever they change.
 */
@Composable
fun HomeContent(activity: ComponentActivity, onBarChanged: (HomeBar, NavHostController?) -> Unit) {
    /**
     * Remembered, so the same controller and back stack survive recompositions.
     */
    val navController = rememberNavController()
    /**
     * remember with no keys makes one AppServices for as long as HomeContent stays composed. The
     * application context outlives the activity, so the services hold no reference to it.
     */
    val services = remember { AppServices(activity.applicationContext) }
    val entry by navController.currentBackStackEntryAsState()
    /**
     * Before the first back-stack entry exists, the start route Resumes is assumed, so the bar
     * shows on the first frame.
     */
    val route = entry?.destination?.route ?: HomeDestination.Resumes.route
    /**
     * isJobsVisible reads a Compose state, so changing it recomposes this and adds or removes the
     * Jobs tab.
     */
    val tabs = HomeDestination.tabs.filter { it != HomeDestination.Jobs || services.isJobsVisible }
    /**
     * False on any screen that is not a visible tab; that hides the bottom bar and changes the bar
     * colour.
     */
    val onTab = tabs.any { it.route == route }
    /**
     * On a tab, the system bar matches the bottom NavigationBar; elsewhere it matches the screen
     * surface.
     */
    val barColor = if (onTab) NavigationBarDefaults.containerColor else MaterialTheme.colorScheme.surface
    /**
     * A luminance above 0.5 marks the colour as light; white gives 1 and black gives 0.
     */
    val bar = HomeBar(barColor.toArgb(), barColor.luminance() > 0.5f)
    /**
     * HomeBar is a data class, so the effect restarts only when the colour or the lightness
     * actually changes, not on every recomposition.
     */
    LaunchedEffect(bar) { onBarChanged(bar, navController) }

    Scaffold(bottomBar = {
        if (onTab) NavigationBar {
            tabs.forEach { tab ->
                NavigationBarItem(
                    selected = tab.route == route,
                    onClick = {
                        navController.navigate(tab.route) {
                            // Pops back to the start destination, saving the state of the tab
                            // being left. Switching tabs therefore never piles screens up, and
                            // each tab keeps its own stack.
                            popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                            // Tapping the tab already on top does not push a second copy of it.
                            launchSingleTop = true
                            // Brings back the stack saved when this tab was last left.
                            restoreState = true
                        }
                    },
                    icon = { Icon(tabIcons.getValue(tab), contentDescription = null) },
                    label = { Text(stringResource(tab.title)) }
                )
            }
        }
    }) { padding ->
        NavHost(navController, HomeDestination.Resumes.route, Modifier.padding(padding)) {
            // Every route gets the same controller and the same AppServices, so all the ViewModels
            // share one client, settings store and repository.
            composable(HomeDestination.Resumes.route) { ResumesRoute(navController, services) }
            composable(HomeDestination.Jobs.route) { JobsRoute(navController, services) }
            composable(HomeDestination.Reports.route) { ReportsRoute(navController, services) }
            composable(HomeDestination.Settings.route) { SettingsRoute(navController, services) }
            composable(HomeDestination.Login.route) { LoginRoute(navController, services) }
            composable(HomeDestination.Register.route) { RegisterRoute(navController, services) }
            composable(HomeDestination.EditAccount.route) { EditAccountRoute(navController, services) }
            composable(HomeDestination.Resume.route) { ResumeRoute(navController, services) }
            composable(HomeDestination.EditResume.route) { EditResumeRoute(navController, services) }
            composable(HomeDestination.FastEdit.route) { FastEditRoute(navController, services) }
            composable(HomeDestination.Language.route) { LanguageRoute(navController, services) }
            composable(HomeDestination.JobWebsites.route) { JobWebsitesRoute(navController, services) }
            composable(HomeDestination.LocalResumes.route) { LocalResumesRoute(navController, services) }
            composable(HomeDestination.RemoteResumes.route) { RemoteResumesRoute(navController, services) }
            composable(HomeDestination.BusinessCards.route) { BusinessCardsRoute(navController, services) }
            composable(HomeDestination.ReportLanguages.route) { ReportLanguagesRoute(navController, services) }
            composable(HomeDestination.PdfBrowser.route) { PdfBrowserRoute(navController, services) }
            composable(HomeDestination.Support.route) { SupportRoute(navController, services) }
            composable(HomeDestination.About.route) { AboutRoute(navController, services) }
            composable(HomeDestination.FileManager.route) { FileManagerRoute(navController, services) }
            composable(HomeDestination.Offer.route) { OfferRoute(navController, services) }
        }
    }
}

/**
 * getValue throws for a missing key, so each tab in HomeDestination.tabs needs an icon here.
 */
private val tabIcons = mapOf(
    HomeDestination.Resumes to Icons.Filled.Person,
    HomeDestination.Jobs to Icons.Filled.Search,
    HomeDestination.Reports to Icons.Filled.Share,
    HomeDestination.Settings to Icons.Filled.Settings
)
