package com.elrino.gpscamera

import org.junit.runner.Description
import org.junit.runner.notification.RunListener
import stub.weather.WeatherServer

/**
 * Before any test (surefire's listener, see pom.xml), before the app is made: its weather client reads
 * the server's address and key when injected. The weather stand-in server answers on this machine,
 * unless -Dweather.base.url names another server.
 */
class WeatherStandIn : RunListener() {
    override fun testRunStarted(description: Description?) {
        if (System.getProperty("weather.api.key") == null) System.setProperty("weather.api.key", "start")
        if (System.getProperty("weather.base.url") == null)
            System.setProperty("weather.base.url", WeatherServer.start(0, System.getProperty("weather.api.key")).baseUrl())
    }
}
