/*
 * Holds coroutine context elements as a left-nested chain. Each node has one element, with
 * everything added before it on its left, and the chain ends in a lone element. Lookup, removal,
 * size and equality walk that chain from the newest element leftward, while fold visits the oldest
 * element first.
 */
package app.coroutine

import java.io.Serializable
import util.function.BinaryFunction

internal class CombinedContext(
    private val element: ContextElement,
    private val left: CoroutineContext,
) : CoroutineContext, Serializable {
    /**
     * Checks each node's element for the key, newest first; at the left end the lone element
     * answers, returning null if its key differs.
     */
    override fun get(key: ContextKey): ContextElement? {
        var cur: CoroutineContext = this
        while (true) {
            cur as CombinedContext
            cur.element.get(key)?.let { return it }
            val next = cur.left
            if (next !is CombinedContext) return next.get(key)
            cur = next
        }
    }

    override fun fold(initial: Any?, operation: BinaryFunction): Any? =
        operation.apply(left.fold(initial, operation), element)

    // Each element of context is folded in by ContextFold, so it replaces one with the same key.
    override fun plus(context: CoroutineContext): CoroutineContext =
        if (context === EmptyCoroutineContext.INSTANCE) this
        else context.fold(this, ContextFold.CONTEXT_FOLD) as CoroutineContext

    /**
     * Removing a key drops its node. If nothing changed further left, this node is returned as is,
     * and a left that shrank to empty leaves just the element.
     */
    override fun minusKey(key: ContextKey): CoroutineContext {
        element.get(key)?.let { return left }
        val newLeft = left.minusKey(key)
        return when {
            newLeft === left -> this
            newLeft === EmptyCoroutineContext.INSTANCE -> element
            else -> CombinedContext(element, newLeft)
        }
    }

    // Number of elements in this chain; the innermost left is a single element.
    private fun size(): Int {
        var cur = this
        // Starts at 2 because the last node's left is itself one element: a chain A+B has one node
        // and size 2.
        var size = 2
        while (true) {
            cur = cur.left as? CombinedContext ?: return size
            size++
        }
    }

    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    /**
     * Equal when both chains hold the same number of elements and each element here is found in
     * other under its key, so order does not matter.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CombinedContext) return false
        if (other.size() != size()) return false
        var cc = this
        while (true) {
            if (other[cc.element.key] != cc.element) return false
            val next = cc.left
            if (next !is CombinedContext) {
                next as ContextElement // A left that is not combined is a single element
                return other[next.key] == next
            }
            cc = next
        }
    }

    override fun toString(): String =
        "[" + fold("", ContextFold.STRING_FOLD) + "]"
}
