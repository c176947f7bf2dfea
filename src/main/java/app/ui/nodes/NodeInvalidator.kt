package app.ui.nodes

import androidx.compose.runtime.collection.MutableVector
import androidx.compose.ui.Modifier

/**
 * Batches invalidations into one pass run through owner. nodes/nodeFilters and
 * pendingModifiers/pendingFilters are parallel lists paired by index.
 */
class NodeInvalidator(private val owner: r3.l1_2) {
    /**
     * Stays true from scheduling until applyInvalidations starts, so repeated adds post a single
     * callback.
     */
    private var scheduled = false
    private val nodes = MutableVector<r3.c_2>()
    private val nodeFilters = MutableVector<ActionWrapper>()
    private val pendingModifiers = MutableVector<r3.g0_2>()
    private val pendingFilters = MutableVector<ActionWrapper>()

    /**
     * Walks the subtree below [chainNode] and collects the nodes that read [filter],
     * not descending below a node whose own filter matches it.
     */
    private fun collectMatchingNodes(
        chainNode: Modifier.Node,
        filter: ActionWrapper,
        result: MutableSet<r3.c_2>,
    ) {
        // Kind bit this walk looks for; a subtree whose aggregate kinds lack it is skipped whole.
        val mask = r3.d1_2.a(32)
        if (!chainNode.node.isAttached) {
            o3.a_2.b("visitSubtreeIf called on an unattached node")
        }
        val stack = MutableVector<Modifier.Node>()
        val child = chainNode.node.child
        if (child == null) {
            r3.k_2.a(stack, chainNode.node)
        } else {
            stack.add(child)
        }
        stackLoop@ while (stack.isNotEmpty()) {
            // Depth-first: the most recently pushed root is handled next.
            val subtreeRoot = stack.removeAt(stack.size - 1)
            if ((subtreeRoot.aggregateChildKindSet and mask) != 0) {
                var current: Modifier.Node? = subtreeRoot
                while (current != null) {
                    if ((current.kindSet and mask) != 0) {
                        var p: Modifier.Node? = current
                        var deferredPending: MutableVector<Modifier.Node>? = null
                        while (p != null) {
                            if (p is TrackedNode) {
                                val rNode = p as TrackedNode
                                if (rNode is r3.c_2) {
                                    val filterNode = rNode as r3.c_2
                                    if (filterNode.A1() is ActionNodeType) {
                                        if (filterNode.B1().contains(filter)) {
                                            result.add(filterNode)
                                        }
                                    }
                                }
                                // A matching filter ends the walk here: the continue also skips
                                // the push at the loop end, so nothing below this root is visited.
                                if (!rNode.nodeFilter.matches(filter)) {
                                    // No match, continue
                                } else {
                                    // Skip subtree
                                    continue@stackLoop
                                }
                            } else if ((p.kindSet and mask) != 0 && p is r3.m_2) {
                                // Counts delegates carrying the kind bit. With exactly one, p
                                // moves to it in place. With more, all of them go to
                                // deferredPending. For delegates A and B: A first becomes p, then
                                // on B, A is queued, p is cleared and B is queued.
                                var count = 0
                                var delegate = p.B1()
                                while (delegate != null) {
                                    if ((delegate.kindSet and mask) != 0) {
                                        count++
                                        if (count == 1) {
                                            p = delegate
                                        } else {
                                            if (deferredPending == null) {
                                                deferredPending = MutableVector()
                                            }
                                            if (p != null) {
                                                deferredPending.add(p)
                                                p = null
                                            }
                                            deferredPending.add(delegate)
                                        }
                                    }
                                    delegate = delegate.child
                                }
                                // Single matching delegate: loop again on it directly instead of
                                // taking from the queue.
                                if (count == 1) continue
                            }
                            // The next p comes from deferredPending; the chain loop ends once this
                            // gives null.
                            p = r3.k_2.b(deferredPending)
                        }
                    }
                    current = current.child
                }
            }
            // Reached only when no filter on this root's chain matched.
            r3.k_2.a(stack, subtreeRoot)
        }
    }

    /**
     * Queues the node and its wrapper at the same index; the walk runs at the next scheduled pass.
     */
    fun addNode(trackedNode: r3.c_2, wrapper: ActionWrapper) {
        nodes.add(trackedNode)
        nodeFilters.add(wrapper)
        scheduleInvalidation()
    }

    fun scheduleInvalidation() {
        if (!scheduled) {
            scheduled = true
            owner.m { applyInvalidations() }
        }
    }

    /**
     * Keeps r3.k_2.m(filterNode), whose j0().k() is walked later instead of the node itself.
     */
    fun addModifiedNode(filterNode: r3.c_2, wrapper: ActionWrapper) {
        pendingModifiers.add(r3.k_2.m(filterNode))
        pendingFilters.add(wrapper)
        scheduleInvalidation()
    }

    fun applyInvalidations() {
        // Reset before anything else, and both queues are cleared before the G1 calls. Adds made
        // during those calls schedule a fresh pass.
        scheduled = false
        // A set, so a node reached from several queued entries gets G1 only once.
        val tracked = HashSet<r3.c_2>()
        val pendingCount = pendingModifiers.size
        if (pendingCount > 0) {
            var i = 0
            while (i < pendingCount) {
                val modifier = pendingModifiers[i]
                val pendingFilter = pendingFilters[i]
                // Entries detached since queuing are dropped without a walk.
                if (modifier.j0().k().isAttached) {
                    collectMatchingNodes(modifier.j0().k(), pendingFilter, tracked)
                }
                i++
            }
        }
        pendingModifiers.clear()
        pendingFilters.clear()
        var idx = 0
        val nodeCount = nodes.size
        if (nodeCount > 0) {
            while (idx < nodeCount) {
                val node = nodes[idx]
                val nodeFilter = nodeFilters[idx]
                if (node.isAttached) {
                    collectMatchingNodes(node, nodeFilter, tracked)
                }
                idx++
            }
        }
        nodes.clear()
        nodeFilters.clear()
        val iterator = tracked.iterator()
        while (iterator.hasNext()) {
            iterator.next().G1()
        }
    }

    fun addAttachedNode(trackedNode: r3.c_2, wrapper: ActionWrapper) {
        nodes.add(trackedNode)
        nodeFilters.add(wrapper)
        scheduleInvalidation()
    }
}
