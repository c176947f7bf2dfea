package app.weather.service

import app.weather.LocationInformation
import app.weather2.CurrentConditions
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The weather API: the location key for a "latitude,longitude" position, then the current
 * conditions for that key. The API key is added to every call by ApiKeyInterceptor.
 */
interface WeatherApiService {
    @GET("locations/v1/cities/geoposition/search")
    fun searchLocation(@Query("q") location: String): Deferred<Response<LocationInformation>>

    @GET("currentconditions/v1/{location}?details=true")
    fun fetchCurrentForecast(@Path("location") location: String): Deferred<Response<List<CurrentConditions>>>
}
