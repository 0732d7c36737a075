/*
 * Contract for five lookups, each a Single that emits one list of MasterTypeDataClass entries:
 * relation types, experiences, and report types for posts, users and comments.
 */
package jp.co.telvabex.repository

import io.reactivex.rxjava3.core.Single
import jp.co.telvabex.model.dataclass.generic.MasterTypeDataClass

interface MasterDataRepository {
    fun fetchRelationTypes(): Single<List<MasterTypeDataClass>>
    fun fetchExperiences(): Single<List<MasterTypeDataClass>>
    fun fetchPostReportTypes(): Single<List<MasterTypeDataClass>>
    fun fetchUserReportTypes(): Single<List<MasterTypeDataClass>>
    fun fetchCommentReportTypes(): Single<List<MasterTypeDataClass>>
}
