/*
 * Passes the user id and events to the analytics repository, changing only ViewPosts events before
 * they are logged.
 */
package jp.co.telvabex.usecase

import jp.co.telvabex.repository.FARepository
import jp.co.telvabex.repository.FARepositoryImpl

class FAUsecaseImpl(
    private val fARepo: FARepository = FARepositoryImpl(),
) : FAUsecase {

    override fun setUserId(userId: String?) {
        fARepo.setUserId(userId)
    }

    override fun log(event: LogEvent) {
        if (event is LogEvent.ViewPosts) {
            // ViewPosts events with display_time below 1.0 are dropped. Others are rebuilt with
            // display_time times 1000, so 2.5 becomes 2500.
            if (1.0 <= event.display_time) {
                // ミリ秒に変換
                val convertEvent = LogEvent.ViewPosts(
                    user_id = event.user_id,
                    post_id = event.post_id,
                    display_time = event.display_time * 1000,
                )
                fARepo.log(convertEvent)
            }
        } else {
            fARepo.log(event)
        }
    }

}
