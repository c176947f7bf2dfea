package templatestyle;

import flow.Flow;

import stamp.TemplateStyleEntity;

import coroutines.Continuation;

/**
 * The methods that take a Continuation are Kotlin suspend functions as seen from Java.
 */
public interface TemplateStyleDao {
    Object fetchAll(Continuation continuation);

    Flow getAll();

    Object insert(TemplateStyleEntity templateStyleEntity, Continuation continuation);
}
