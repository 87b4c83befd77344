package app.repository

import app.api.ApiInterface
import app.api.NetworkClient
import app.data.model.BackgroundImages

class VerseImageRepository {

    private var apiInterface: ApiInterface? = null

    init {
        // Uses the image client, whose base URL differs from the other repositories'.
        apiInterface = NetworkClient.clientImageInterface
    }

    suspend fun getVerseImage(): BackgroundImages? {
        return apiInterface?.fetchVerseImage()
    }
}
