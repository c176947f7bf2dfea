/*
 * Builds the two Room databases, each stored under its own file name. Registered migrations run on
 * upgrade, and fallbackToDestructiveMigration lets Room drop and recreate the tables, losing
 * stored rows, when no migration path covers a version change.
 */
package di.modules

import android.app.Application
import androidx.room.Room
import com.elrino.gpscamera.data.database.image.ImageDatabase
import com.elrino.gpscamera.data.database.template.TemplateDatabase

object DatabaseModule {

    fun provideImageDatabase(app: Application): ImageDatabase {
        // Both image migrations go into the builder's one migration set, so Room can chain them
        // across several versions.
        return Room.databaseBuilder(
            app, ImageDatabase::class.java, "image"
        ).fallbackToDestructiveMigration()
            .addMigrations(ImageDatabase.migration1To2)
            .addMigrations(ImageDatabase.migration2To3)
            .build()
    }


    fun provideTemplateDatabase(app: Application): TemplateDatabase {
        return Room.databaseBuilder(
            app, TemplateDatabase::class.java, "template"
        ).fallbackToDestructiveMigration()
            .addMigrations(TemplateDatabase.migration)
            .build()
    }

}
