/*
 * Tap handler for an area cell that only writes the tapped area to Timber's debug log.
 */
package jp.co.telvabex.presenter.page.route.profile.edit

import jp.co.telvabex.model.dataclass.generic.AreaDataClass

import timber.log.Timber

internal object EditProfileAreaCellEditProfileAreaCellClosure: (AreaDataClass) -> Unit {
    override fun invoke(v: AreaDataClass) {
        
        Timber.d("onTapEditProfileAreaCell:$v")
    }
}
