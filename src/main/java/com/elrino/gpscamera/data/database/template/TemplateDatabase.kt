package com.elrino.gpscamera.data.database.template

import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import templatestyle.TemplateStyleDao

/** The "template" database (version 2): one saved style per stamp. TemplateDatabase_Impl is its Room code. */
abstract class TemplateDatabase : RoomDatabase() {
    abstract val templateDao: TemplateStyleDao

    companion object {
        /** Version 2 added the stamp position; older rows keep the stamp at the bottom. */
        val migration = object : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE `templateStyle` ADD COLUMN `stampPosition` TEXT NOT NULL DEFAULT 'Bottom'")
            }
        }
    }
}
