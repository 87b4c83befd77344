/*
 * Sends a device's push-registration details to the API in one call, using a client built once
 * when the repository is constructed.
 */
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
        devAppId: String?,
        devIdType: String?,
        appDeviceId: String?,
        devGCMId: String?,
        appDevice: String?,
        appMode: String?,
        appName: String?,
        appVersion: String?,
        deviceVersion: String?,
        language: String?,
        countryCode: String?,
        packageName: String?,
    ): StatusResponse? {
        // Arguments pass by position, so reordering the parameters above changes which value the
        // API receives in each slot. Nulls are passed on unchanged, and any failure propagates.
        return apiInterface?.updateDevice(devAppId, devIdType, appDeviceId, devGCMId, appDevice, appMode, appName, appVersion, deviceVersion, language, countryCode, packageName)
    }
}
