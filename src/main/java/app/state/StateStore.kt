/*
 * Keeps process-wide UI state in a singleton: two boolean flows, a map of keyed values published
 * through a StateFlow, and a UiEvent listener. sharedItems derives from that map whether any value
 * reports itself active.
 */
package app.state

import event.UiEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

object StateStore {
  /**
   * Flows derived with stateIn are collected in this scope on the Default dispatcher for the life
   * of the process.
   */
  private val scope = CoroutineScope(Dispatchers.Default)
  private val firstFlag = MutableStateFlow(false)
  private val firstFlagState: StateFlow<Boolean> = firstFlag
  private val secondFlag = MutableStateFlow(false)
  private val secondFlagState: StateFlow<Boolean> = secondFlag
  private var items = emptyList<SourceValue>()
  private val pending = mutableMapOf<String, SinkValue>()
  private val results = mutableMapOf<String, SinkValue>()
  private val mutableItems =
      MutableStateFlow<Map<String, SinkValue>>(emptyMap())
  private val itemsFlow = mutableItems.asStateFlow()
  private var listener: (UiEvent) -> Unit = {}

  /**
   * Started eagerly, so it holds false until the map's first emission is mapped; an empty map also
   * yields false because any finds no element.
   */
  val sharedItems: StateFlow<Boolean> =
      itemsFlow
          .map { items ->
            items.values.any { it.isActive }
          }
          .stateIn(scope, SharingStarted.Eagerly, false)

  private interface SourceValue

  private interface SinkValue {
    val isActive: Boolean
  }
}
