package homeui

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.ixlalin.ui_compose.home.HomeDestination

// The account screens' routes.

@Composable
fun LoginRoute(navController: NavHostController, services: AppServices) {
    RouteTitle(HomeDestination.Login)
}

@Composable
fun RegisterRoute(navController: NavHostController, services: AppServices) {
    RouteTitle(HomeDestination.Register)
}

@Composable
fun EditAccountRoute(navController: NavHostController, services: AppServices) {
    RouteTitle(HomeDestination.EditAccount)
}
