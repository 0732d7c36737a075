/*
 * Defines a closed set of actions, so a when over Action can cover every case exhaustively;
 * objects carry no data, while data classes hold a value such as a navigation controller,
 * coroutine scope, optional payload type, drawer state or content, route or dialog text.
 */
package jp.co.telvabex.state

import androidx.compose.material.BottomDrawerState
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

import jp.co.telvabex.enumclass.DeepLinkNavType
import jp.co.telvabex.enumclass.MetapsPayloadType
import jp.co.telvabex.enumclass.NewsType

import kotlinx.coroutines.CoroutineScope

sealed class Action {
    object SetLoading : Action()
    object ClearLoading : Action()
    object RequireUpdate : Action()
    data class SetRootNav(val rootNav: NavHostController) : Action()
    data class SetScope(val scope: CoroutineScope) : Action()
    data class SetSNSPayload(val newsType: NewsType?) : Action()
    data class SetMetapsPayload(val type: MetapsPayloadType?) : Action()
    data class SetDeepLinkNavType(val navType: DeepLinkNavType?) : Action()
    data class SetBottomDrawerState(val state: BottomDrawerState) : Action()
    /**
     * Lambdas compare by identity, so two such actions are equal only with the same drawer
     * instance.
     */
    data class OpenModalBottomDrawer(val drawer: @Composable () -> Unit) : Action()
    data class ExpandModalBottomDrawer(val drawer: @Composable () -> Unit) : Action()
    object CloseModalBottomDrawer : Action()
    data class Navigate(val route: String) : Action()
    data class ShowDialog(val title: String, val message: String) : Action()
    object DismissDialog : Action()
}
