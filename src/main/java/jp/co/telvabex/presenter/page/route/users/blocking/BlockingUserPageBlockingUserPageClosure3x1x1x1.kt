/*
 * Fills a lazy list with one UserListCell for each blocked user held in State, and passes the tap
 * callback to every cell unchanged.
 */
package jp.co.telvabex.presenter.page.route.users.blocking

import androidx.compose.foundation.lazy.LazyListScope
import jp.co.telvabex.R
import jp.co.telvabex.presenter.component.generic.list.UserListCell

internal class BlockingUserPageBlockingUserPageClosure3x1x1x1(
    private val state: State,
    private val onTapButton: (userId: String) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(
        listScope: LazyListScope,
    ) {
        val dataArray = state.blockUsers

        // A null blockUsers adds no items, so the list stays empty until the data is set.
        if (dataArray != null) {
            for (data in dataArray) {
                listScope.item {
                    // The Boolean in each pair becomes active, and the cell receives both button
                    // drawables.
                    UserListCell(
                        user = data.first,
                        active = data.second,
                        onTapButton = onTapButton,
                        activeButtonDrawableId = R.drawable.btn_block,
                        negativeButtonDrawableId = R.drawable.btn_unblock,
                    )
                }
            }
        }
    }
}
