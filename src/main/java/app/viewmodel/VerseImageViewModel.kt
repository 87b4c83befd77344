/*
 * Fetches verse background images from the repository, blocking the caller until the suspend call
 * completes and returning the result or null.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.data.model.BackgroundImages
import app.repository.VerseImageRepository
import kotlinx.coroutines.runBlocking

class VerseImageViewModel(application: Application) : AndroidViewModel(application) {

    private var verseImageRepository: VerseImageRepository? = VerseImageRepository()

    fun fetchVerseImage(): BackgroundImages? {
        return runBlocking {
            verseImageRepository?.getVerseImage()
        }
    }
}
