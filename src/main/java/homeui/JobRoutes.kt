package homeui

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.ixlalin.ui_compose.home.HomeDestination

// The jobs screens' routes.

@Composable
fun JobsRoute(navController: NavHostController, services: AppServices) {
    RouteTitle(HomeDestination.Jobs)
}

@Composable
fun JobWebsitesRoute(navController: NavHostController, services: AppServices) {
    RouteTitle(HomeDestination.JobWebsites)
}
