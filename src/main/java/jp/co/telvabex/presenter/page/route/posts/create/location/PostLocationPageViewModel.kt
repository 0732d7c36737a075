/*
 * Backs the post-location screen by passing area reads, the selected area id, profile-derived
 * member type and analytics events through to use cases and a repository, returning RxJava Single
 * or Observable streams for the screen to subscribe to. It also does a distance check for map
 * circles, gives a fallback area label and handles errors.
 */
package jp.co.telvabex.presenter.page.route.posts.create.location

import androidx.lifecycle.ViewModel

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

import jp.co.telvabex.enumclass.MemberType
import jp.co.telvabex.error.defaultErrorHandler
import jp.co.telvabex.model.entity.AreaEntity
import jp.co.telvabex.repository.AreaRepository
import jp.co.telvabex.repository.AreaRepositoryImpl
import jp.co.telvabex.usecase.AnalyticsEvent
import jp.co.telvabex.usecase.AreaUsecase
import jp.co.telvabex.usecase.AreaUsecaseImpl
import jp.co.telvabex.usecase.FAUsecase
import jp.co.telvabex.usecase.FAUsecaseImpl
import jp.co.telvabex.usecase.LogEvent
import jp.co.telvabex.usecase.MetapsAnalyticsUsecase
import jp.co.telvabex.usecase.MetapsAnalyticsUsecaseImpl
import jp.co.telvabex.usecase.ProfileUsecase
import jp.co.telvabex.usecase.ProfileUsecaseImpl

class PostLocationPageViewModel(
  private val areaUsecase: AreaUsecase = AreaUsecaseImpl(),
  private val metapsAnalyticsUsecase: MetapsAnalyticsUsecase = MetapsAnalyticsUsecaseImpl(),
  private val fAUsecase: FAUsecase = FAUsecaseImpl(),
  private val areaRepo: AreaRepository = AreaRepositoryImpl(),
  private val profileUsecase: ProfileUsecase = ProfileUsecaseImpl(),
): ViewModel() {
  fun readAreaEntities(): Single<List<AreaEntity>> = areaUsecase.readAreaEntities()
  fun observeArea(): Observable<List<AreaEntity>> = areaRepo.observableLocalDB()
  fun selectedAreaId(): Int? = areaUsecase.areaId()
  /**
   * The distance is in metres and is cut down to a whole number before the strict comparison, so
   * 499.9 m against a radius of 500 gives 499 < 500, true, while 500.4 m gives 500, false.
   */
  fun isInsideCircle(fromLatLng: LatLng, toLatLng: LatLng, radius: Int): Boolean
    = SphericalUtil.computeDistanceBetween(fromLatLng, toLatLng).toInt() < radius
  /**
   * A null area gets a fixed label rather than an empty name.
   */
  fun getAreaName(area: AreaEntity?): String = area?.name ?: "エリア①"
  fun trackEngagementEvent(event: AnalyticsEvent.Engagement) = metapsAnalyticsUsecase.trackEngagementEvent(event)
  /**
   * The exception is logged as its toString text first, and only then passed to the shared default
   * handler.
   */
  fun handleError(t: Throwable) {
    fAUsecase.log(LogEvent.AppException(reason = t.toString()))
    defaultErrorHandler(t)
  }

  /**
   * A profile whose memberType is null passes an empty string to MemberType.init.
   */
  fun fetchMemberType(): Single<MemberType>
    = profileUsecase.fetchProfile().map { MemberType.init(it.memberType ?: "") }
}
