/*
 * Exposes a flow of (first index, count) pairs as a flow of IntRange, passing each pair through
 * IndexRangeCollector as it is collected.
 */
package jp.co.telvabex.presenter.page.route.tab.notification

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NotificationTabPageNotificationTopPageInvokeSuspendInlinedMapClosure2x1x1(private val flow: Flow<Pair<Int, Int>>) :
    Flow<IntRange> {
    override suspend fun collect(collector: FlowCollector<IntRange>) {
        // Nothing is read from the upstream flow until a downstream collector calls collect.
        flow.collect(
            IndexRangeCollector(
                collector
            )
        )
    }
}
