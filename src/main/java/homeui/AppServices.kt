package homeui

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import com.ixlalin.data.database.v2.AppDatabaseV2
import com.ixlalin.i.e.LocalDatabase
import repository.DbV2Repo
import service.ApiClient
import service.JobsService
import service.ResumeService
import service.SettingService
import service.UserService
import settings.SettingsStore

/**
 * What the Compose screens' ViewModels are made with, one of each for the app. A route makes its
 * ViewModel from them when its screen opens, e.g. viewModel { LoginViewModel(services.userService,
 * services.settings) }.
 */
class AppServices(context: Context) {
    val settings = SettingsStore.getInstance(context)
    val client = ApiClient(settings)
    /**
     * The database opens only when the repository is first used.
     */
    val repository by lazy { DbV2Repo(AppDatabaseV2.provider.getDatabase(context)) }
    val userService = UserService(client)
    val resumeService = ResumeService(client)
    val jobsService = JobsService(client)
    val settingService = SettingService(client)
    /** The résumés kept by the androidx screens, and the report languages. */
    val localDatabase by lazy { LocalDatabase(context) }

    /**
     * Read once from the settings. Changes must go through isJobsVisible so that the stored value
     * and the observed value stay equal.
     */
    private val jobsVisible = mutableStateOf(settings.isJobsVisible)

    /** Whether the Jobs tab shows: stored, and observed by the bottom bar. */
    var isJobsVisible: Boolean
        get() = jobsVisible.value
        set(value) {
            // Stored first, then published, so that screens reacting to the change read the new
            // stored value.
            settings.isJobsVisible = value
            jobsVisible.value = value
        }
}
