package app.media

import app.mapping.toDomain
import app.mapping.toDto
import app.model.TemplateStyle
import com.elrino.gpscamera.data.database.template.TemplateDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import stamp.TemplateStyleEntity

class TemplateRepository(
    private val templateDatabase: TemplateDatabase
) {
    fun observeTemplates(): Flow<List<TemplateStyle?>> {
        return TemplateFlow(templateDatabase.templateDao.getAll())
    }

    suspend fun loadTemplates(): List<TemplateStyle> {
        // Missing or unmappable entries fall back to a default style
        return templateDatabase.templateDao.fetchAll().map { it?.toDto() ?: TemplateStyle() }
    }

    suspend fun insertTemplate(template: TemplateStyle) =
        templateDatabase.templateDao.insert(template.toDomain())

    /**
     * Each call to collect starts a new collection of the wrapped DAO flow, routed through a
     * collector that converts each list before forwarding it.
     */
    class TemplateFlow(private val flow: Flow<List<TemplateStyleEntity>>): Flow<List<TemplateStyle?>>{
        override suspend fun collect(collector: FlowCollector<List<TemplateStyle?>>) {
            this.flow.collect(
                TemplateFlowCollector(
                    collector
                )
            )
        }

    }
    class TemplateFlowCollector(private val collector: FlowCollector<List<TemplateStyle?>>) : FlowCollector<List<TemplateStyleEntity>>{
        /**
         * Order and size of the list are kept. Emit suspends until the downstream emit returns, so
         * a slow consumer also pauses the upstream flow.
         */
        override suspend fun emit(value: List<TemplateStyleEntity>) {
            collector.emit(
                value.map { it.toDto() }
            )
        }

    }



}
