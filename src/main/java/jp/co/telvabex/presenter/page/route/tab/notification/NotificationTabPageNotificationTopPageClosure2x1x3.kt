/*
 * Forwards each visible index range it receives to the onListScroll callback, which ends the
 * scroll-tracking flow chain.
 */
package jp.co.telvabex.presenter.page.route.tab.notification

import kotlinx.coroutines.flow.FlowCollector

class NotificationTabPageNotificationTopPageClosure2x1x3(private val onListScroll: (IntRange) -> Unit) :
    FlowCollector<IntRange> {
    override suspend fun emit(value: IntRange) {
        onListScroll(value)
    }
}
