/*
 * Serves area data by combining an area repository with an auth repository. Remote calls (fetch,
 * create, update, address search) are built as Single operations and passed to the auth
 * repository's executeOperationWithTokenRefresh. Local area entities are read, written and removed
 * directly through the area repository. The stored area id is also kept there: create and update
 * responses set it only while none is stored. selectedArea matches stored entities against that
 * id, and selectedAreaExperience turns the matched entity's experience into a Japanese label
 * through experienceMap.
 */
package jp.co.telvabex.usecase

import io.reactivex.rxjava3.core.Single
import java.util.Date
import jp.co.telvabex.enumclass.AreaExperience
import jp.co.telvabex.enumclass.AreaRelationType
import jp.co.telvabex.error.AreaError
import jp.co.telvabex.model.dataclass.generic.AreaClassAdapter
import jp.co.telvabex.model.dataclass.generic.AreaDataClass
import jp.co.telvabex.model.entity.AreaEntity
import jp.co.telvabex.repository.AreaRepository
import jp.co.telvabex.repository.AreaRepositoryImpl
import jp.co.telvabex.repository.AuthRepository
import jp.co.telvabex.repository.AuthRepositoryImpl
import jp.co.telvabex.repository.webapi.first_launch.MapAddressesApi
import jp.co.telvabex.repository.webapi.mypage.AreaRadiusApi
import jp.co.telvabex.repository.webapi.top.AreasApi
import jp.co.telvabex.util.Optional
import jp.co.telvabex.util.asOptional
import jp.co.telvabex.util.extension.convertDate

class AreaUsecaseImpl(
    private val areaRepo: AreaRepository = AreaRepositoryImpl(),
    private val authRepo: AuthRepository = AuthRepositoryImpl(),
) : AreaUsecase {

    override fun areaId(): Int? {
        return areaRepo.areaId()
    }
    override fun setAreaId(areaId: Int?) {
        return areaRepo.setAreaId(areaId)
    }


    /**
     * A response with no data or no areas list yields an empty list, not an error.
     */
    override fun fetchAreas(): Single<List<AreaDataClass>> {
        val op = areaRepo.fetchAreas()
            .map { response ->  response.data?.areas.orEmpty() }
        return authRepo.executeOperationWithTokenRefresh(op)
    }
    override fun readAreaEntities(): Single<List<AreaEntity>> {
        return areaRepo.readAreaEntities()
    }

    override fun insertAreaEntities(areas: List<AreaDataClass>): Single<Unit> {
        val entities = areas.map { adc ->
            AreaClassAdapter.toAreaEntity(adc)
        }
        return areaRepo.writeAreaEntities(entities)
    }
    /**
     * Reads the current entities first and then removes exactly that list; the final map discards
     * the repository's result so the Single emits Unit.
     */
    override fun removeAllAreaEntities(): Single<Unit> {
        return areaRepo.readAreaEntities()
            .flatMap { areaRepo.removeAreaEntities(it) }
            .map { }
    }

    /**
     * Display labels per relation type; a case missing from this map makes lookups return null.
     */
    override fun relationTypeMap(): Map<AreaRelationType, String> {
        return mapOf(
            AreaRelationType.Residence to "住んでいるところ",
            AreaRelationType.WorkLocation to "勤めているところ",
            AreaRelationType.ParentsHouse to "実家があるところ",
            AreaRelationType.Other to "その他",
        )
    }
    override fun experienceMap(): Map<AreaExperience, String> {
        return mapOf(
            AreaExperience.NoAnswer to "回答なし",
            AreaExperience.LessThan1Year to "1年未満",
            AreaExperience.Over1Year to "1年以上",
            AreaExperience.Over3Year to "3年以上",
            AreaExperience.Over5Year to "5年以上",
            AreaExperience.Over10Year to "10年以上",
        )
    }


    /**
     * Unlike fetchAreas, a response without an addresses list fails the Single with a plain Error.
     */
    override fun fetchMapAddresses(keyword: String, prefecture: String?): Single<List<MapAddressesApi.Get.Response.Data.AddressData>> {
        val op = areaRepo.fetchMapAddresses(keyword, prefecture)
            .map { response -> response.data?.addresses ?: throw Error() }
        return authRepo.executeOperationWithTokenRefresh(op)
    }

    override fun createArea(request: AreasApi.Post.Request): Single<AreaDataClass> {
        // A response without an area fails with AreaError.NotExist. The stored id is written only
        // when none exists, so the first created area becomes the selected one and later creations
        // leave it unchanged.
        val op = areaRepo.createArea(request).map { response ->
            val area = response.data?.area ?: throw AreaError.NotExist
            if (areaId() == null) {
                setAreaId(area.id)
            }
            area
        }
        return authRepo.executeOperationWithTokenRefresh(op)
    }

    override fun updateArea(request: AreasApi.Put.Request): Single<AreaDataClass> {
        // Same rule as createArea: a missing area is an error, and the stored id is filled only if
        // it was null.
        val op = areaRepo.updateArea(request).map { response ->
            val area = response.data?.area ?: throw AreaError.NotExist
            if (areaId() == null) {
                setAreaId(area.id)
            }
            area
        }
        return authRepo.executeOperationWithTokenRefresh(op)
    }
    override fun updateAreaRadius(areaId: Int, request: AreaRadiusApi.Put.Request): Single<AreaDataClass> {
        val op = areaRepo.updateAreaRadius(areaId, request).map { response ->
            val area = response.data?.area ?: throw AreaError.NotExist
            // The Int parameter named areaId shadows the member, so this. is needed to call the
            // stored-id method.
            if (this.areaId() == null) {
                setAreaId(area.id)
            }
            area
        }
        return authRepo.executeOperationWithTokenRefresh(op)
    }


    /**
     * This call is not wrapped in the token-refresh operation, and a missing prefectures list
     * fails with Error.
     */
    override fun fetchPrefectures(): Single<List<String>> {
        return areaRepo.fetchPrefectures()
            .map { response -> response.data?.prefectures ?: throw Error() }
    }


    // 変更可能日時が現在より前であれば編集可能
    override fun verifyEditable(area: AreaEntity): Boolean {
        area.run {
            val previousNow = Date()
            val changeableDate = changeableDate?.convertDate()
            // A null changeableDate, or a null result from convertDate, means not editable; before
            // is strict, so a date equal to now is not editable either.
            if (changeableDate == null || !changeableDate.before(previousNow)) {
                return false
            }
            return true
        }
    }

    override fun selectedArea(): Single<Optional<AreaEntity>> {
        return areaRepo.readAreaEntities().map { areas ->
            val selectedArea = areas.firstOrNull { it.id == areaId() ?: 0}
            selectedArea.asOptional()
        }
    }
    override fun selectedAreaExperience(): Single<String> {
        return selectedArea().map { selectedArea ->
            val experience = selectedArea.value?.experience ?: ""
            // An empty or unrecognised experience value gives an empty label instead of failing.
            val areaExperience = AreaExperience.init(experience) ?: return@map ""
            experienceMap().get(areaExperience) ?: ""
        }
    }

    /**
     * A fixed upper limit of 3 areas.
     */
    override fun upperLimitNumberOfArea(): Int {
        return 3
    }

}
