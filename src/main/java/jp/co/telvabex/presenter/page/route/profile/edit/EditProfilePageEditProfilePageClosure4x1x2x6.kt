package jp.co.telvabex.presenter.page.route.profile.edit

import jp.co.telvabex.state.store

/**
 * Same as the per-area handler, but the route carries no area id. Nothing happens while rootNav is
 * null.
 */
internal object EditProfilePageEditProfilePageClosure4x1x2x6: () -> Unit {
    override fun invoke() {
        
        // The current top route is passed so the address page can return to it
        val currentBackstacks = store.state.rootNav?.currentBackStack?.value?.map { backstack -> backstack.destination.route }
        store.state.rootNav?.navigate("area/address/?back_to=${currentBackstacks?.last()}")
    }
}
