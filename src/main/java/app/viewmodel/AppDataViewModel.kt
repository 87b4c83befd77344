/*
 * Wraps the repository's app-configuration lookup by package name, blocking the caller until the
 * suspend call finishes and returning its result or null.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.data.model.AppConfigResponse
import app.repository.AppDataRepository
import kotlinx.coroutines.runBlocking

class AppDataViewModel(application: Application) : AndroidViewModel( application) {

    private var appDataRepository: AppDataRepository? = AppDataRepository()

    fun fetchAppData(packageName: String): AppConfigResponse? {
        return runBlocking {
            appDataRepository?.getAppData(packageName)
        }
    }
}
