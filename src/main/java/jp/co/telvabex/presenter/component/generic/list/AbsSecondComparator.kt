/*
 * Orders Int pairs by the magnitude of their second element, so (0, -3) sorts after (0, 2).
 */
package jp.co.telvabex.presenter.component.generic.list

import kotlin.math.abs

class AbsSecondComparator<T> : Comparator<Any> {
    override fun compare(a: Any, b: Any): Int {
        return compareValues(
            abs((a as Pair<Int, Int>).second),
            abs((b as Pair<Int, Int>).second)
        )
    }
}
