/*
 * Supplies five master lists (relation types, experiences and three report-type lists), each as a
 * Single of MasterTypeDataClass items. Every fetch method first checks the injected
 * MasterDataCache under its own MasterDataType key and answers from it when an entry exists.
 * Otherwise it sends a GET without authorization through HttpClient with the optional interceptor,
 * parses the body with the matching Api class, stores the list in the cache and then emits it.
 * What the cache holds decides whether any network call happens.
 */
package jp.co.telvabex.repository

import io.reactivex.rxjava3.core.Single
import jp.co.telvabex.enumclass.MasterDataType
import jp.co.telvabex.error.ApplicationError
import jp.co.telvabex.model.dataclass.generic.MasterTypeDataClass
import jp.co.telvabex.repository.cache.MasterDataCache
import jp.co.telvabex.repository.webapi.HttpClient
import jp.co.telvabex.repository.webapi.master.MasterCommentReportTypesApi
import jp.co.telvabex.repository.webapi.master.MasterExperiencesApi
import jp.co.telvabex.repository.webapi.master.MasterPostReportTypesApi
import jp.co.telvabex.repository.webapi.master.MasterRelationTypesApi
import jp.co.telvabex.repository.webapi.master.MasterUserReportTypesApi
import okhttp3.Interceptor

/**
 * マスタデータリポジトリRxImpl
 *
 */
class MasterDataRepositoryImpl(
    private val interceptor: Interceptor? = null,
    private val cache: MasterDataCache = MasterDataCache.getInstance()
) : MasterDataRepository {
    /**
     * The work sits inside Single.create, so the cache lookup runs at each subscription rather
     * than when this method is called. A list cached after this Single was built is still picked
     * up.
     */
    override fun fetchRelationTypes(): Single<List<MasterTypeDataClass>> {
        // A cached list is emitted, and return@create leaves the lambda so no request is made. A
        // null from cache.value falls through to the network path.
        return Single.create { emitter ->
            cache.value(MasterDataType.Relation)
                ?.let { return@create emitter.onSuccess(it) }

            // Only the optional interceptor is passed to the client, and no auth header is added.
            // Transport failures from get() reach the second subscribe callback and are forwarded
            // unchanged to the emitter.
            HttpClient.create(
                url = "https://app.example/api/v1/masters/area/relation_types",
                interceptor = interceptor
            )
                .get()
                .subscribe(
                    {
                        // The elvis branch emits ApplicationError.JsonParse when fromJson returns
                        // null, or when data or relationTypes is null. Emitting success yields
                        // Unit, which is non-null, so success never reaches that branch. An empty
                        // list counts as success and is cached.
                        MasterRelationTypesApi.Get.fromJson(it.data)
                            ?.let { it.data?.relationTypes }
                            ?.let {
                                // The list is stored before it is emitted, so a downstream
                                // reaction that fetches again already sees the entry.
                                cache.put(MasterDataType.Relation, it)
                                emitter.onSuccess(it)
                            }
                            ?: return@subscribe emitter.onError(ApplicationError.JsonParse)
                    },
                    { emitter.onError(it) }
                )
        }
    }

    /**
     * Follows the same cache-then-GET flow, keyed by MasterDataType.Experinces for both lookup and
     * store. The two keys must match for a later call to hit the cache.
     */
    override fun fetchExperiences(): Single<List<MasterTypeDataClass>> {
        return Single.create { emitter ->
            cache.value(MasterDataType.Experinces)
                ?.let { return@create emitter.onSuccess(it) }

            HttpClient.create(
                url = "https://app.example/api/v1/masters/area/experiences",
                interceptor = interceptor
            )
                .get()
                .subscribe(
                    {
                        // Reads data.experiences, and any null along that path ends in
                        // ApplicationError.JsonParse.
                        MasterExperiencesApi.Get.fromJson(it.data)
                            ?.let { it.data?.experiences }
                            ?.let {
                                cache.put(MasterDataType.Experinces, it)
                                emitter.onSuccess(it)
                            }
                            ?: return@subscribe emitter.onError(ApplicationError.JsonParse)
                    },
                    { emitter.onError(it) }
                )
        }
    }

    /**
     * Follows the same flow keyed by MasterDataType.PostReport, reading data.reportTypes from the
     * post_report endpoint.
     */
    override fun fetchPostReportTypes(): Single<List<MasterTypeDataClass>> {
        return Single.create { emitter ->
            cache.value(MasterDataType.PostReport)
                ?.let { return@create emitter.onSuccess(it) }

            HttpClient.create(
                url = "https://app.example/api/v1/masters/post_report/report_types",
                interceptor = interceptor
            )
                .get()
                .subscribe(
                    {
                        MasterPostReportTypesApi.Get.fromJson(it.data)
                            ?.let { it.data?.reportTypes }
                            ?.let {
                                cache.put(MasterDataType.PostReport, it)
                                emitter.onSuccess(it)
                            }
                            ?: return@subscribe emitter.onError(ApplicationError.JsonParse)
                    },
                    { emitter.onError(it) }
                )
        }
    }

    /**
     * Follows the same flow keyed by MasterDataType.UserReport, reading data.reportTypes.
     */
    override fun fetchUserReportTypes(): Single<List<MasterTypeDataClass>> {
        return Single.create { emitter ->
            cache.value(MasterDataType.UserReport)
                ?.let { return@create emitter.onSuccess(it) }

            HttpClient.create(
                url = "https://app.example/api/v1/masters/user_report/report_types",
                interceptor = interceptor
            )
                .get()
                .subscribe(
                    {
                        MasterUserReportTypesApi.Get.fromJson(it.data)
                            ?.let { it.data?.reportTypes }
                            ?.let {
                                cache.put(MasterDataType.UserReport, it)
                                emitter.onSuccess(it)
                            }
                            ?: return@subscribe emitter.onError(ApplicationError.JsonParse)
                    },
                    { emitter.onError(it) }
                )
        }
    }

    /**
     * Follows the same flow keyed by MasterDataType.CommentReport. The three report-type methods
     * differ only in endpoint, parser class and cache key.
     */
    override fun fetchCommentReportTypes(): Single<List<MasterTypeDataClass>> {
        return Single.create { emitter ->
            cache.value(MasterDataType.CommentReport)
                ?.let { return@create emitter.onSuccess(it) }

            HttpClient.create(
                url = "https://app.example/api/v1/masters/comment_report/report_types",
                interceptor = interceptor
            )
                .get()
                .subscribe(
                    {
                        MasterCommentReportTypesApi.Get.fromJson(it.data)
                            ?.let { it.data?.reportTypes }
                            ?.let {
                                cache.put(MasterDataType.CommentReport, it)
                                emitter.onSuccess(it)
                            }
                            ?: return@subscribe emitter.onError(ApplicationError.JsonParse)
                    },
                    { emitter.onError(it) }
                )
        }
    }

}
