package sync

import com.ixlalin.App
import settings.SettingsStore
import java.util.concurrent.TimeUnit

/** The project config is synced at most once a day. */
fun shouldSync(): Boolean =
    System.currentTimeMillis() - SettingsStore.getInstance(App.instance).projectSyncedAt >= TimeUnit.DAYS.toMillis(1)
