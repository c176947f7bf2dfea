/*
 * Sealed base that holds a no-argument action returning any value.
 */
package app.ui.nodes

sealed class ActionWrapper(val action: () -> Any?)
