/*
 * Navigates navController to each route string emitted by the flow it collects, in the order
 * received.
 */
package jp.co.telvabex.presenter.page.route.tab.my

import androidx.navigation.NavHostController

import kotlinx.coroutines.flow.FlowCollector

class MyTabPageMyTabPageClosure1x5(private val navController: NavHostController) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        navController.navigate(value)
    }
}
