// Stand-in for Firebase Analytics' ParametersBuilder: collects event parameters into a Bundle; not the real SDK.
package com.google.firebase.analytics

import android.os.Bundle

class ParametersBuilder {
    val bundle = Bundle()

    fun param(key: String, value: String) = bundle.putString(key, value)
}
