package app.repository

import app.api.BibleApi
import app.api.NetworkClient
import app.data.model.StatusResponse

class UpdatePushNotifyRepository {

    private var apiInterface: BibleApi? = null

    init {
        apiInterface = NetworkClient.clientInterface
    }

    suspend fun updateViewedNotification(app_id: String?, bible_id: String?, language_id: String?, gcm_id: String?): StatusResponse? {
        // Positional arguments; the order must match viewedPushNotification's parameters, or
        // values reach the wrong fields.
        return apiInterface?.viewedPushNotification(app_id, bible_id, language_id, gcm_id)
    }
}
