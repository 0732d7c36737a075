/*
 * Chooses which master-data query supplies the report reasons for the modal, and returns a Single
 * that the caller subscribes to. It also sends errors first to logging and then to the default
 * handler.
 */
package jp.co.telvabex.presenter.page.modal

import androidx.lifecycle.ViewModel

import io.reactivex.rxjava3.core.Single

import jp.co.telvabex.error.defaultErrorHandler
import jp.co.telvabex.model.dataclass.generic.MasterTypeDataClass
import jp.co.telvabex.usecase.FAUsecase
import jp.co.telvabex.usecase.FAUsecaseImpl
import jp.co.telvabex.usecase.LogEvent
import jp.co.telvabex.usecase.MasterDataUsecase
import jp.co.telvabex.usecase.MasterDataUsecaseImpl

/**
 * Both usecases default to their Impl classes, so callers can pass other implementations.
 */
class ReportModalDrawerViewModel(
    private val masterDataUsecase: MasterDataUsecase = MasterDataUsecaseImpl(),
    private val fAUsecase: FAUsecase = FAUsecaseImpl()
): ViewModel() {

    fun fetchReportTypes(reportType: ReportType): Single<List<MasterTypeDataClass>> =
        when(reportType) {
            ReportType.Post -> masterDataUsecase.fetchPostReportTypes()
            ReportType.User -> masterDataUsecase.fetchUserReportTypes()
            ReportType.Comment -> masterDataUsecase.fetchCommentReportTypes()
        }

    /**
     * Logs the throwable's toString text first, then hands the same throwable to the default
     * handler.
     */
    fun handleError(t: Throwable) {
        fAUsecase.log(LogEvent.AppException(reason = t.toString()))
        defaultErrorHandler(t)
    }
}
