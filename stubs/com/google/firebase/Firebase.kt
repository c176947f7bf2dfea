// Stand-in for the Firebase entry object (com.google.firebase.Firebase) that the Firebase SDKs'
// Kotlin extensions hang from; not the real SDK.
package com.google.firebase

object Firebase
