package app.net.api

import android.content.Context
import com.elrino.gpscamera.R
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the weather API key to every request as the apikey query parameter. The key is a setting:
 * the system property weather.api.key, else the string resource weather_api_key.
 */
class ApiKeyInterceptor(context: Context) : Interceptor {
    private val apiKey = System.getProperty("weather.api.key") ?: context.getString(R.string.weather_api_key)

    override fun intercept(chain: Interceptor.Chain): Response {
        val url = chain.request().url.newBuilder().addQueryParameter("apikey", apiKey).build()
        return chain.proceed(chain.request().newBuilder().url(url).build())
    }
}
