/*
 * Maps each user, profile, membership, notification, settings and information route to its page
 * composable, reading that route's arguments from the NavHostController's current back-stack entry
 * and passing them on. Arguments are read through routeArgument, which remembers the first value
 * it reads. They are then converted to Int, decoded from base64 or parsed from JSON. The result is
 * captured in the viewModel factory lambda, which runs only when no view model of that class
 * exists yet in the current owner's store. Screens without arguments forward the controller and
 * the scaffold padding unchanged.
 */
package jp.co.telvabex.presenter.page.route

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import java.util.Base64
import jp.co.telvabex.model.dataclass.generic.MembershipClassAdapter
import jp.co.telvabex.presenter.page.route.about.AboutPage
import jp.co.telvabex.presenter.page.route.howto.HowtoPage
import jp.co.telvabex.presenter.page.route.inquiry.InquiryPage
import jp.co.telvabex.presenter.page.route.membership.confirm.ConfirmMembershipPage
import jp.co.telvabex.presenter.page.route.membership.confirm.ConfirmMembershipPageViewModel
import jp.co.telvabex.presenter.page.route.membership.register.RegisterMembershipPage
import jp.co.telvabex.presenter.page.route.membership.withdrawal.WithdrawalMembershipPage
import jp.co.telvabex.presenter.page.route.notifications.NotificationPage
import jp.co.telvabex.presenter.page.route.notifications.NotificationPageViewModel
import jp.co.telvabex.presenter.page.route.profile.edit.EditProfilePage
import jp.co.telvabex.presenter.page.route.profile.edit.input.EditProfileInputPage
import jp.co.telvabex.presenter.page.route.settings.SettingsPage
import jp.co.telvabex.presenter.page.route.settings.notification.NotificationSettingPage
import jp.co.telvabex.presenter.page.route.settings.privacy.PrivacySettingPage
import jp.co.telvabex.presenter.page.route.users.UserPage
import jp.co.telvabex.presenter.page.route.users.UserPageViewModel
import jp.co.telvabex.presenter.page.route.users.blocking.BlockingUserPage
import jp.co.telvabex.presenter.page.route.users.favoring.FavoringUserPage
import jp.co.telvabex.presenter.page.route.users.favoring.FavoringUserPageViewModel
import jp.co.telvabex.presenter.page.route.users.follow.FollowUserPage
import jp.co.telvabex.presenter.page.route.users.follow.FollowUserPageViewModel
import jp.co.telvabex.presenter.page.route.users.hidden.HiddenUserPage

// Screens of the user, profile, membership, notification, settings and information routes

@Composable
fun UsersScreen(navController: NavHostController, scaffoldPadding: PaddingValues?) {
    // A missing "user_id" stays null and reaches UserPageViewModel as null.
    val userId = navController.routeArgument("user_id")
    UserPage(navController, viewModel { UserPageViewModel(userId) }, scaffoldPadding)
}

/**
 * The deep-link route shows the same page as UsersScreen and reads the same "user_id" argument.
 */
@Composable
fun UsersDeepLinkScreen(navController: NavHostController, scaffoldPadding: PaddingValues?) =
    UsersScreen(navController, scaffoldPadding)

// The shared user links carry the id in URL-safe base64
@Composable
fun UsersBase64Screen(navController: NavHostController, scaffoldPadding: PaddingValues?) {
    // An absent argument and malformed base64 both give null, because runCatching catches the
    // decoder's IllegalArgumentException. The decoded bytes become a String in the platform's
    // default charset.
    val userId = navController.routeArgument("user_id_base64")?.let { runCatching { String(Base64.getUrlDecoder().decode(it)) }.getOrNull() }
    UserPage(navController, viewModel { UserPageViewModel(userId) }, scaffoldPadding)
}

@Composable
fun UsersBlockingScreen(navController: NavHostController, scaffoldPadding: PaddingValues?) =
    BlockingUserPage(navController, scaffoldPadding)

/**
 * Unlike UsersScreen, this screen builds its view model with userId only.
 */
@Composable
fun UsersFavoringUserScreen(navController: NavHostController, scaffoldPadding: PaddingValues?) {
    // A missing "user_id" becomes an empty string here rather than null.
    val userId = navController.routeArgument("user_id").orEmpty()
    FavoringUserPage(navController, viewModel { FavoringUserPageViewModel(userId = userId) }, scaffoldPadding)
}

@Composable
fun UsersFavoringPostScreen(navController: NavHostController, scaffoldPadding: PaddingValues?) {
    // The post id arrives as text: "42" gives 42, while a missing or non-numeric value such as
    // "4a" gives null. This is the same page as the favoring-user screen, but its view model is
    // built from the post id.
    val postId = navController.routeArgument("post_id")?.toIntOrNull()
    FavoringUserPage(navController, viewModel { FavoringUserPageViewModel(postId = postId) }, scaffoldPadding)
}

@Composable
fun UsersFollowTabScreen(navController: NavHostController, scaffoldPadding: PaddingValues?) {
    // The view model gets no user id here; only the tab index is read, and it is null when absent
    // or non-numeric.
    val tab = navController.routeArgument("tab_index")?.toIntOrNull()
    FollowUserPage(navController, tab, viewModel { FollowUserPageViewModel() }, scaffoldPadding)
}

@Composable
fun UsersFollowScreen(navController: NavHostController, scaffoldPadding: PaddingValues?) {
    // This differs from UsersFollowTabScreen only in passing the "user_id" argument, which may be
    // null, to the view model.
    val userId = navController.routeArgument("user_id")
    val tab = navController.routeArgument("tab_index")?.toIntOrNull()
    FollowUserPage(navController, tab, viewModel { FollowUserPageViewModel(userId) }, scaffoldPadding)
}

@Composable
fun UsersHiddenScreen(navController: NavHostController, scaffoldPadding: PaddingValues?) =
    HiddenUserPage(navController, scaffoldPadding)

/**
 * Takes no scaffold padding. When there is a current back-stack entry, it builds
 * RouteNavigationRouteNavigationClosure1x95 from the controller and calls the result with that
 * entry; otherwise it shows nothing.
 */
@Composable
fun UsersMasterFollowScreen(navController: NavHostController) {
    navController.currentBackStackEntry?.let { RouteNavigationRouteNavigationClosure1x95(navController)(it) }
}

@Composable
fun ProfileEditScreen(navController: NavHostController, scaffoldPadding: PaddingValues?) =
    EditProfilePage(navController, scaffoldPadding)

@Composable
fun ProfileEditInputScreen(navController: NavHostController, scaffoldPadding: PaddingValues?) =
    EditProfileInputPage(navController, scaffoldPadding)

@Composable
fun NotificationScreen(navController: NavHostController, scaffoldPadding: PaddingValues?) {
    // A missing or non-numeric "notification_id" gives the view model a null id.
    val notificationId = navController.routeArgument("notification_id")?.toIntOrNull()
    NotificationPage(navController, viewModel { NotificationPageViewModel(notificationId) }, scaffoldPadding)
}

/**
 * scaffoldPadding is passed by name because the page's second positional parameter takes the phone
 * number, as the next screen shows.
 */
@Composable
fun MembershipRegisterScreen(navController: NavHostController, scaffoldPadding: PaddingValues?) =
    RegisterMembershipPage(navController, scaffoldPadding = scaffoldPadding)

@Composable
fun MembershipRegisterPhoneNumberScreen(navController: NavHostController, scaffoldPadding: PaddingValues?) {
    // A missing "phone_number" is passed as an empty string, not null.
    val phoneNumber = navController.routeArgument("phone_number").orEmpty()
    RegisterMembershipPage(navController, phoneNumber, scaffoldPadding = scaffoldPadding)
}

@Composable
fun MembershipConfirmScreen(navController: NavHostController, scaffoldPadding: PaddingValues?) {
    // The argument holds a serialized JSON text that MembershipClassAdapter.fromJson parses;
    // without the argument the view model receives null.
    val membership = navController.routeArgument("dataclass_json_serialized")?.let { MembershipClassAdapter.fromJson(it) }
    ConfirmMembershipPage(navController, viewModel { ConfirmMembershipPageViewModel(membership) }, scaffoldPadding)
}

@Composable
fun MembershipWithdrawalScreen(navController: NavHostController, scaffoldPadding: PaddingValues?) =
    WithdrawalMembershipPage(navController, scaffoldPadding = scaffoldPadding)

@Composable
fun SettingsScreen(navController: NavHostController, scaffoldPadding: PaddingValues?) =
    SettingsPage(navController, scaffoldPadding)

/**
 * The notification-settings page takes its padding under the parameter name values.
 */
@Composable
fun SettingNotificationScreen(navController: NavHostController, scaffoldPadding: PaddingValues?) =
    NotificationSettingPage(navController, values = scaffoldPadding)

@Composable
fun SettingPrivacyScreen(navController: NavHostController, scaffoldPadding: PaddingValues?) =
    PrivacySettingPage(navController, scaffoldPadding)

@Composable
fun AboutScreen(navController: NavHostController, scaffoldPadding: PaddingValues?) =
    AboutPage(navController, scaffoldPadding)

@Composable
fun HowtoScreen(navController: NavHostController, scaffoldPadding: PaddingValues?) =
    HowtoPage(navController, scaffoldPadding)

@Composable
fun InquiryScreen(navController: NavHostController, scaffoldPadding: PaddingValues?) =
    InquiryPage(navController, scaffoldPadding)
