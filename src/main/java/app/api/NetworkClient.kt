/*
 * Builds Retrofit proxies of BibleApi whose bodies go through Gson, and each repository reads one
 * property once, in its init. Every read of a getter makes a new Gson, Retrofit and proxy, so
 * nothing is cached or shared. Both getters read one system property for the base URL, and only
 * their fallbacks differ.
 */
package app.api

import com.google.gson.Gson
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class NetworkClient {
    companion object {

        // Relies on the platform's default certificate and hostname checks
        private fun getOkHttpClient(): OkHttpClient {
            return OkHttpClient.Builder().build()
        }

        val clientInterface: BibleApi
            get() {
                val gson = Gson()
                return Retrofit.Builder()
                    .baseUrl(System.getProperty("bible.api.url", "https://bibleall.net/"))
                    .client(getOkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build()
                    .create(BibleApi::class.java)
            }

        val clientImageInterface: BibleApi
            get() {
                val gson = Gson()
                // No client is passed here, so Retrofit builds its own default OkHttpClient for
                // this proxy.
                return Retrofit.Builder()
                    .baseUrl(System.getProperty("bible.api.url", "http://bibleall.com/"))
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build()
                    .create(BibleApi::class.java)
            }
    }
}
