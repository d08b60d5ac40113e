/*
 * Holds four integer edges and gives them value semantics written out by hand. copy builds a new
 * instance, the componentN functions return the edges in the order left, top, right, bottom, and
 * equals and hashCode both compare all four fields.
 */
package norravio.android.utils

import norravio.android.v2.ui.albumbackup.SectionProgress
import norravio.android.v2.ui.albumbackup.StringCodec

internal class Bounds(val left: Int, val top: Int, val right: Int, val bottom: Int) {
    fun getLeftEdge(): Int {
        return left
    }

    fun getTopEdge(): Int {
        return top
    }

    fun getRightEdge(): Int {
        return right
    }

    fun getBottomEdge(): Int {
        return bottom
    }

    override fun toString(): String {
        return StringCodec.decode("") + left + SectionProgress.decryptString("") + top + StringCodec.decode("") + right + SectionProgress.decryptString(
            ""
        ) + bottom + ')'
    }

    /**
     * component1 through component4 return left, top, right and bottom in that order, the same
     * order the constructor takes them.
     */
    fun component1(): Int {
        return left
    }

    fun component2(): Int {
        return top
    }

    fun component3(): Int {
        return right
    }

    fun component4(): Int {
        return bottom
    }

    /**
     * Any edge that is not passed keeps this instance's value, so copy(right = 10) changes only
     * the right edge and returns a new Bounds.
     */
    fun copy(
        left: Int = this.left,
        top: Int = this.top,
        right: Int = this.right,
        bottom: Int = this.bottom
    ): Bounds {
        return Bounds(left, top, right, bottom)
    }

    override fun hashCode(): Int {
        // Uses the usual multiply-by-31 chain, so the field order matters. For example, (0,0,0,1)
        // hashes to 1 and (0,0,1,0) hashes to 31.
        return (((Integer.hashCode(left) * 31 + Integer.hashCode(top)) * 31 + Integer.hashCode(right)) * 31 + Integer.hashCode(
            bottom
        ))
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Bounds) {
            return false
        }
        if (left != other.left) return false
        if (top != other.top) return false
        if (right != other.right) return false
        return bottom == other.bottom
    }
}
