/*
 * Returns routePathState's current value on each call, so callers see the latest stored route.
 */
package jp.co.telvabex.presenter.page.route.tab.my

import androidx.compose.runtime.MutableState

class MyTabPageMyTabPageClosure1x3(private val routePathState: MutableState<String>) : () -> String {
    override fun invoke(): String {
        return routePathState.value
    }
}
