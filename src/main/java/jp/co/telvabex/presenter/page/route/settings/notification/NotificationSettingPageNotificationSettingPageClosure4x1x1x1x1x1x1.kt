/*
 * Handles a notification switch being flipped. It writes the new value into the shared State,
 * recomputes the all-stop flag from the three individual flags, and then sends the whole config to
 * the server through the view model.
 */
package jp.co.telvabex.presenter.page.route.settings.notification

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo

import timber.log.Timber

internal class NotificationSettingPageNotificationSettingPageClosure4x1x1x1x1x1x1(
    private val item: NotificationConfigType,
    private val state: State,
    private val viewModel: NotificationSettingPageViewModel,
    private val compositeDisposable: CompositeDisposable
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        // Announcement and AllStop change no field here, but the flag recomputation and the upload
        // below still run for them.
        when (item) {
            NotificationConfigType.Followed -> state.noticeConfig =
                state.noticeConfig.copy(follow = checked)
            NotificationConfigType.PostedByFollowingUser -> state.noticeConfig =
                state.noticeConfig.copy(followeePost = checked)
            NotificationConfigType.Comment -> state.noticeConfig =
                state.noticeConfig.copy(comment = checked)
            else -> {
            }
        }
        // The first flag is set only when every individual notice is off
        state.noticeConfig = state.noticeConfig.copy(
            allStop = state.noticeConfig.follow != true &&
                    state.noticeConfig.followeePost != true &&
                    state.noticeConfig.comment != true
        )
        // The local state has already changed before the upload starts. If the upload fails, the
        // state is not rolled back and the error only goes to handleError. Adding the subscription
        // to compositeDisposable lets the page cancel the request when it leaves composition.
        viewModel
            .updatePushNotice(state.noticeConfig)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { Timber.d("Push Notice Config Updated") },
                { viewModel.handleError(it) }
            )
            .addTo(compositeDisposable)
    }

}
