package homeui

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.ixlalin.ui_compose.home.HomeDestination

// The settings screens' routes, and the premium offer's.

@Composable
fun SettingsRoute(navController: NavHostController, services: AppServices) {
    RouteTitle(HomeDestination.Settings)
}

@Composable
fun SupportRoute(navController: NavHostController, services: AppServices) {
    RouteTitle(HomeDestination.Support)
}

@Composable
fun AboutRoute(navController: NavHostController, services: AppServices) {
    RouteTitle(HomeDestination.About)
}

@Composable
fun FileManagerRoute(navController: NavHostController, services: AppServices) {
    RouteTitle(HomeDestination.FileManager)
}

@Composable
fun OfferRoute(navController: NavHostController, services: AppServices) {
    RouteTitle(HomeDestination.Offer)
}
