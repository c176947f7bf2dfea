/*
 * Sealed contract for testing an ActionWrapper and turning it into a value.
 */
package app.ui.nodes

sealed class NodeFilter {
    abstract fun matches(wrapper: ActionWrapper): Boolean
    abstract fun transform(wrapper: ActionWrapper): Any?
}
