/*
 * Backs the area address page by passing area, prefecture and address lookups to AreaUsecase,
 * analytics calls to MetapsAnalyticsUsecase, and error logging to FAUsecase. The agreement flag is
 * kept in two places: the profile repository stores it, and agreedState holds a Compose copy that
 * is read once when the view model is built. setIsAgreed updates both, while setAgreed changes
 * only the in-memory copy, so a value set through setAgreed alone is lost once a new view model
 * reads the repository again.
 */
package jp.co.telvabex.presenter.page.route.area.address

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel

import io.reactivex.rxjava3.core.Single

import java.text.SimpleDateFormat

import jp.co.telvabex.error.defaultErrorHandler
import jp.co.telvabex.model.dataclass.generic.AreaDataClass
import jp.co.telvabex.model.entity.AreaEntity
import jp.co.telvabex.repository.ProfileRepository
import jp.co.telvabex.repository.ProfileRepositoryImpl
import jp.co.telvabex.usecase.AnalyticsAttributeKey
import jp.co.telvabex.usecase.AnalyticsEvent
import jp.co.telvabex.usecase.AreaUsecase
import jp.co.telvabex.usecase.AreaUsecaseImpl
import jp.co.telvabex.usecase.FAUsecase
import jp.co.telvabex.usecase.FAUsecaseImpl
import jp.co.telvabex.usecase.LogEvent
import jp.co.telvabex.usecase.MetapsAnalyticsUsecase
import jp.co.telvabex.usecase.MetapsAnalyticsUsecaseImpl
import jp.co.telvabex.util.Optional
import jp.co.telvabex.util.asOptional
import jp.co.telvabex.util.extension.convertDate
import jp.co.telvabex.constant.DefaultDisplayDateFormat
import jp.co.telvabex.constant.LocalDbDateFormat

class AreaAddressPageViewModel(
    val areaId: Int? = null,
    val routeToBeBack: String? = null,
    private val areaUsecase: AreaUsecase = AreaUsecaseImpl(),
    private val metapsAnalyticsUsecase: MetapsAnalyticsUsecase = MetapsAnalyticsUsecaseImpl(),
    private val fAUsecase: FAUsecase = FAUsecaseImpl(),
    private val profileRepository: ProfileRepository = ProfileRepositoryImpl(),
) : ViewModel() {
    fun fetchPrefectures() = areaUsecase.fetchPrefectures()

    fun fetchMapAddresses(keyword: String, prefecture: String? = null) =
        areaUsecase.fetchMapAddresses(keyword, prefecture)

    /**
     * Picks the first stored area whose id equals areaId; when no entity matches, the Optional
     * wraps null rather than the Single failing.
     */
    fun readAddress(): Single<Optional<AreaEntity?>> {
        return areaUsecase.readAreaEntities().map { entities ->
            entities.firstOrNull { it.id == areaId }.asOptional()
        }
    }

    /**
     * Turns the usecase map into a list of pairs keyed by each key's rawValue, keeping the map's
     * iteration order; relationTypes does the same.
     */
    fun experiences() =
        areaUsecase.experienceMap().toList().map { it.first.rawValue to it.second }

    fun relationTypes() =
        areaUsecase.relationTypeMap().toList().map { it.first.rawValue to it.second }

    /**
     * Parses changeableDate with convertDate's default format first and retries with
     * LocalDbDateFormat only when that returns null, then reformats the date with
     * DefaultDisplayDateFormat. A null date, or one that neither format parses, gives an empty
     * string.
     */
    fun editableDateString(area: AreaDataClass): String {
        return area.changeableDate
            ?.let {
                it.convertDate().let { date ->
                    date ?: it.convertDate(LocalDbDateFormat)
                }
            }
            ?.let {
                SimpleDateFormat(DefaultDisplayDateFormat).format(it)
            }
            .orEmpty()
    }

    fun readAreas() = areaUsecase.readAreaEntities()

    fun trackGuestEvent(event: AnalyticsEvent.Guest) =
        metapsAnalyticsUsecase.trackGuestEvent(event)

    fun setAttribute(key: AnalyticsAttributeKey, value: String) =
        metapsAnalyticsUsecase.setAttribute(key, value)

    /**
     * Takes a raw string key instead of an AnalyticsAttributeKey.
     */
    fun setAttribute(key: String, value: String) =
        metapsAnalyticsUsecase.setAttribute(key, value)

    fun trackEventWithCategory(category: String, event: String) =
        metapsAnalyticsUsecase.trackEventWithCategory(category, event)

    fun handleError(t: Throwable) {
        // Logs the throwable's string form before the default handler runs, so the log entry is
        // written even if that handler does not return.
        fAUsecase.log(
            LogEvent.AppException(
                reason = t.toString(),
            )
        )
        defaultErrorHandler(t)
    }

    // Agreement Dialog関係
    fun setIsAgreed(isAgreed: Boolean) {
        profileRepository.setIsAgreed(isAgreed)
        setAgreed(isAgreed)
    }

    private var agreedState by mutableStateOf(profileRepository.isAgreed())

    fun isAgreed() = agreedState

    fun setAgreed(isAgreed: Boolean) {
        agreedState = isAgreed
    }
}
