/*
 * Holds the fixed modal choices for the guest registration page and reports the start of
 * registration to the analytics use case.
 */
package jp.co.telvabex.presenter.page.route.guest

import androidx.lifecycle.ViewModel

import jp.co.telvabex.usecase.AnalyticsEvent
import jp.co.telvabex.usecase.MetapsAnalyticsUsecase
import jp.co.telvabex.usecase.MetapsAnalyticsUsecaseImpl

class EncourageRegistrationPageViewModel(
    private val metapsAnalyticsUsecase: MetapsAnalyticsUsecase = MetapsAnalyticsUsecaseImpl()
) : ViewModel() {
    /**
     * Each pair is a key and its Japanese label, and the picker receives them in this list order.
     */
    val choicesForModal = listOf(
        Pair("howto", "使い方"),
        Pair("about", "アプリについて"),
        Pair("cancel", "キャンセル")
    )

    fun trackRegisterEvent(){
        metapsAnalyticsUsecase.trackRegisterEvent(AnalyticsEvent.Register.RegisterStart)
    }
}
