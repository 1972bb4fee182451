/*
 * Implements the measuring and intrinsic callbacks of e0_2 over a list of children. The
 * AnimatedContentTransitionScopeImpl held in a supplies the alignment through g() and receives the
 * chosen size through l. Each of the four intrinsic callbacks returns the largest per-child value,
 * or 0 for an empty list. e measures the flagged children in a first pass and the rest in a
 * second. It then picks the container size according to h0() and places every child at an offset
 * computed from a.g().
 */
package androidx.compose.animation

import androidx.compose.ui.layout.s_2
import h3.p_2
import h3.t_2
import h3.v_2
import j2.c0_2
import j2.e0_2
import j2.f0_2
import j2.g0_2
import j2.l_2
import j2.m_2

/**
 * Measure policy for animated content. Children marked as target in their parent data are
 * measured first; while looking ahead the layout takes the size of the last such child,
 * otherwise the widest and tallest measured children set the size. Each child is placed
 * aligned inside that size.
 */
internal class b_2(
    @get:JvmName("b") val a: AnimatedContentTransitionScopeImpl<*>
) : e0_2 {
    /**
     * Seeds the maximum with list[0].V(i), so the loop starts at index 1; an empty list returns 0
     * before any child is read.
     */
    override fun c(
        measureScope: m_2,
        list: List<l_2>,
        i: Int
    ): Int {
        if (list.isEmpty()) {
            return 0
        }
        var maxValue = list[0].V(i)
        val lastIndex = list.lastIndex
        for (i2 in 1..lastIndex) {
            val value = list[i2].V(i)
            if (value > maxValue) {
                maxValue = value
            }
        }
        return maxValue
    }

    /**
     * Uses the same maximum scheme as c, but over d0(i).
     */
    override fun h(
        measureScope: m_2,
        list: List<l_2>,
        i: Int
    ): Int {
        if (list.isEmpty()) {
            return 0
        }
        var maxValue = list[0].d0(i)
        val lastIndex = list.lastIndex
        for (i2 in 1..lastIndex) {
            val value = list[i2].d0(i)
            if (value > maxValue) {
                maxValue = value
            }
        }
        return maxValue
    }

    override fun e(
        measureScope: androidx.compose.ui.layout.l_2,
        list: List<c0_2>,
        constraints: Long
    ): f0_2 {
        // Holds one slot per child, kept in the same order as list; across the two passes each
        // child gets exactly one j0 call.
        val placeable = arrayOfNulls<s_2>(list.size)
        var targetConstraints = t_2.b.a()
        val size = list.size
        for (i in 0 until size) {
            val measurable = list[i]
            // Only a child whose L() is an a_2 with g() true counts here; any other parent data,
            // or a null g(), leaves the child for the second pass.
            val targetState = (measurable.L() as? AnimatedContentTransitionScopeImpl.a_2)?.g()
            if (targetState != null && targetState) {
                val s = measurable.j0(constraints)
                // Packs M0 into the upper 32 bits and D0 into the lower 32 bits; if several
                // children are flagged, the last one wins. For example, 100 and 40 give (100 shl
                // 32) or 40.
                targetConstraints = t_2.c((s.M0().toLong() shl 32) or (s.D0().toLong() and 4294967295L))
                placeable[i] = s
            }
        }
        // Measures every child the first pass skipped, using the same constraints, so no slot
        // stays null afterwards.
        for (i in list.indices) {
            val measurable = list[i]
            val index = placeable[i]
            if (index == null) {
                placeable[i] = measurable.j0(constraints)
            }
        }
        // When h0() is true, the size is unpacked from targetConstraints: shr 32 recovers the
        // first value and the low-32-bit mask the second, giving 100 and 40 for the packing
        // example.
        val contentWidth = if (measureScope.h0()) {
            (targetConstraints shr 32).toInt()
        } else {
            // Otherwise the largest M0 and the largest D0 are taken separately and may come from
            // different children, so sizes 100x40 and 80x60 give 100 by 60; an empty list yields
            // 0.
            placeable.maxByOrNull { it?.M0() ?: 0 }?.M0() ?: 0
        }
        val contentHeight = if (measureScope.h0()) {
            (targetConstraints and 4294967295L).toInt()
        } else {
            placeable.maxByOrNull { it?.D0() ?: 0 }?.D0() ?: 0
        }
        // Passes the chosen size to a, packed the same way, but only when h0() is false.
        if (!measureScope.h0()) {
            a.l(t_2.c((contentWidth.toLong() shl 32) or (contentHeight.toLong() and 4294967295L)))
        }
        return g0_2.b(
            measureScope,
            contentWidth,
            contentHeight,
            null,
            { placementScope: s_2.a_2 ->
                for (measurable in placeable) {
                    if (measurable == null) {
                        continue
                    }
                    // Asks a.g() for an offset of this child's packed size within the packed
                    // container size, in Ltr direction; the container value has the same layout,
                    // with only the OR operands swapped.
                    val alignment = a.g().a(
                        t_2.c(
                            (measurable.M0().toLong() shl 32) or (measurable.D0().toLong() and 4294967295L)
                        ),
                        t_2.c(
                            (contentHeight.toLong() and 4294967295L) or (contentWidth.toLong() shl 32)
                        ),
                        v_2.Ltr
                    )
                    // Places the child at the two components of the offset, read through p_2.g and
                    // p_2.h, with 0 as the float argument.
                    s_2.a_2.K(
                        placementScope,
                        measurable,
                        p_2.g(alignment),
                        p_2.h(alignment),
                        0.0f,
                        4,
                        null
                    )
                }
            },
            4,
            null
        )
    }

    /**
     * Returns the maximum of B(i) over the children, or 0 when there are none.
     */
    override fun a(
        measureScope: m_2,
        list: List<l_2>,
        i: Int
    ): Int {
        if (list.isEmpty()) {
            return 0
        }
        var maxValue = list[0].B(i)
        val lastIndex = list.lastIndex
        for (i2 in 1..lastIndex) {
            val value = list[i2].B(i)
            if (value > maxValue) {
                maxValue = value
            }
        }
        return maxValue
    }

    /**
     * Returns the maximum of e0(i) over the children, or 0 when there are none.
     */
    override fun f(
        measureScope: m_2,
        list: List<l_2>,
        i: Int
    ): Int {
        if (list.isEmpty()) {
            return 0
        }
        var maxValue = list[0].e0(i)
        val lastIndex = list.lastIndex
        for (i2 in 1..lastIndex) {
            val value = list[i2].e0(i)
            if (value > maxValue) {
                maxValue = value
            }
        }
        return maxValue
    }
}
