package db

import android.app.Application

/**
 * Base of the application class, under BaseApplicationComponent.
 */
abstract class BaseApplication : Application()
