package jp.co.telvabex.presenter.page.route.tab.my

import kotlinx.coroutines.flow.FlowCollector

// Forwards the captured route for every upstream value; nothing is emitted while the route is null.
class NotNullRouteCollector<T>(
    private val collector: FlowCollector<String>,
    private val route: String?
) :
    FlowCollector<T> {
    /**
     * The upstream value itself is ignored; only its arrival triggers an emission.
     */
    override suspend fun emit(value: T) {
        route?.let { collector.emit(it) }
    }
}
