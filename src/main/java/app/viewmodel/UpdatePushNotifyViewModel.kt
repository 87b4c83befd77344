/*
 * Forwards a mark-as-viewed request for one push notification to the repository and waits
 * synchronously for its status response.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.data.model.StatusResponse
import app.repository.UpdatePushNotifyRepository
import kotlinx.coroutines.runBlocking

class UpdatePushNotifyViewModel(application: Application) : AndroidViewModel(application) {

    private var updatePushNotifyRepository: UpdatePushNotifyRepository? = UpdatePushNotifyRepository()//Fetch data from UpdatePushNotifyRepository class

    /**update pushNotifyId as viewed with packageName */
    fun updateViewedNotification(devAppId: String, appDeviceId: String, pushNotifyId: String, packageName: String) : StatusResponse?{

        // Blocks the calling thread until the repository call returns; the safe call yields null
        // if the repository reference is null.
        return runBlocking{ updatePushNotifyRepository?.updateViewedNotification(devAppId, appDeviceId,pushNotifyId,packageName)}}
}
