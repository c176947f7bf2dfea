/*
 * Forwards each location string unchanged to WeatherCallApi and returns the API's result directly.
 */
package app.media

import app.weather.api.WeatherCallApi

class WeatherRepository(
    private val weatherApi: WeatherCallApi
) {

    suspend fun fetchForecast(location: String) =
        weatherApi.getCurrentForecast(location)

    suspend fun fetchCurrentWeather(location: String) = weatherApi.searchGeoPosition(location)
}
