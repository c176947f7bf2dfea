package di.modules

import android.content.Context
import app.weather.service.WeatherApiService
import okhttp3.OkHttpClient
import retrofit2.Retrofit

// The weather providers as AppComponents calls them, one factory each, made by NetworkModule.

object WeatherModule_ProvideClientFactory {
    @JvmStatic
    fun provideClient(context: Context): OkHttpClient = NetworkModule.provideHttpClient(context)
}

object WeatherModule_ProvideServiceBuilderFactory {
    @JvmStatic
    fun provideServiceBuilder(okHttpClient: OkHttpClient): Retrofit.Builder = NetworkModule.provideRetrofit(okHttpClient)
}

object WeatherModule_ProvideWeatherApiFactory {
    @JvmStatic
    fun provideWeatherApi(retrofitBuilder: Retrofit.Builder): WeatherApiService = NetworkModule.provideWeatherApi(retrofitBuilder)
}
