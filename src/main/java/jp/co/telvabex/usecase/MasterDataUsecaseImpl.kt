/*
 * Implements the master data lookups by delegating to a master data repository. For four of the
 * five lists, the repository's Single is passed through the auth repository's token refresh
 * wrapper before it is returned.
 */
package jp.co.telvabex.usecase

import io.reactivex.rxjava3.core.Single

import jp.co.telvabex.model.dataclass.generic.MasterTypeDataClass
import jp.co.telvabex.repository.AuthRepository
import jp.co.telvabex.repository.AuthRepositoryImpl
import jp.co.telvabex.repository.MasterDataRepository
import jp.co.telvabex.repository.MasterDataRepositoryImpl

/**
 * Both dependencies default to new concrete repository instances when none are passed in.
 */
class MasterDataUsecaseImpl(
    private val masterRepository: MasterDataRepository = MasterDataRepositoryImpl(),
    private val authRepository: AuthRepository = AuthRepositoryImpl()
): MasterDataUsecase {
    override fun fetchRelationTypes(): Single<List<MasterTypeDataClass>> {
        return authRepository.executeOperationWithTokenRefresh(masterRepository.fetchRelationTypes())
    }

    override fun fetchExperiences(): Single<List<MasterTypeDataClass>> {
        return authRepository.executeOperationWithTokenRefresh(masterRepository.fetchExperiences())
    }

    override fun fetchPostReportTypes(): Single<List<MasterTypeDataClass>> {
        return authRepository.executeOperationWithTokenRefresh(masterRepository.fetchPostReportTypes())
    }

    override fun fetchUserReportTypes(): Single<List<MasterTypeDataClass>> {
        return authRepository.executeOperationWithTokenRefresh(masterRepository.fetchUserReportTypes())
    }

    /**
     * Unlike the other four lookups, this one returns the repository's Single directly, without
     * the token refresh wrapper.
     */
    override fun fetchCommentReportTypes(): Single<List<MasterTypeDataClass>> {
        return masterRepository.fetchCommentReportTypes()
    }
}
