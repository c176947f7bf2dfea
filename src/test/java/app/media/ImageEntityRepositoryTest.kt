package app.media

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.model.ManualAddress
import di.modules.DatabaseModule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A manual address saved through the repository comes back, with the row id insertImage returned. */
@RunWith(RobolectricTestRunner::class)
class ImageEntityRepositoryTest {
    @Test
    fun addressIsSavedAndListed() = runBlocking {
        val db = DatabaseModule.provideImageDatabase(ApplicationProvider.getApplicationContext<Application>())
        val repository = ImageEntityRepository(db)
        val place = ManualAddress(latitude = 51.508, longitude = -0.128, timeStamp = 1_700_000_000_000, title = "Trafalgar Square", countryName = "UK", addressLine = "Trafalgar Square, London")

        val id = repository.insertImage(place)

        assertEquals(listOf(place.copy(id = id)), repository.observeImages().first())
        db.close()
    }
}
