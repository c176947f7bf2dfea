package di.modules

import android.app.Application
import c9.q_2
import com.elrino.gpscamera.data.database.image.ImageDatabase
import com.elrino.gpscamera.data.database.template.TemplateDatabase

object DatabaseModule {

    /**
     * Both migrations are registered so that stores at version 1 or 2 can be upgraded. A later
     * version needs its own entry.
     */
    fun provideImageDatabase(app: Application): ImageDatabase {
        return q_2.a(
            app, ImageDatabase::class.java, "image"
        ).e()
            .b(ImageDatabase.migration1To2)
            .b(ImageDatabase.migration2To3)
            .d()
    }


    fun provideTemplateDatabase(app: Application): TemplateDatabase {
        return q_2.a(
            app, TemplateDatabase::class.java, "template"
        ).e()
            .b(TemplateDatabase.migration)
            .d()
    }

}
