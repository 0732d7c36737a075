/*
 * Wraps flow so each upstream value is replaced by the captured route; when route is null, nothing
 * is emitted.
 */
package jp.co.telvabex.presenter.page.route.tab.my

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MyTabPageMyTabPageInvokeSuspendInlinedMapNotNullClosure1x1(
    private val flow: Flow<String>,
    private val route: String?
) :
    Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(NotNullRouteCollector(collector = collector, route = route))
    }
}
