package com.ixlalin.data.database.v2

import com.ixlalin.data.database.v2.tables.UserResumes
import kotlinx.coroutines.flow.first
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
        assertEquals(null, repository.getTemplates(3))
    }

    @Test
    fun storesAndFindsAUserResume() = runBlocking {
        val id = repository.insert(UserResumes(null, template_id = 2, title = "Nadia Haddad")).toInt()
        repository.insert(UserResumes(null, title = "Omar"))

        assertEquals("Nadia Haddad", database.userResumeDao().findById(id)?.title)
        assertEquals(listOf(id), repository.search("Nadia").first().map { it.id })
        // a row with a stored id replaces it
        repository.insert(UserResumes(id, template_id = 2, title = "Nadia H."))
        assertEquals("Nadia H.", database.userResumeDao().getUserResume(id).first()?.title)
    }
}
