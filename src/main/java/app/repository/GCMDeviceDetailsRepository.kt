package app.repository

import app.api.BibleApi
import app.api.NetworkClient
import app.data.model.StatusResponse

class GCMDeviceDetailsRepository {

    private var apiInterface: BibleApi? = null

    init {
        apiInterface = NetworkClient.clientInterface
    }

    suspend fun updateGCMId(
        app_id: String?,
        gcm_id: String?,
        manufacturer: String?,
        model_number: String?,
        os_version: String?,
        km_version: String?,
        image_version: String?,
        app_version: String?,
        bible_id: String?,
        language_id: String?,
        region: String?,
        timezone: String?,
    ): StatusResponse? {
        // Arguments are positional, so their order must match updateDevice's parameter order
        // exactly; swapping two same-typed strings would send values under the wrong fields.
        return apiInterface?.updateDevice(app_id, gcm_id, manufacturer, model_number, os_version, km_version, image_version, app_version, bible_id, language_id, region, timezone)
    }
}
