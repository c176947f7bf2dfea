/*
 * Holds the service and log tags; tag is the runtime subclass's simple name.
 */
package app.weather.api

import app.weather.service.WeatherApiService

abstract class BaseCallApi(val service: WeatherApiService) {
    val tag: String = javaClass.simpleName
    val apiName: String = "CallApi"
}
