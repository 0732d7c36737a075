/*
 * ViewModel that passes area-id reads and writes to the repository and checks add-area eligibility
 * against the usecase limit.
 */
package jp.co.telvabex.presenter.page.modal

import androidx.lifecycle.ViewModel

import jp.co.telvabex.repository.AreaRepository
import jp.co.telvabex.repository.AreaRepositoryImpl
import jp.co.telvabex.usecase.AreaUsecase
import jp.co.telvabex.usecase.AreaUsecaseImpl

class ChooseAreaModalDrawerViewModel (
    private val areaUsecase: AreaUsecase = AreaUsecaseImpl(),
    private val areaRepo: AreaRepository = AreaRepositoryImpl()
): ViewModel() {

    fun areaId(): Int? {
        return areaRepo.areaId()
    }

    /**
     * Strict less-than: with a limit of 3, counts 0 to 2 allow adding and 3 does not.
     */
    fun enableAddArea(havingNumberOfArea: Int = 0): Boolean {
        return havingNumberOfArea < areaUsecase.upperLimitNumberOfArea()
    }

    fun setAreaId(areaId: Int) {
        areaRepo.setAreaId(areaId)
    }
}
