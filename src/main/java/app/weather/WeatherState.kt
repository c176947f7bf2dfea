package app.weather

import weather.Value
import weather.Wind
import java.util.Date

/**
 * The current weather as the stamps show it. WeatherState() is the empty state given for an empty
 * answer; updateAt is when it was fetched.
 */
data class WeatherState(
    val weatherText: String = "",
    val weatherIcon: Int = 0,
    val isDayTime: Boolean = false,
    val temperature: Float = 0f,
    val feelsLike: Float = 0f,
    val uvIndex: Int = 0,
    val wind: Wind = Wind(),
    val visibility: Value = Value(),
    val humidity: Int = 0,
    val pressure: Value = Value(),
    val updateAt: Date = Date()
)
