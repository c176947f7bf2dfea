/*
 * Assembles the HTTP stack for the weather service. provideHttpClient builds the OkHttp client,
 * provideRetrofit wraps it in a Retrofit builder with converters and a coroutine call adapter, and
 * provideWeatherApi sets the base URL and creates the service. Each call takes the previous one's
 * result, so they must run in that order.
 */
package di.modules

import android.content.Context
import app.net.api.ApiKeyInterceptor
import app.weather.service.WeatherApiService
import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object NetworkModule {
    private fun createInterceptor(): HttpLoggingInterceptor {
        return HttpLoggingInterceptor()
    }

    fun provideWeatherApi(retrofit: Retrofit.Builder): WeatherApiService {
        // The weather.base.url system property overrides the base URL, and the fixed host is used
        // when it is unset.
        return retrofit.baseUrl(System.getProperty("weather.base.url") ?: "https://dataservice.accuweather.com")
            .build()
            .create(WeatherApiService::class.java)
    }

    fun provideHttpClient(
        context: Context,
    ): OkHttpClient {
        // Interceptors are added in this order, the logging interceptor before ApiKeyInterceptor.
        return OkHttpClient.Builder().apply {
            addInterceptor(createInterceptor())
            addInterceptor(ApiKeyInterceptor(context))
            // Read, write and connect each time out after 60 seconds.
            readTimeout(60, TimeUnit.SECONDS)
            writeTimeout(60, TimeUnit.SECONDS)
            connectTimeout(60, TimeUnit.SECONDS)
        }.build()
    }

    /**
     * The returned builder has no base URL yet, and Retrofit's build() throws until one is set, as
     * provideWeatherApi does.
     */
    fun provideRetrofit(client: OkHttpClient): Retrofit.Builder {
        return Retrofit.Builder()
            .client(client)
            // Factories are registered in the order written.
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
            .addConverterFactory(ScalarsConverterFactory.create())
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
    }

}
