/*
 * Batches modifier-local invalidations and, once per apply pass, refreshes the consumers that read
 * a changed local. Callers queue a start node with its ModifierLocal. The first queued entry
 * registers one end-of-apply-changes listener on owner, and scheduled stays true until
 * applyInvalidations runs. That pass walks the tree below each still-attached entry and gathers
 * the BackwardsCompatNode consumers reading the local, skipping any subtree whose node provides it
 * again. It then calls updateModifierLocalConsumer on each gathered node. The suppression lets the
 * file reach Compose's internal node APIs.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui.nodes

import androidx.compose.runtime.collection.MutableVector
import androidx.compose.ui.Modifier
import androidx.compose.ui.internal.throwIllegalStateException
import androidx.compose.ui.modifier.ModifierLocal
import androidx.compose.ui.modifier.ModifierLocalConsumer
import androidx.compose.ui.modifier.ModifierLocalModifierNode
import androidx.compose.ui.node.BackwardsCompatNode
import androidx.compose.ui.node.DelegatingNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.Nodes
import androidx.compose.ui.node.Owner
import androidx.compose.ui.node.requireLayoutNode

internal class NodeInvalidator(private val owner: Owner) {
    private var scheduled = false
    /**
     * Parallel queues: index i of nodes pairs with index i of nodeFilters, and the same holds for
     * pendingModifiers and pendingFilters, so every add must push to both lists of a pair.
     */
    private val nodes = MutableVector<BackwardsCompatNode>()
    private val nodeFilters = MutableVector<ModifierLocal<*>>()
    private val pendingModifiers = MutableVector<LayoutNode>()
    private val pendingFilters = MutableVector<ModifierLocal<*>>()

    /**
     * Walks the subtree below [chainNode] and collects the nodes that read [filter],
     * not descending below a node whose own filter matches it.
     */
    private fun collectMatchingNodes(
        chainNode: Modifier.Node,
        filter: ModifierLocal<*>,
        result: MutableSet<BackwardsCompatNode>,
    ) {
        // Only nodes whose kind set has the locals bit can read or provide a ModifierLocal, and a
        // subtree whose aggregate child kind set lacks the bit is skipped whole.
        val mask = Nodes.Locals.mask
        if (!chainNode.node.isAttached) {
            throwIllegalStateException("visitSubtreeIf called on an unattached node")
        }
        // The walk begins below chainNode, so chainNode itself is never added; when its chain has
        // no next node, the walk starts from its layout node's children.
        val stack = MutableVector<Modifier.Node>()
        val child = chainNode.node.child
        if (child == null) {
            stack.addLayoutNodeChildren(chainNode.node)
        } else {
            stack.add(child)
        }
        // Depth-first: each popped entry starts a chain that is scanned node by node, and then its
        // layout children are pushed, with the first child ending on top so it is popped first.
        stackLoop@ while (stack.isNotEmpty()) {
            val subtreeRoot = stack.removeAt(stack.size - 1)
            if ((subtreeRoot.aggregateChildKindSet and mask) != 0) {
                var current: Modifier.Node? = subtreeRoot
                while (current != null) {
                    if ((current.kindSet and mask) != 0) {
                        var p: Modifier.Node? = current
                        var deferredPending: MutableVector<Modifier.Node>? = null
                        while (p != null) {
                            if (p is ModifierLocalModifierNode) {
                                val localNode = p
                                if (localNode is BackwardsCompatNode) {
                                    if (localNode.element is ModifierLocalConsumer) {
                                        if (localNode.readValues.contains(filter)) {
                                            result.add(localNode)
                                        }
                                    }
                                }
                                // A node that provides the local again shadows it for everything
                                // after it. continue@stackLoop skips the rest of this chain and
                                // the layout-children push at the bottom of the loop. Example: in
                                // chain X then Y, where X reads the filter and Y provides it, X is
                                // added and nothing after Y is visited.
                                if (!localNode.providedValues.contains(filter)) {
                                    // No match, continue
                                } else {
                                    // Skip subtree
                                    continue@stackLoop
                                }
                            } else if ((p.kindSet and mask) != 0 && p is DelegatingNode) {
                                // A delegating node with the locals bit is expanded. With exactly
                                // one matching delegate, p becomes that delegate and is checked
                                // next. With two or more, all matching delegates go to
                                // deferredPending and are popped last first. With none, p comes
                                // from deferredPending or ends as null.
                                var count = 0
                                var delegate = p.delegate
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
                                if (count == 1) continue
                            }
                            // An empty or absent deferred stack yields null, which ends the check
                            // of this node and moves on to current.child.
                            p = deferredPending.pop()
                        }
                    }
                    current = current.child
                }
            }
            stack.addLayoutNodeChildren(subtreeRoot)
        }
    }

    /**
     * Queues a node whose subtree reads wrapper; the walk runs later, and only if the node is
     * still attached.
     */
    fun addNode(trackedNode: BackwardsCompatNode, wrapper: ModifierLocal<*>) {
        nodes.add(trackedNode)
        nodeFilters.add(wrapper)
        scheduleInvalidation()
    }

    /**
     * Registers at most one listener per pass; applyInvalidations resets the flag, so later adds
     * register a new one.
     */
    fun scheduleInvalidation() {
        if (!scheduled) {
            scheduled = true
            owner.registerOnEndApplyChangesListener { applyInvalidations() }
        }
    }

    /**
     * Keeps filterNode's layout node, whose chain head is walked later instead of the node itself.
     */
    fun addModifiedNode(filterNode: BackwardsCompatNode, wrapper: ModifierLocal<*>) {
        pendingModifiers.add(filterNode.requireLayoutNode())
        pendingFilters.add(wrapper)
        scheduleInvalidation()
    }

    fun applyInvalidations() {
        // Reset before anything else, and both queues are cleared before the consumer updates. Adds made
        // during those calls schedule a fresh pass.
        scheduled = false
        // A set, so a node reached from several queued entries is updated only once.
        val tracked = HashSet<BackwardsCompatNode>()
        // Each pending entry stores a layout node, so the walk starts from its chain head as found
        // at apply time, and entries whose head is detached are dropped.
        val pendingCount = pendingModifiers.size
        if (pendingCount > 0) {
            var i = 0
            while (i < pendingCount) {
                val modifier = pendingModifiers[i]
                val pendingFilter = pendingFilters[i]
                if (modifier.nodes.head.isAttached) {
                    collectMatchingNodes(modifier.nodes.head, pendingFilter, tracked)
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
        // Updates run in HashSet iteration order, not in tree order.
        val iterator = tracked.iterator()
        while (iterator.hasNext()) {
            iterator.next().updateModifierLocalConsumer()
        }
    }

    /**
     * Feeds the same queue as addNode.
     */
    fun addAttachedNode(trackedNode: BackwardsCompatNode, wrapper: ModifierLocal<*>) {
        nodes.add(trackedNode)
        nodeFilters.add(wrapper)
        scheduleInvalidation()
    }

    /** Pushes the chain heads of the node's layout-node children, last child first. */
    private fun MutableVector<Modifier.Node>.addLayoutNodeChildren(node: Modifier.Node) {
        node.requireLayoutNode()._children.forEachReversed { add(it.nodes.head) }
    }

    /**
     * Returns null for a missing or empty stack instead of throwing, which is how the per-node
     * check ends.
     */
    private fun MutableVector<Modifier.Node>?.pop(): Modifier.Node? =
        if (this == null || isEmpty()) null else removeAt(size - 1)
}
