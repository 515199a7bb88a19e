package settings

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import com.ixlalin.data.AdUnits
import com.ixlalin.data.model.general.entity.Project
import com.ixlalin.data.model.general.entity.User
import kotlinx.serialization.json.Json

/**
 * The app's preferences: the cached project config and the server and ad settings taken from it,
 * the app language and the main screen's flags. One store for every screen, so every part reads
 * the same keys.
 */
class SettingsStore(context: Context) {

    /**
     * The application context, so a store made in an activity doesn't keep that activity alive.
     */
    private val context: Context = context.applicationContext
    /**
     * Every instance opens the one "settings" file, so separate instances see the same values.
     */
    private val store: SharedPreferences =
        this.context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    /** The last "project" config JSON that the server sent, or "" before the first one. */
    var project: String
        get() = store.getString("project", "")!!
        set(value) = store.edit().putString("project", value).apply()

    /** Base address of the app's server; the config's api_url replaces it. */
    val apiUrl: String
        get() = store.getString("api_url", DEFAULT_API_URL)!!

    /**
     * "" until a config is saved; the other keys come from saveProjectSettings, open_app_ads only
     * from saveProject.
     */
    val adBannerKey: String get() = store.getString("ad_banner_key", "")!!
    val adInterstitialKey: String get() = store.getString("ad_interstitial_key", "")!!
    val adNativeKey: String get() = store.getString("ad_native_key", "")!!
    val adVideoKey: String get() = store.getString("ad_video_key", "")!!
    val adOpenKey: String get() = store.getString("open_app_ads", "")!!

    /**
     * Writes the config's server and ad settings; status and updated_id feed the update screen.
     */
    fun saveProjectSettings(
        apiUrl: String,
        adProjectKey: String,
        adBannerKey: String,
        adInterstitialKey: String,
        adNativeKey: String,
        adVideoKey: String,
        status: Int,
        updatedId: Int
    ) {
        // One edit, so all values land together; apply() writes to disk in the background.
        store.edit()
            .putString("api_url", apiUrl)
            .putString("ad_project_key", adProjectKey)
            .putString("ad_banner_key", adBannerKey)
            .putString("ad_interstitial_key", adInterstitialKey)
            .putString("ad_native_key", adNativeKey)
            .putString("ad_video_key", adVideoKey)
            .putInt("status", status)
            .putInt("updated_id", updatedId)
            .apply()
    }

    /** 1 lets the app open; any other value sends the user to the update screen. */
    val status: Int get() = store.getInt("status", 1)

    /** The project that holds the update's details. */
    val projectId: Int get() = store.getInt("updated_id", 0)

    /** The store page that the update screen opens. */
    val updateUrl: String get() = "market://details?id=" + context.packageName

    fun setUpdateOpened(opened: Boolean) = store.edit().putBoolean("update_opened", opened).apply()

    var webResumeLink: String
        get() = store.getString("web_resume_link", "")!!
        set(value) = store.edit().putString("web_resume_link", value).apply()

    /** "en" or "ar"; "" until the first start stores the device's one. */
    var language: String
        get() = store.getString("language", "")!!
        set(value) = store.edit().putString("language", value).apply()

    /**
     * Anything but "ar", the unset "" included, counts as English.
     */
    val isEnglish: Boolean get() = language != "ar"

    /**
     * Shown until set otherwise.
     */
    var isJobsVisible: Boolean
        get() = store.getBoolean("jobs_visible", true)
        set(value) = store.edit().putBoolean("jobs_visible", value).apply()

    var isExitDialogShown: Boolean
        get() = store.getBoolean("exit_dialog_shown", false)
        set(value) = store.edit().putBoolean("exit_dialog_shown", value).apply()

    var resumesCount: Int
        get() = store.getInt("resumes_count", 0)
        set(value) = store.edit().putInt("resumes_count", value).apply()

    var jobsCount: Int
        get() = store.getInt("jobs_count", 0)
        set(value) = store.edit().putInt("jobs_count", value).apply()

    // The Compose generation's settings.

    fun getUser(): User? =
        store.getString("user", null)?.let { userJson.decodeFromString(User.serializer(), it) }

    /**
     * null removes the key, so getUser() then gives null. Written with the default Json, read with
     * userJson, which skips keys User doesn't know.
     */
    fun setUser(user: User?) = store.edit()
        .putString("user", user?.let { Json.encodeToString(User.serializer(), it) }).apply()

    /** The signed-in user's token. */
    fun getToken(): String? = store.getString("token", null)

    /**
     * A key apart from the stored user's token, which is the one ApiClient sends.
     */
    fun saveToken(token: String?) = store.edit().putString("token", token).apply()

    fun setLoggedIn(loggedIn: Boolean) = store.edit().putBoolean("logged_in", loggedIn).apply()

    fun isRememberMe(): Boolean = store.getBoolean("remember_me", false)

    fun setRememberMe(rememberMe: Boolean) = store.edit().putBoolean("remember_me", rememberMe).apply()

    fun getAddress(): String? = store.getString("address", null)

    fun setAddress(address: String?) = store.edit().putString("address", address).apply()

    /** The user bought the premium offer. */
    var isPurchased: Boolean
        get() = store.getBoolean("purchased", false)
        set(value) = store.edit().putBoolean("purchased", value).apply()

    /** A card carries the app's watermark unless the user bought the premium offer. */
    val isWatermarked: Boolean get() = !isPurchased

    /** The points that the reports and cards are paid with. */
    var points: Int
        get() = store.getInt("points", 0)
        set(value) = store.edit().putInt("points", value).apply()

    /** The reports that are still free. */
    var freeCount: Int
        get() = store.getInt("free_count", 0)
        set(value) = store.edit().putInt("free_count", value).apply()

    /**
     * An unset versionName gives "".
     */
    fun appVersion(): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    /** The jobs part is switched off for this app. */
    fun isJobsFeatureDisabled(): Boolean = store.getBoolean("jobs_disabled", false)

    /** The job web sites list shows every site. */
    fun showAll(): Boolean = store.getBoolean("show_all", false)

    /** Stored templates are fetched again even when they are not outdated. */
    fun isRefreshNeeded(): Boolean = store.getBoolean("refresh_needed", false)

    /** The signed-in user's id, 0 while nobody has signed in. */
    val userId: Int get() = getUser()?.id ?: 0

    // The About screen's project sync.

    /** Saves the project config that the About screen fetched, as the splash saves its own. */
    fun saveProject(project: Project) {
        // The same keys the splash writes, so both paths leave one config.
        saveProjectSettings(project.api_url, project.ad_project_key, project.ad_banner_key,
            project.ad_interstitial_key, project.ad_native_key, project.ad_video_key,
            project.status, project.updated_id)
        // A second edit, so open_app_ads lands apart from the settings above.
        store.edit().putString("open_app_ads", project.open_app_ads).apply()
    }

    /** The ad units of the last project config fetched, for the ads to observe; one for the app. */
    val adUnits: MutableLiveData<AdUnits> get() = sharedAdUnits

    /** When the project config was last synced (ms), 0 before the first sync. */
    var projectSyncedAt: Long
        get() = store.getLong("project_synced_at", 0)
        set(value) = store.edit().putLong("project_synced_at", value).apply()

    // The export screen and its PDF viewer.

    /** The PDF viewer's view type (horizontal), as ticked in its menu. */
    var isViewType: Boolean
        get() = store.getBoolean("view_pdf_horizontal", false)
        set(value) = store.edit().putBoolean("view_pdf_horizontal", value).apply()
    // The jobs tab and push messages.

    /** The push-messaging token that the server sends messages to (kept apart from the log-in token). */
    fun fcmToken(): String? = store.getString("fcm_token", null)

    /**
     * null removes the stored token.
     */
    fun saveFcmToken(token: String?) = store.edit().putString("fcm_token", token).apply()

    companion object {
        /** The default of the api_url setting; runs here point it at the stub server. */
        const val DEFAULT_API_URL = "https://www.apps.example/api/"

        // Each call makes a new store; they agree through the shared file, and adUnits through
        // sharedAdUnits.
        @JvmStatic
        fun getInstance(context: Context) = SettingsStore(context)
    }
}

/** The ad units that every SettingsStore hands out. */
private val sharedAdUnits = MutableLiveData<AdUnits>()

/** Reads the stored user, the fields that it doesn't know aside. */
private val userJson = Json { ignoreUnknownKeys = true }
