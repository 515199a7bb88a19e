package homeui

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.ixlalin.ui_compose.home.HomeDestination

// The résumé screens' routes.

@Composable
fun ResumesRoute(navController: NavHostController, services: AppServices) {
    RouteTitle(HomeDestination.Resumes)
}

@Composable
fun ResumeRoute(navController: NavHostController, services: AppServices) {
    RouteTitle(HomeDestination.Resume)
}

@Composable
fun EditResumeRoute(navController: NavHostController, services: AppServices) {
    RouteTitle(HomeDestination.EditResume)
}

@Composable
fun FastEditRoute(navController: NavHostController, services: AppServices) {
    RouteTitle(HomeDestination.FastEdit)
}

@Composable
fun LanguageRoute(navController: NavHostController, services: AppServices) {
    RouteTitle(HomeDestination.Language)
}
