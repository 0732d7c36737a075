/*
 * Each function maps one navigation destination to its page. It reads that destination's string
 * arguments from navController and turns them into page parameters or view-model constructor
 * arguments. Numbers go through toIntOrNull, so a missing or malformed value becomes null instead
 * of throwing, and JSON arguments go through AreaClassAdapter. View models that need arguments are
 * built inside viewModel { }. That factory runs only when the back stack entry has no stored
 * instance, so the arguments reach the view model once and later recompositions reuse it.
 */
package jp.co.telvabex.presenter.page.route

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import jp.co.telvabex.model.dataclass.generic.AreaClassAdapter
import jp.co.telvabex.presenter.page.route.area.address.AreaAddressPage
import jp.co.telvabex.presenter.page.route.area.address.AreaAddressPageViewModel
import jp.co.telvabex.presenter.page.route.area.confirm.AreaConfirmPage
import jp.co.telvabex.presenter.page.route.area.confirm.AreaConfirmPageViewModel
import jp.co.telvabex.presenter.page.route.auth.login.AuthLoginPage
import jp.co.telvabex.presenter.page.route.auth.login.AuthLoginPageViewModel
import jp.co.telvabex.presenter.page.route.auth.phone_number.AuthPhoneNumberPage
import jp.co.telvabex.presenter.page.route.entry.EntryPage
import jp.co.telvabex.presenter.page.route.guest.EncourageRegistrationPage
import jp.co.telvabex.presenter.page.route.maintenance.MaintenancePage

// The screens of the launch, entry, guest, sign-in, area and maintenance routes (RouteNavigation.kt)

@Composable
fun LauncherScreen(navController: NavHostController) = LauncherPage(navController)

@Composable
fun EntryScreen(navController: NavHostController, scaffoldPadding: PaddingValues?) =
    EntryPage(navController, scaffoldPadding = scaffoldPadding)

@Composable
fun AreaAddressScreen(navController: NavHostController, scaffoldPadding: PaddingValues?) =
    AreaAddressPage(navController, scaffoldPadding = scaffoldPadding)

@Composable
fun AreaAddressBackToScreen(navController: NavHostController, scaffoldPadding: PaddingValues?) {
    // back_to becomes routeToBeBack. The address page's Next handler appends it to the confirm
    // route as ?backTo=, so the value travels on to the confirm step.
    val backTo = navController.routeArgument("back_to")
    AreaAddressPage(navController, viewModel { AreaAddressPageViewModel(routeToBeBack = backTo) }, scaffoldPadding)
}

@Composable
fun AreaIdScreen(navController: NavHostController, scaffoldPadding: PaddingValues?) {
    // An area_id of "12" gives 12, while an absent or non-numeric value such as "abc" gives null,
    // which the view model receives unchanged.
    val areaId = navController.routeArgument("area_id")?.toIntOrNull()
    AreaAddressPage(navController, viewModel { AreaAddressPageViewModel(areaId = areaId) }, scaffoldPadding)
}

@Composable
fun AreaIdBackToScreen(navController: NavHostController, scaffoldPadding: PaddingValues?) {
    val areaId = navController.routeArgument("area_id")?.toIntOrNull()
    val backTo = navController.routeArgument("back_to")
    // areaId and backTo are passed positionally here, unlike the named routeToBeBack above, so
    // their order must match the AreaAddressPageViewModel constructor.
    AreaAddressPage(navController, viewModel { AreaAddressPageViewModel(areaId, backTo) }, scaffoldPadding)
}

@Composable
fun AreaConfirmScreen(navController: NavHostController, scaffoldPadding: PaddingValues?) {
    // The area arrives as JSON that the address page Uri-encoded into the route; when the argument
    // is absent, area is null and the page receives null.
    val area = navController.routeArgument("dataclass_json_serialized")?.let { AreaClassAdapter.fromJson(it) }
    AreaConfirmPage(navController, area, scaffoldPadding = scaffoldPadding)
}

@Composable
fun AreaConfirmBackToScreen(navController: NavHostController, scaffoldPadding: PaddingValues?) {
    val area = navController.routeArgument("dataclass_json_serialized")?.let { AreaClassAdapter.fromJson(it) }
    // This variant reads its return destination from back_route, while the address screens use
    // back_to.
    val backTo = navController.routeArgument("back_route")
    AreaConfirmPage(navController, area, viewModel { AreaConfirmPageViewModel(backTo) }, scaffoldPadding)
}

@Composable
fun AuthPhoneNumberScreen(navController: NavHostController, scaffoldPadding: PaddingValues?) =
    AuthPhoneNumberPage(navController, scaffoldPadding = scaffoldPadding)

@Composable
fun AuthPhoneNumberRedirectScreen(navController: NavHostController, scaffoldPadding: PaddingValues?) =
    AuthPhoneNumberPage(navController, navController.routeArgument("redirect"), scaffoldPadding = scaffoldPadding)

@Composable
fun AuthLoginScreen(navController: NavHostController, scaffoldPadding: PaddingValues?) {
    // A missing phone number becomes an empty string, because AuthLoginPageViewModel takes a
    // non-null phoneNumber.
    val phoneNumber = navController.routeArgument("phone_number").orEmpty()
    AuthLoginPage(navController, viewModel { AuthLoginPageViewModel(phoneNumber) }, scaffoldPadding)
}

@Composable
fun AuthLoginRedirectScreen(navController: NavHostController, scaffoldPadding: PaddingValues?) {
    val phoneNumber = navController.routeArgument("phone_number").orEmpty()
    // redirect stays null when absent. The view model's nextRoutePath then sends a member to
    // tab/home instead.
    val redirect = navController.routeArgument("redirect")
    AuthLoginPage(navController, viewModel { AuthLoginPageViewModel(phoneNumber, redirect) }, scaffoldPadding)
}

@Composable
fun GuestEncourageRegistrationScreen(navController: NavHostController, scaffoldPadding: PaddingValues?) =
    EncourageRegistrationPage(navController, scaffoldPadding)

@Composable
fun MaintenanceScreen(navController: NavHostController, scaffoldPadding: PaddingValues?) =
    MaintenancePage(navController, navController.routeArgument("reason_string"), navController.routeArgument("retry_after"), scaffoldPadding)

@Composable
fun HttpsUrlScreen(navController: NavHostController) =
    HttpsUrlPage(navController, "https://" + navController.routeArgument("url").orEmpty())
