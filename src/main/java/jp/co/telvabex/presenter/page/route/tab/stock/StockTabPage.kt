/*
 * Shows the stock tab in a Scaffold with the shared bottom navigation and picks the start route of
 * a nested NavController from the profile repository's membership entry. The route is kept in
 * remembered state, and RouteNavigation is drawn only after it is set, so the body stays empty
 * until then.
 */
package jp.co.telvabex.presenter.page.route.tab.stock

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import jp.co.telvabex.enumclass.EntryType
import jp.co.telvabex.presenter.page.route.RouteNavigation
import jp.co.telvabex.presenter.page.scaffold.DefaultBottomNavigation
import jp.co.telvabex.repository.ProfileRepository
import jp.co.telvabex.repository.ProfileRepositoryImpl

/**
 * ストックタブの画面
 *
 * @param rootVavController ルート階層NavController
 * @param scaffoldPadding BottomBarのPadding
 * @param profileRepo プロフィールリポジトリ
 */
@Composable
fun StockTabPage(
    rootVavController: NavController,
    scaffoldPadding: PaddingValues? = null,
    profileRepo: ProfileRepository = ProfileRepositoryImpl()
) {
    val navController = rememberNavController()
    // Holds the subscription made in the effect below and is remembered across recompositions.
    val disposable = remember { CompositeDisposable() }
    val routePath: MutableState<String?> = remember { mutableStateOf(null) }

    // The constant key makes this run once when the page enters composition.
    LaunchedEffect(true) {
        profileRepo.membershipEntry().subscribe({
            // Only EntryType.AUTHED leads to the stock list, and any other value, including null,
            // leads to the guest route.
            routePath.value = if (it.value as EntryType? == EntryType.AUTHED) {
                "posts/stocking"
            } else {
                "guest/encourage_registration"
            }
        }, {
            // An error also picks the guest route, so the empty body still ends.
            routePath.value = "guest/encourage_registration"
        }).addTo(disposable)
    }

    Scaffold(modifier = if (scaffoldPadding !== null) Modifier.padding(paddingValues = scaffoldPadding) else Modifier, bottomBar = {
        DefaultBottomNavigation(
            tabNavController = rootVavController
        )
    }) {
            paddingValue ->
        routePath.value?.let {
            RouteNavigation(navController = navController, startDestination = it, scaffoldPadding = paddingValue)
        }
    }
}
