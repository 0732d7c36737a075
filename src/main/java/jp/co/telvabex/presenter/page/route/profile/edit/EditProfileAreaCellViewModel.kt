/*
 * Turns raw relation-type and experience strings into display labels using the lookup maps of the
 * area use case.
 */
package jp.co.telvabex.presenter.page.route.profile.edit

import androidx.lifecycle.ViewModel

import jp.co.telvabex.enumclass.AreaExperience
import jp.co.telvabex.enumclass.AreaRelationType
import jp.co.telvabex.usecase.AreaUsecase
import jp.co.telvabex.usecase.AreaUsecaseImpl

class EditProfileAreaCellViewModel(
    private val areaUsecase: AreaUsecase = AreaUsecaseImpl(),
) : ViewModel() {
    /**
     * A null input becomes Other before the lookup. If the map has no entry, the method returns
     * Other's raw value, not a label.
     */
    fun displayedRelationType(relationType: String?): String =
        areaUsecase.relationTypeMap().get(key = AreaRelationType.init(rawValue = relationType ?: AreaRelationType.Other.rawValue))
            ?: AreaRelationType.Other.rawValue
    /**
     * Same scheme: a null input and a missing entry both fall back to NoAnswer's raw value.
     */
    fun displayedExperience(experience: String?): String =
        areaUsecase.experienceMap().get(key = AreaExperience.init(rawValue = experience ?: AreaExperience.NoAnswer.rawValue))
            ?: AreaExperience.NoAnswer.rawValue
}
