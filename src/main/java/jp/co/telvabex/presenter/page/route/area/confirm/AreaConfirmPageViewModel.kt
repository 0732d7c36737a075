/*
 * View model for the area confirmation page. It validates an area and picks one of three save
 * requests through the area use case, depending on whether the area is new, editable or neither.
 * It also maps form answers and area counts to analytics labels, and builds the map marker.
 * Registration is handed to a closure object that receives the page State, this view model, a
 * disposable container, a coroutine scope and the nav controller. Errors are logged as app
 * exceptions before reaching the default handler.
 */
package jp.co.telvabex.presenter.page.route.area.confirm

import androidx.lifecycle.ViewModel
import androidx.navigation.NavController
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineScope
import io.reactivex.rxjava3.core.Single
import jp.co.telvabex.constant.DefaultLatLng
import jp.co.telvabex.error.defaultErrorHandler
import jp.co.telvabex.model.dataclass.generic.AreaDataClass
import jp.co.telvabex.model.entity.AreaEntity
import jp.co.telvabex.presenter.component.generic.AreaMapMarker
import jp.co.telvabex.repository.webapi.mypage.AreaRadiusApi
import jp.co.telvabex.repository.webapi.top.AreasApi
import jp.co.telvabex.usecase.AnalyticsEvent
import jp.co.telvabex.usecase.AreaUsecase
import jp.co.telvabex.usecase.AreaUsecaseImpl
import jp.co.telvabex.usecase.FAUsecase
import jp.co.telvabex.usecase.FAUsecaseImpl
import jp.co.telvabex.usecase.LogEvent
import jp.co.telvabex.usecase.MetapsAnalyticsUsecase
import jp.co.telvabex.usecase.MetapsAnalyticsUsecaseImpl

class AreaConfirmPageViewModel(
    val routeToBeBack: String? = null,
    private val areaUsecase: AreaUsecase = AreaUsecaseImpl(),
    private val metapsAnalyticsUsecase: MetapsAnalyticsUsecase = MetapsAnalyticsUsecaseImpl(),
    private val fAUsecase: FAUsecase = FAUsecaseImpl()
): ViewModel() {
    /**
     * An empty string means valid. The name check runs first, so an empty name with radius 0
     * reports the name message. A null area skips the name branch, because its name is null rather
     * than empty, then fails the radius check since the radius defaults to 0.
     */
    val validate = { area: AreaDataClass? ->
        when {
            area?.name == "" -> "エリア名を入力してください"
            (area?.radius ?: 0) == 0 -> "エリア範囲を大きくしてください"
            else -> ""
        }
    }
    /**
     * Every branch maps the response to Unit, so callers learn only success or failure.
     */
    fun putArea(area: AreaDataClass): Single<Unit> {
        if (area.id == null) {
            return areaUsecase.createArea(AreasApi.Post.Request(area)).map { }
        }
        if (area.isEditable()) {
            return areaUsecase.updateArea(AreasApi.Put.Request(area)).map { }
        }
        // Reached only for an existing area that is not editable: just its name and radius are
        // sent, keyed by its id.
        return areaUsecase.updateAreaRadius(area.id, AreaRadiusApi.Put.Request(
            AreaRadiusApi.Put.Request.Data(
                area.name,
                area.radius
            )
        )).map {  }
    }

    /**
     * Builds the closure and invokes it at once, so each call starts a fresh registration.
     */
    internal fun registerArea(state: State, disposable: CompositeDisposable, scope: CoroutineScope, navController: NavController) =
        AreaConfirmPageAreaConfirmPageClosure2x1x3x1(state, this, disposable, scope, navController)()

    fun metapsRelationType(value: String): String {
        return when (value) {
            "residence" -> "live"
            "parents_house" -> "parents"
            "work_location" -> "work"
            else -> "other"
        }
    }

    /**
     * Answers become two-digit year codes, e.g. "over_3_year" gives "03"; any unlisted value gives
     * "no_answer".
     */
    fun metapsExperience(value: String): String {
        return when (value) {
            "less_than_1_year" -> "00"
            "over_1_year" -> "01"
            "over_3_year" -> "03"
            "over_5_year" -> "05"
            "over_10_year" -> "10"
            else -> "no_answer"
        }
    }

    /**
     * Exactly one marker with id 1. Each coordinate falls back on its own, so a latitude with a
     * null longitude keeps the latitude and uses the default longitude.
     */
    fun markers(latitude: Double?, longitude: Double?): List<AreaMapMarker> = listOf(
        AreaMapMarkerImpl(
            1,
            latitude ?: DefaultLatLng.latitude,
            longitude ?: DefaultLatLng.longitude,
            null,
            null
        )
    )

    fun readAreas(): Single<List<AreaEntity>> {
        return areaUsecase.readAreaEntities()
    }

    // analytics
    fun setAttribute(key: String, value: String) {
        metapsAnalyticsUsecase.setAttribute(key, value)
    }

    fun trackEventWithCategory(key: String, event: String) {
        metapsAnalyticsUsecase.trackEventWithCategory(key, event)
    }

    fun trackGuestEvent(event: AnalyticsEvent.Guest): Single<Unit> {
        return metapsAnalyticsUsecase.trackGuestEvent(event)
    }

    /**
     * Logging runs before the default handler, so the exception is recorded even if the handler
     * rethrows.
     */
    fun handleError(t: Throwable) {
        fAUsecase.log(LogEvent.AppException(reason = t.toString()))
        defaultErrorHandler(t)
    }

    /**
     * Size 1 gives myarea2 and size 2 gives myarea3; 0, 3 or any other value falls back to
     * myarea1. The same rule applies to metapsAreaYear.
     */
    fun metapsAreaType(size: Int): String {
        return when (size) {
            1 -> "myarea2_type"
            2 -> "myarea3_type"
            else -> "myarea1_type"
        }
    }

    fun metapsAreaYear(size: Int): String {
        return when (size) {
            1 -> "myarea2_year"
            2 -> "myarea3_year"
            else -> "myarea1_year"
        }
    }

    class AreaMapMarkerImpl(
        override val id: Int,
        override val latitude: Double,
        override val longitude: Double,
        override val resourceId: Int?,
        override val hasBatch: Boolean?,
    ): AreaMapMarker
}
