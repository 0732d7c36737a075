/*
 * Bundles app-wide UI state into one immutable value, so a change is made by copying it with new
 * fields rather than by mutating it.
 */
package jp.co.telvabex.state

import androidx.compose.material.BottomDrawerState
import androidx.compose.material.BottomDrawerValue
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Density
import androidx.navigation.NavHostController
import jp.co.telvabex.enumclass.DeepLinkNavType
import jp.co.telvabex.enumclass.MetapsPayloadType
import jp.co.telvabex.enumclass.NewsType
import kotlinx.coroutines.CoroutineScope

/**
 * Every field has a default, so AppState() is a usable starting state: not loading, no dialog,
 * empty drawer content, and a closed drawer built with density 1.
 */
data class AppState(
    val isLoading: Boolean = false,
    val isRequiredUpdate: Boolean = false,
    val rootNav: NavHostController? = null,
    val scope: CoroutineScope? = null,
    val notificationNewsType: NewsType? = null,
    val metapsPayloadType: MetapsPayloadType? = null,
    val deepLinkNavType: DeepLinkNavType? = null,
    val drawer: @Composable () -> Unit = {},
    val drawerState: BottomDrawerState = BottomDrawerState(BottomDrawerValue.Closed, Density(1f)),
    val showingDialog: Boolean = false,
    val dialogTitle: String = "",
    val dialogMessage: String = "",
)
