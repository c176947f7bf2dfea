/*
 * Tracks whether the device has at least one internet-capable network and exposes the answer as a
 * StateFlow. start seeds the flag from the active network's transport, stores the
 * ConnectivityManager and registers a callback. From then on, the callback maintains a set of
 * networks that report internet capability, and the flag is true exactly when that set is
 * non-empty.
 */
package app.location

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object NetworkMonitor {
    /**
     * A set, so a network announced twice is counted once, and removing a network that was never
     * added changes nothing.
     */
    private val connectedNetworks: MutableSet<Network> by lazy { mutableSetOf() }
    private lateinit var connectivityManager: ConnectivityManager

    /**
     * Starts true, so anything reading before start runs assumes a connection.
     */
    private val _isConnected = MutableStateFlow(true)
    val isConnected: StateFlow<Boolean> = _isConnected.asStateFlow()

    fun start(context: Context) {
        // Seeds the value before any callback arrives; only Wi-Fi, cellular and Ethernet
        // transports count here, while later updates go by the internet capability instead.
        _isConnected.value = hasActiveTransport(context)
        connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkRequest = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build()
        // The manager must be assigned above before registering, because the callback reads it
        // from this object.
        connectivityManager.registerNetworkCallback(networkRequest, NetworkStateCallback())
    }

    private fun hasActiveTransport(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
    }

    fun isConnectedNow(): Boolean = isConnected.value

    class NetworkStateCallback : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            val capabilities = connectivityManager.getNetworkCapabilities(network)
            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                // A network is added only if its capabilities can be read and include internet;
                // updateConnected still runs either way.
                connectedNetworks += network
            }
            updateConnected()
        }

        override fun onLost(network: Network) {
            connectedNetworks -= network
            updateConnected()
        }
    }

    private fun updateConnected() {
        // For example, with Wi-Fi and cellular both up the size is 2 and the flag is true; losing
        // Wi-Fi leaves 1, still true; losing cellular then gives 0 and false.
        _isConnected.value = connectedNetworks.size > 0
    }
}
