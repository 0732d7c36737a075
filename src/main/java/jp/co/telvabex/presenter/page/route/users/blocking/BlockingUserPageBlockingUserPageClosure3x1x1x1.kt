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

        if (dataArray != null) {
            for (data in dataArray) {
                listScope.item {
                    UserListCell(
                        userSummary = data.first,
                        blocking = data.second,
                        onTapButton = onTapButton,
                        iconIdBlocking = R.drawable.btn_block,
                        iconIdNotBlocking = R.drawable.btn_unblock,
                    )
                }
            }
        }
    }
}
