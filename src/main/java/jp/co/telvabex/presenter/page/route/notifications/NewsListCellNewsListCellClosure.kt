/*
 * Handles a tap on a news list cell by writing the tapped notice to Timber's debug log and doing
 * nothing else.
 */
package jp.co.telvabex.presenter.page.route.notifications

import jp.co.telvabex.model.dataclass.generic.NoticeHistoryDataClass
import timber.log.Timber

internal object NewsListCellNewsListCellClosure : (NoticeHistoryDataClass) -> Unit {
    override fun invoke(notice: NoticeHistoryDataClass) {
        Timber.d("onTapNewsListCell:${notice}")
    }
}
