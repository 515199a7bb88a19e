package homeui

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.ixlalin.ui_compose.home.HomeDestination

// The report screens' routes.

@Composable
fun ReportsRoute(navController: NavHostController, services: AppServices) {
    RouteTitle(HomeDestination.Reports)
}

@Composable
fun LocalResumesRoute(navController: NavHostController, services: AppServices) {
    RouteTitle(HomeDestination.LocalResumes)
}

@Composable
fun RemoteResumesRoute(navController: NavHostController, services: AppServices) {
    RouteTitle(HomeDestination.RemoteResumes)
}

@Composable
fun BusinessCardsRoute(navController: NavHostController, services: AppServices) {
    RouteTitle(HomeDestination.BusinessCards)
}

@Composable
fun ReportLanguagesRoute(navController: NavHostController, services: AppServices) {
    RouteTitle(HomeDestination.ReportLanguages)
}

@Composable
fun PdfBrowserRoute(navController: NavHostController, services: AppServices) {
    RouteTitle(HomeDestination.PdfBrowser)
}
