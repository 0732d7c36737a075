/*
 * Defines the area data operations: a held area id, a local store of AreaEntity lists, and web API
 * calls for prefectures, areas, map addresses and area radius. The local store can be read once as
 * a Single or watched as an Observable, which may emit more than one list over time. Writes and
 * remote calls return Single, so each subscription yields one value or one error.
 */
package jp.co.telvabex.repository

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

import jp.co.telvabex.model.entity.AreaEntity
import jp.co.telvabex.repository.webapi.first_launch.MapAddressesApi
import jp.co.telvabex.repository.webapi.master.MasterPrefecturesApi
import jp.co.telvabex.repository.webapi.mypage.AreaRadiusApi
import jp.co.telvabex.repository.webapi.top.AreasApi

interface AreaRepository {
    /**
     * Nullable, so callers must handle the case where no area id is held.
     */
    fun areaId(): Int?
    fun setAreaId(areaId: Int?)
    fun observableLocalDB(): Observable<List<AreaEntity>>
    fun readAreaEntities(): Single<List<AreaEntity>>
    fun removeAreaEntities(entities: List<AreaEntity>): Single<Unit>
    fun writeAreaEntities(entities: List<AreaEntity>): Single<Unit>
    fun fetchPrefectures(): Single<MasterPrefecturesApi.Get.Response>
    fun fetchAreas(): Single<AreasApi.Get.Response>
    fun fetchMapAddresses(
        keyword: String,
        prefecture: String?,
    ): Single<MapAddressesApi.Get.Response>
    fun createArea(request: AreasApi.Post.Request): Single<AreasApi.Post.Response>
    fun updateArea(request: AreasApi.Put.Request): Single<AreasApi.Put.Response>
    /**
     * The area id is passed separately from the request body.
     */
    fun updateAreaRadius(
        areaId: Int,
        request: AreaRadiusApi.Put.Request
    ): Single<AreaRadiusApi.Put.Response>
}
