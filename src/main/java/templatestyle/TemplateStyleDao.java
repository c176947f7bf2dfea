/*
 * Declares access to stored TemplateStyleEntity rows: a suspending read of every row, an
 * observable Flow of them, and a suspending insert that yields a Long.
 */
package templatestyle;

import kotlinx.coroutines.flow.Flow;

import stamp.TemplateStyleEntity;

import kotlin.coroutines.Continuation;

import java.util.List;

public interface TemplateStyleDao {
    Object fetchAll(Continuation<? super List<TemplateStyleEntity>> continuation);

    Flow<List<TemplateStyleEntity>> getAll();

    Object insert(TemplateStyleEntity templateStyleEntity, Continuation<? super Long> continuation);
}
