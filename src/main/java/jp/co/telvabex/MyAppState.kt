/*
 * Holds the UI flags that the scaffold reads, each as Compose observable state. Every property
 * starts from the matching field of the global store's state, cast to AppState. The cast throws if
 * the store holds another type.
 */
package jp.co.telvabex

import androidx.compose.material.BottomDrawerState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import jp.co.telvabex.state.AppState
import jp.co.telvabex.state.store

//region AppState
internal class MyAppState {
    /**
     * Assigning any of these properties recomposes the composables that read it.
     */
    var isLoading: Boolean by mutableStateOf((store.state as AppState).isLoading)
    var isRequiredUpdate: Boolean by mutableStateOf((store.state as AppState).isRequiredUpdate)
    var drawer: @Composable () -> Unit by mutableStateOf((store.state as AppState).drawer)
    /**
     * Code that reads this property must opt in to the experimental Material API, as the scaffold
     * closure does.
     */
    @ExperimentalMaterialApi
    var drawerState: BottomDrawerState by mutableStateOf((store.state as AppState).drawerState)
    var showingDialog: Boolean by mutableStateOf((store.state as AppState).showingDialog)
    /**
     * Like every field here, it is read from the store once, when the instance is created.
     */
    var dialogTitle: String by mutableStateOf((store.state as AppState).dialogTitle)
    var dialogMessage: String by mutableStateOf((store.state as AppState).dialogMessage)
}
//endregion AppState
