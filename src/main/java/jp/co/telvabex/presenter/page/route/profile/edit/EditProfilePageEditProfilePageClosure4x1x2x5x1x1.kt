package jp.co.telvabex.presenter.page.route.profile.edit

import jp.co.telvabex.model.dataclass.generic.AreaDataClass
import jp.co.telvabex.state.store

/**
 * The id comes from the area captured at construction, not the callback argument. Nothing happens
 * while rootNav is null.
 */
internal class EditProfilePageEditProfilePageClosure4x1x2x5x1x1(private val area: AreaDataClass): (AreaDataClass) -> Unit {
    override fun invoke(it: AreaDataClass) {
        
        // The current top route is passed so the address page can return to it
        val currentBackstacks = store.state.rootNav?.currentBackStack?.value?.map { backstack -> backstack.destination.route } 
        // The route keeps a slash between the id and the back_to query.
        store.state.rootNav?.navigate("area/address/${area.id}/?back_to=${currentBackstacks?.last()}")
    }
}
