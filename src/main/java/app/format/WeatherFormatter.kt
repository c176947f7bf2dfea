package app.format

import weather.Value
import weather.Wind

/** The weather readings as the stamps print them (metric, as WeatherCallApi takes them). */
object WeatherFormatter {
    fun formatHumidity(humidity: Int): String = "$humidity%"

    fun formatWind(wind: Wind): String = "${wind.speed.value} ${wind.speed.unit}"

    fun formatVisibility(visibility: Value): String = "${visibility.value} ${visibility.unit}"

    fun formatTemperature(temperature: Float): String = "$temperature°C"
}
