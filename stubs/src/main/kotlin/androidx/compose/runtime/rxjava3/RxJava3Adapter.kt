// Stand-in for androidx.compose.runtime:runtime-rxjava3, which the registry does not serve:
// the one adapter the app calls (Single -> Compose State), subscribed while in composition.
package androidx.compose.runtime.rxjava3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import io.reactivex.rxjava3.core.Single

/**
 * The initial value must be a non-null T here; the library accepts a supertype, null included.
 */
@Composable
fun <T : Any> Single<T>.subscribeAsState(initial: T): State<T> {
    val state = remember { mutableStateOf(initial) }
    DisposableEffect(this) {
        val disposable = subscribe { value -> state.value = value }
        onDispose { disposable.dispose() }
    }
    return state
}
