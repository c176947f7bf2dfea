package com.elrino.gpscamera.data.database.image

import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.data.dao.AddressDao
import app.data.dao.ImageDao

/** The "image" database (version 3): saved photos and videos, and manual addresses. ImageDatabase_Impl is its Room code. */
abstract class ImageDatabase : RoomDatabase() {
    abstract val addressDao: AddressDao
    abstract val imageDao: ImageDao

    companion object {
        /** Version 2 added the address table. */
        val migration1To2 = object : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `address` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `timeStamp` INTEGER NOT NULL, `title` TEXT NOT NULL, `countryName` TEXT NOT NULL, `addressAdmin` TEXT NOT NULL, `addressSubAdmin` TEXT NOT NULL, `addressLine` TEXT NOT NULL)")
            }
        }

        /** Version 3 added the address parts to image, nullable for the rows already there. */
        val migration2To3 = object : Migration(2, 3) {
            override fun migrate(db: SupportSQLiteDatabase) {
                listOf("addressLine", "addressAdmin", "addressSubAdmin", "countryName").forEach {
                    db.execSQL("ALTER TABLE `image` ADD COLUMN `$it` TEXT")
                }
            }
        }
    }
}
