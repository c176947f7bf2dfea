package di.modules

import android.content.Context
import app.net.api.ApiKeyInterceptor
import app.net.weather.WeatherApi
import bq.k_2
import fp.z_2
import java.util.concurrent.TimeUnit
import yp.y_2

object NetworkModule {
    private fun createInterceptor(): tp.a_2 {
        return tp.a_2()
    }

    fun provideWeatherApi(retrofit: y_2.b_2): WeatherApi {
        return retrofit.d("https://dataservice.accuweather.com")
            .e()
            .b(WeatherApi::class.java)
    }

    fun provideHttpClient(
        context: Context,
    ): z_2 {
        // Interceptors are added in this order, tp.a_2 before ApiKeyInterceptor.
        return z_2.a_2().apply {
            a(createInterceptor())
            a(ApiKeyInterceptor(context))
            // Three separate timeouts, each 60 seconds.
            L(60, TimeUnit.SECONDS)
            M(60, TimeUnit.SECONDS)
            d(60, TimeUnit.SECONDS)
        }.b()
    }

    fun provideRetrofit(client: z_2): y_2.b_2 {
        // Factories are registered through b(...) in the order written.
        return y_2.b_2()
            .g(client)
            .b(zp.a_2.f(com.google.gson.d_2().b()))
            .b(aq.a_2.f())
            .b(k_2.f())
            .a(sm.a_2.a.a())
    }

}
