/*
 * Declares the area operations callers depend on: reading and replacing stored area entities,
 * fetching, creating and updating areas with the web API request types, map address and prefecture
 * lookups, and the selected area's ID and settings. Asynchronous work returns RxJava Single
 * values, while areaId, setAreaId, the limit and the lookup maps return directly.
 */
package jp.co.telvabex.usecase

import io.reactivex.rxjava3.core.Single
import jp.co.telvabex.enumclass.AreaExperience
import jp.co.telvabex.enumclass.AreaRelationType
import jp.co.telvabex.model.dataclass.generic.AreaDataClass
import jp.co.telvabex.model.entity.AreaEntity
import jp.co.telvabex.repository.webapi.first_launch.MapAddressesApi
import jp.co.telvabex.repository.webapi.mypage.AreaRadiusApi
import jp.co.telvabex.repository.webapi.top.AreasApi
import jp.co.telvabex.util.Optional

interface AreaUsecase {
    fun readAreaEntities(): Single<List<AreaEntity>>
    fun selectedArea(): Single<Optional<AreaEntity>>

    fun fetchAreas(): Single<List<AreaDataClass>>
    fun removeAllAreaEntities(): Single<Unit>
    /**
     * Takes AreaDataClass, the type fetchAreas emits, so fetched areas can be passed straight in;
     * Single<Unit> only signals completion or error.
     */
    fun insertAreaEntities(areas: List<AreaDataClass>): Single<Unit>

    fun fetchMapAddresses(keyword: String, prefecture: String?): Single<List<MapAddressesApi.Get.Response.Data.AddressData>>
    fun createArea(request: AreasApi.Post.Request): Single<AreaDataClass>
    fun updateArea(request: AreasApi.Put.Request): Single<AreaDataClass>
    /**
     * The target area is passed as areaId, separately from the request body.
     */
    fun updateAreaRadius(areaId: Int, request: AreaRadiusApi.Put.Request): Single<AreaDataClass>
    fun areaId(): Int?
    fun setAreaId(areaId: Int?)
    fun selectedAreaExperience(): Single<String>

    fun upperLimitNumberOfArea(): Int

    fun verifyEditable(area: AreaEntity): Boolean

    fun experienceMap(): Map<AreaExperience, String>
    fun relationTypeMap(): Map<AreaRelationType, String>

    fun fetchPrefectures(): Single<List<String>>
}
