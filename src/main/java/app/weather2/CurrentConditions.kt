package app.weather2

import com.google.gson.annotations.SerializedName

/**
 * One entry of the current-conditions answer. Every parameter has a default, so a missing key
 * keeps its default.
 */
class CurrentConditions(
    @SerializedName("WeatherText") val weatherText: String = "",
    @SerializedName("WeatherIcon") val weatherIcon: Int = 0,
    @SerializedName("IsDayTime") val isDayTime: Boolean = false,
    @SerializedName("Temperature") val temperature: DualValue = DualValue(),
    @SerializedName("RealFeelTemperature") val feelTemperature: DualValue = DualValue(),
    @SerializedName("UVIndex") val uvIndex: Int = 0,
    @SerializedName("Wind") val wind: WindReading = WindReading(),
    @SerializedName("Visibility") val visibility: DualValue = DualValue(),
    @SerializedName("RelativeHumidity") val relativeHumidity: Int = 0,
    @SerializedName("Pressure") val pressure: DualValue = DualValue()
)
