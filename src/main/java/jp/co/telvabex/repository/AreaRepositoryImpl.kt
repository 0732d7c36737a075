/*
 * Reads and writes area records through the remote areas endpoints and mirrors them into the local
 * database, while keeping the selected area ID in shared preferences. Each remote method gets an
 * access token from authRepo, sends the HttpClient request, parses the JSON reply into the
 * matching response type, and then updates the area table. Those table writes sit in try/catch
 * blocks that only log, so a database failure never fails the returned Single. The selected area
 * ID is shared state: fetchAreas and refreshLocalAreaData both rewrite it. The local read, write
 * and remove methods wrap DAO calls in Singles that run on the io scheduler.
 */
package jp.co.telvabex.repository

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.toObservable
import io.reactivex.rxjava3.schedulers.Schedulers
import jp.co.telvabex.error.ApplicationError
import jp.co.telvabex.model.dataclass.generic.AreaClassAdapter
import jp.co.telvabex.model.dataclass.generic.AreaDataClass
import jp.co.telvabex.model.entity.AreaEntity
import jp.co.telvabex.repository.localdb.AppDatabase
import jp.co.telvabex.repository.webapi.HttpClient
import jp.co.telvabex.repository.webapi.first_launch.MapAddressesApi
import jp.co.telvabex.repository.webapi.master.MasterPrefecturesApi
import jp.co.telvabex.repository.webapi.mypage.AreaRadiusApi
import jp.co.telvabex.repository.webapi.top.AreasApi
import okhttp3.Interceptor
import timber.log.Timber

/**
 * A repository class which implements areas resources read(APIs and local DB).
 */
class AreaRepositoryImpl constructor(
    private val authRepo: AuthRepository = AuthRepositoryImpl(),
    private val sharedPrefRepo: SharedPreferenceRepository = SharedPreferenceRepositoryImpl(),
    private val database: AppDatabase = AppDatabase.build(),
    private val interceptor: Interceptor? = null
) : AreaRepository {

    override fun areaId(): Int? {
        return sharedPrefRepo.areaId
    }

    override fun setAreaId(areaId: Int?) {
        sharedPrefRepo.areaId = areaId
    }

    override fun observableLocalDB(): Observable<List<AreaEntity>> {
        // Emits Unit once so that, with subscribeOn, the DAO read runs on the io scheduler. The
        // first flatMap emits each stored entity one by one, and each entity triggers a full
        // readAreaEntities reload. With three rows, three lists come out before distinct drops the
        // ones equal to an earlier list. An empty table emits no list and just completes.
        return Observable.just({}())
            .subscribeOn(Schedulers.io())
            .flatMap {
                database.areaDao().getAll()
                    .toObservable()
            }
            .flatMap {
                readAreaEntities()
                    .toObservable()
            }
            .distinct()
    }

    override fun fetchAreas(): Single<AreasApi.Get.Response> {
        return authRepo.token().flatMap {
            // A token with a null value is thrown inside flatMap, so subscribers get NoAccessToken
            // as the Single's error.
            val accessToken = it.value ?: throw ApplicationError.NoAccessToken
            HttpClient.create(
                "https://api.service.example/api/v1/areas",
                listOf(HttpClient.bearerAuthorizationHeader(accessToken)),
                interceptor = interceptor
            ).get().map {
                // A body that does not parse fails the Single with JsonParse, and the local table
                // is left untouched.
                val response = AreasApi.Get.fromJson(it.data) ?: throw ApplicationError.JsonParse
                // Save area entities to a local DB.
                try {
                    // Clears every stored area before inserting the fresh list, so areas the
                    // server no longer returns are dropped. If data or areas is null, the table
                    // ends up empty and the selected ID is not changed.
                    val dao = database.areaDao()
                    dao.getAll().forEach { entity ->
                        dao.delete(entity)
                    }
                    response.data
                        ?.areas
                        ?.map { adc ->
                            AreaClassAdapter.toAreaEntity(adc)
                        }
                        ?.let { list ->
                            dao.insert(list)
                            // Set default area ID.
                            val areaId = areaId()
                            // Keeps the stored ID when it matches a fetched area, and otherwise
                            // selects the first one. For example, stored 5 with fetched IDs [3, 7]
                            // becomes 3. On an empty list, first() throws, the catch below logs
                            // it, and the stored ID stays as it was.
                            list.find { entity ->
                                areaId != null && entity.id == areaId
                            } ?: {
                                setAreaId(list.first().id)
                            }()
                        }
                } catch (err: Exception) {
                    Timber.e(err)
                }
                response
            }
        }
    }

    override fun createArea(request: AreasApi.Post.Request): Single<AreasApi.Post.Response> {
        return authRepo.token().flatMap {
            val accessToken = it.value ?: throw ApplicationError.NoAccessToken
            HttpClient.create(
                "https://api.service.example/api/v1/areas",
                listOf(HttpClient.bearerAuthorizationHeader(accessToken)),
                interceptor = interceptor
            ).post(AreasApi.Post.toJson(request)).map {
                // Only the returned area is inserted, and the selected area ID is not touched.
                val response = AreasApi.Post.fromJson(it.data) ?: throw ApplicationError.JsonParse
                // Save an area to a local DB.
                response.data?.area?.let { adc ->
                    try {
                        database.areaDao().insert(
                            AreaClassAdapter.toAreaEntity(adc)
                        )
                    } catch (err: Exception) {
                        Timber.e(err)
                    }
                }
                response
            }
        }
    }

    override fun updateArea(request: AreasApi.Put.Request): Single<AreasApi.Put.Response> {
        return Single.create<String> {
            // A throw inside Single.create reaches subscribers as the Single's error, so a missing
            // token fails the call before any request is sent.
            val accessToken =
                authRepo.accessToken() ?: throw ApplicationError.NoAccessToken
            it.onSuccess(accessToken)
        }.flatMap {
            HttpClient.create(
                "https://api.service.example" + AreasApi.Put(request.area?.id).path,
                listOf(HttpClient.bearerAuthorizationHeader(it)),
                interceptor = interceptor
            ).put(AreasApi.Put.toJson(request)).map {
                val response = AreasApi.Put.fromJson(it.data) ?: throw ApplicationError.JsonParse
                // Rewrite area data.
                refreshLocalAreaData(response.data?.area, request.area)
                response
            }
        }
    }

    override fun updateAreaRadius(
        areaId: Int,
        request: AreaRadiusApi.Put.Request
    ): Single<AreaRadiusApi.Put.Response> {
        return Single.create<String> {
            val accessToken =
                authRepo.accessToken() ?: throw ApplicationError.NoAccessToken
            it.onSuccess(accessToken)
        }.flatMap {
            HttpClient.create(
                "https://api.service.example" + AreaRadiusApi.Put(areaId).path,
                listOf(HttpClient.bearerAuthorizationHeader(it)),
                interceptor = interceptor
            ).put(AreaRadiusApi.Put.toJson(request)).map {
                val response =
                    AreaRadiusApi.Put.fromJson(it.data) ?: throw ApplicationError.JsonParse
                // Rewrite area data.
                refreshLocalAreaData(response.data?.area, AreaDataClass(areaId))
                response
            }
        }
    }

    /**
     * Does nothing when the server sent no area, so the old record survives in that case.
     */
    private fun refreshLocalAreaData(adc: AreaDataClass?, old: AreaDataClass?) {
        adc?.let {
            try {
                val dao = database.areaDao()
                old?.let {
                    dao.delete(
                        AreaClassAdapter.toAreaEntity(old)
                    )
                }
                dao.insert(
                    AreaClassAdapter.toAreaEntity(it)
                )
                // Moves the selection to the new area only when the old one was selected. If both
                // old and the stored ID are null, the selection becomes adc.id.
                if (sharedPrefRepo.areaId == old?.id) {
                    sharedPrefRepo.areaId = adc.id
                }
            } catch (err: Exception) {
                Timber.e(err)
            }
        }
    }

    override fun readAreaEntities(): Single<List<AreaEntity>> {
        // Unlike the remote methods, DAO failures here are passed to onError rather than only
        // logged.
        return Single.create<List<AreaEntity>> {
            try {
                it.onSuccess(database.areaDao().getAll())
            } catch (err: Exception) {
                it.onError(err)
            }
        }.subscribeOn(Schedulers.io())
    }

    override fun writeAreaEntities(entities: List<AreaEntity>): Single<Unit> {
        return Single.create<Unit> {
            try {
                database.areaDao().insert(entities)
                // {}() evaluates to Unit, the success value these Unit Singles emit.
                it.onSuccess({}())
            } catch (err: Exception) {
                it.onError(err)
            }
        }.subscribeOn(Schedulers.io())
    }

    override fun removeAreaEntities(entities: List<AreaEntity>): Single<Unit> {
        return Single.create<Unit> {
            try {
                val dao = database.areaDao()
                // Deletes entities one at a time. If one fails, the earlier deletions remain and
                // the error is emitted.
                entities.forEach { entity ->
                    dao.delete(entity)
                }
                it.onSuccess({}())
            } catch (err: Exception) {
                it.onError(err)
            }
        }.subscribeOn(Schedulers.io())
    }

    override fun fetchMapAddresses(
        keyword: String,
        prefecture: String?
    ): Single<MapAddressesApi.Get.Response> {
        return authRepo.token().flatMap {
            val accessToken = it.value ?: throw ApplicationError.NoAccessToken
            val authorization = HttpClient.bearerAuthorizationHeader(accessToken)
            HttpClient.create("https://api.service.example/api/v1/search_targets", listOf(authorization)).apply {
                if (call != null)
                    cancel()
            }
            HttpClient.create(
                "https://api.service.example/api/v1/map_addresses",
                listOf(authorization),
                interceptor = interceptor
            )
                .get(MapAddressesApi.Get.Request(keyword, prefecture).queryParams())
                .map {
                    return@map MapAddressesApi.Get.fromJson(
                        it.data
                    ) ?: throw ApplicationError.JsonParse
                }
        }
    }

    override fun fetchPrefectures(): Single<MasterPrefecturesApi.Get.Response> {
        // This client is created without the interceptor, unlike the other remote calls.
        val request =
            authRepo.token().flatMap {
                val accessToken = it.value ?: throw ApplicationError.NoAccessToken
                HttpClient.create(
                    "https://api.service.example/api/v1/masters/map_address/prefectures",
                    listOf(HttpClient.bearerAuthorizationHeader(accessToken))
                ).get().map {
                    MasterPrefecturesApi.Get.fromJson(it.data) ?: throw ApplicationError.JsonParse
                }
            }
        // The Single is passed to authRepo unsubscribed, so executeOperationWithTokenRefresh
        // controls when the request runs.
        return authRepo.executeOperationWithTokenRefresh(request)
    }
}
