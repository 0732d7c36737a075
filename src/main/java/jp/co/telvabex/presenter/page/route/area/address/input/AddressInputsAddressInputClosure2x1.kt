package jp.co.telvabex.presenter.page.route.area.address.input

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

// Scrolls the address list back to its first item.
internal class AddressInputsAddressInputClosure2x1(
    private val lazyListState: LazyListState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The scope argument is unused; scrollToItem jumps there instantly, without animation.
        lazyListState.scrollToItem(0)
    }
}
