/*
 * Navigation callback that pushes the "profile/edit/input" route onto the given NavController when
 * invoked.
 */
package jp.co.telvabex.presenter.page.route.profile.edit

import androidx.navigation.NavController

internal class EditProfilePageEditProfilePageClosure4x1x2x1x1(private val navController: NavController): () -> Unit {
    override fun invoke() {
        
        navController.navigate("profile/edit/input")
    }
}
