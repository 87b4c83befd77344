/*
 * Fetches background images through the image proxy, which has its own base URL fallback and
 * default HTTP client and is built once at construction.
 */
package app.repository

import app.api.BibleApi
import app.api.NetworkClient
import app.data.model.BackgroundImages

class VerseImageRepository {

    private var apiInterface: BibleApi? = null

    init {
        apiInterface = NetworkClient.clientImageInterface
    }

    suspend fun getVerseImage(): BackgroundImages? {
        return apiInterface?.fetchVerseImage()
    }
}
