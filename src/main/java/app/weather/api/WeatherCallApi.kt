/*
 * Fetches current conditions and location matches from WeatherApiService and turns failures into
 * exceptions. Both calls start the request, await its Deferred in a Main-dispatcher context, map
 * statuses 401, 403 and 404 to dedicated exception types and any other failure to a plain
 * Exception, and throw when the body is null. getCurrentForecast then flattens the first result
 * into a WeatherState, while searchGeoPosition returns the body as it is.
 */
package app.weather.api

import android.util.Log
import app.weather.LocationInformation
import errors.ApiException
import errors.ForbiddenException
import errors.NotFoundException
import errors.UnauthorizedException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.weather.WeatherState
import app.weather.service.WeatherApiService
import weather.Direction
import weather.Value
import weather.Wind
import java.net.HttpURLConnection.HTTP_FORBIDDEN
import java.net.HttpURLConnection.HTTP_NOT_FOUND
import java.net.HttpURLConnection.HTTP_UNAUTHORIZED
import java.util.Date

class WeatherCallApi(
    private val apiService: WeatherApiService
) : BaseCallApi(apiService) {

    suspend fun getCurrentForecast(
        location: String
    ): WeatherState {
        Log.d(apiName, "CallApi getCurrentForecast: ")
        val deferred = apiService.fetchCurrentForecast(location = location)
        // The await and status check run on Dispatchers.Main, and the body, possibly null, leaves
        // the block as response.
        val response = withContext(Dispatchers.Main) {
            try {
                val response = deferred.await()
                if (!response.isSuccessful) {
                    Log.d(tag, "Error occurred with code ${response.code()}")
                    // Example: code 500 takes the else branch. That plain Exception is not an
                    // ApiException, so the Throwable catch logs it and wraps it, and the caller
                    // sees an Exception whose cause is an Exception.
                    when (response.code()) {
                        HTTP_UNAUTHORIZED -> throw UnauthorizedException()
                        HTTP_FORBIDDEN -> throw ForbiddenException()
                        HTTP_NOT_FOUND -> throw NotFoundException()
                        else -> throw Exception()
                    }
                }
                response.body()
            } catch (exception: ApiException) {
                throw exception
            } catch (throwable: Throwable) {
                Log.d(tag, "Error: ${throwable.message}")
                throw Exception(throwable)
            }
        }
        if (response == null) {
            throw Exception()
        }
        // An empty list is not an error and yields a default WeatherState; with several items,
        // only the first is used.
        if (response.isEmpty()) {
            return WeatherState()
        }
        val item = response.first()

        // Metric readings are taken for temperature, feel temperature, wind speed, visibility and
        // pressure, and updateAt records the moment of mapping, not a time from the response.
        return WeatherState(
            weatherText = item.weatherText,
            weatherIcon = item.weatherIcon,
            isDayTime = item.isDayTime,
            temperature = item.temperature.metric.value,
            feelsLike = item.feelTemperature.metric.value,
            uvIndex = item.uvIndex,
            wind = Wind(
                speed = Value(
                    value = item.wind.speed.metric.value,
                    unit = item.wind.speed.metric.unit,
                    unitType = item.wind.speed.metric.unitType
                ),
                direction = Direction(
                    localized = item.wind.direction.localized,
                    english = item.wind.direction.english,
                    degree = item.wind.direction.degrees
                ),
            ),
            visibility = Value(
                value = item.visibility.metric.value,
                unit = item.visibility.metric.unit,
                unitType = item.visibility.metric.unitType
            ),
            humidity = item.relativeHumidity,
            pressure = Value(
                value = item.pressure.metric.value,
                unit = item.pressure.metric.unit,
                unitType = item.pressure.metric.unitType
            ),
            updateAt = Date()
        )
    }

    suspend fun searchGeoPosition(location: String): LocationInformation {
        Log.d(apiName, "searchGeoPosition: ")
        val deferred = apiService.searchLocation(location = location)
        val response = withContext(Dispatchers.Main) {
            try {
                val response = deferred.await()

                if (!response.isSuccessful) {
                    Log.d(tag, "Error occurred with code ${response.code()}")
                    when (response.code()) {
                        HTTP_UNAUTHORIZED -> throw UnauthorizedException()
                        HTTP_FORBIDDEN -> throw ForbiddenException()
                        HTTP_NOT_FOUND -> throw NotFoundException()
                        else -> throw Exception()
                    }
                }
                response.body()
            } catch (exception: ApiException) {
                throw exception
            } catch (throwable: Throwable) {
                Log.d(tag, "Error: ${throwable.message}")
                throw Exception(throwable)
            }
        }
        // A successful response with no body still fails, with a plain Exception thrown outside
        // the catch blocks, so it is neither logged nor wrapped.
        return response ?: throw Exception()
    }
}
