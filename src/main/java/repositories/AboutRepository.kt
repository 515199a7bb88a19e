package repositories

import settings.SettingsStore

/** The About screen's project config sync, as kept in the preferences. */
class AboutRepository {

    /** The cached project config, or fallback before the first one. */
    fun load(preferences: SettingsStore, fallback: String): String = preferences.project.ifEmpty { fallback }

    /** Marks the project config synced now; shouldSync() waits from here. */
    fun save(preferences: SettingsStore) {
        // Wall-clock milliseconds, kept until the next save overwrites them.
        preferences.projectSyncedAt = System.currentTimeMillis()
    }
}
