/*
 * Exposes a blocking call that forwards device, app and locale details plus a GCM id to the
 * repository's update and returns its status response.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.data.model.StatusResponse
import app.repository.GCMDeviceDetailsRepository
import kotlinx.coroutines.runBlocking

class GCMDeviceDetailsViewModel(application: Application) : AndroidViewModel(application) {

    private var gcmDeviceDetailsRepository: GCMDeviceDetailsRepository? = GCMDeviceDetailsRepository()//Fetch data from GCMDeviceDetailsRepository class

    /**update deviceGcmId with packageName */
    fun insertGCMId(devAppId: String, devIdType: String, appDeviceId: String, devGCMId: String, appDevice: String, appMode: String, appName: String,
                    appVersion: String, deviceVersion: String, language: String, countryCode: String, packageName: String) : StatusResponse? {

        // runBlocking turns the suspend repository call into a synchronous one; all twelve
        // arguments pass through in their declared order.
        return runBlocking{ gcmDeviceDetailsRepository?.updateGCMId(devAppId,devIdType,appDeviceId,devGCMId,appDevice,appMode, appName,appVersion,deviceVersion,language,countryCode,packageName)}
    }
}
