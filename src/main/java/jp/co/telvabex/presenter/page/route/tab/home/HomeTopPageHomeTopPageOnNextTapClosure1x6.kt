package jp.co.telvabex.presenter.page.route.tab.home

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

//scroll the map's post list back to the top
class HomeTopPageHomeTopPageOnNextTapClosure1x6 constructor(
    private val mapLazyListState: LazyListState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Jumps to item 0 at once, with no animation and no offset, from any position.
        mapLazyListState.scrollToItem(0)
    }
}
