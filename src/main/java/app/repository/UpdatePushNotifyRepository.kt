/*
 * Tells the API that a device viewed a given push notification, using a client built at
 * construction. The status response is returned as is, and exceptions propagate.
 */
package app.repository

import app.api.BibleApi
import app.api.NetworkClient
import app.data.model.StatusResponse

class UpdatePushNotifyRepository {

    private var apiInterface: BibleApi? = null

    init {
        apiInterface = NetworkClient.clientInterface
    }

    suspend fun updateViewedNotification(devAppId: String?, appDeviceId: String?, pushNotifyId: String?, packageName: String?): StatusResponse? {
        return apiInterface?.viewedPushNotification(devAppId, appDeviceId, pushNotifyId, packageName)
    }
}
