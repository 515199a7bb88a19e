/*
 * Opens AppDatabaseV2 through its provider and reads templates by id through DbV2Repo. After each
 * test, the database is closed and the provider's instance is set to null, so the next test opens
 * a new one from the seed.
 */
package com.ixlalin.data.database.v2

import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import repository.DbV2Repo

@RunWith(RobolectricTestRunner::class)
class AppDatabaseV2Test {

    private val database = AppDatabaseV2.provider.getDatabase(RuntimeEnvironment.getApplication())
    private val repository = DbV2Repo(database)

    @After
    fun close() {
        database.close()
        AppDatabaseV2.setInstance(null)
    }

    @Test
    fun opensFromTheSeedWithTheDefaultTemplates() = runBlocking {
        assertEquals("classic", repository.getTemplates(1)?.name)
        assertEquals("modern", repository.getTemplates(2)?.name)
        // Only ids 1 and 2 exist after seeding, so id 3 returns null.
        assertEquals(null, repository.getTemplates(3))
    }
}
