/*
 * Fetches app configuration for an app id through a client built at construction, and failures
 * from the call reach the caller.
 */
package app.repository

import app.api.BibleApi
import app.api.NetworkClient
import app.data.model.AppConfigResponse

class AppDataRepository {

    private var apiInterface: BibleApi? = null

    init {
        apiInterface = NetworkClient.clientInterface
    }

    suspend fun getAppData(appId: String?): AppConfigResponse? {
        return apiInterface?.fetchData(appId)
    }
}
