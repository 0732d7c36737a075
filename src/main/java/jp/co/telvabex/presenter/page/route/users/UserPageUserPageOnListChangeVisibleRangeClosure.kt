/*
 * A visible-range callback that ignores the given IntRange and does nothing.
 */
package jp.co.telvabex.presenter.page.route.users

import kotlin.ranges.IntRange

internal object UserPageUserPageOnListChangeVisibleRangeClosure : (IntRange) -> Unit {
    override fun invoke(it: IntRange) = Unit
}
