/*
 * Builds the app's single Compose navigation graph by mapping each route string to the screen
 * composable that renders it. Routes are plain strings: literal segments, `{name}` path
 * placeholders and `?key={name}` query placeholders. Callers navigate by building a string in the
 * same shape. Every screen gets the shared `NavHostController` so it can move on to other routes
 * itself, and most also get the outer scaffold's padding.
 */
package jp.co.telvabex.presenter.page.route

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink

/**
 * Hosts the graph inside whatever layout the caller gives it. `startDestination` must be one of
 * the routes registered below. `scaffoldPadding` is passed on unchanged and may be null, so
 * screens that take it have to handle its absence themselves.
 */
@Composable
fun RouteNavigation(
    navController: NavHostController,
    startDestination: String = "launcher",
    scaffoldPadding: PaddingValues? = null
) {
    // The builder lambda runs when the graph is created, so every destination has to be declared
    // here before any `navigate` call can reach it.
    NavHost(navController = navController, startDestination = startDestination) {
        // The default start route, and one of the few screens that does not get the scaffold
        // padding.
        composable("launcher") { LauncherScreen(navController) }
        composable("entry") { EntryScreen(navController, scaffoldPadding = scaffoldPadding) }
        composable("area/address") { AreaAddressScreen(navController, scaffoldPadding = scaffoldPadding) }
        // `back_to` is declared with no default and is not nullable, so it is a required argument;
        // plain `area/address` is registered separately above for the case without it.
        composable("area/address/?back_to={back_to}", arguments = listOf(navArgument("back_to") {})) { AreaAddressBackToScreen(navController, scaffoldPadding = scaffoldPadding) }
        // Arguments declared with an empty builder get no explicit type, so `area_id` reaches the
        // screen as a String and any numeric meaning must be parsed there.
        composable("area/address/{area_id}", arguments = listOf(navArgument("area_id") {})) { AreaIdScreen(navController, scaffoldPadding = scaffoldPadding) }
        composable("area/address/{area_id}/?back_to={back_to}", arguments = listOf(navArgument("area_id") {}, navArgument("back_to") {})) { AreaIdBackToScreen(navController, scaffoldPadding = scaffoldPadding) }
        // The whole payload travels as one path segment, so the caller must URL-encode the JSON;
        // an unencoded slash would split it and the route would not match.
        composable("area/confirm/{dataclass_json_serialized}", arguments = listOf(navArgument("dataclass_json_serialized") {})) { AreaConfirmScreen(navController, scaffoldPadding = scaffoldPadding) }
        composable("area/confirm/{dataclass_json_serialized}/?backTo={back_route}", arguments = listOf(navArgument("dataclass_json_serialized") {})) { AreaConfirmBackToScreen(navController, scaffoldPadding = scaffoldPadding) }
        composable("tab/home") { TabHomeScreen(navController, scaffoldPadding = scaffoldPadding) }
        composable("tab/home/top") { TabHomeTopScreen(navController, scaffoldPadding = scaffoldPadding) }
        composable("tab/notification") { TabNotificationScreen(navController, scaffoldPadding = scaffoldPadding) }
        composable("tab/notification/top") { TabNotificationTopScreen(navController, scaffoldPadding = scaffoldPadding) }
        composable("tab/stock") { TabStockScreen(navController, scaffoldPadding = scaffoldPadding) }
        // `route` is marked nullable, so this destination can be reached with the query value left
        // out.
        composable("tab/my/?route={route}", arguments = listOf(navArgument("route") { nullable = true })) { TabMyRouteScreen(navController, scaffoldPadding = scaffoldPadding) }
        composable("tab/my/top") { TabMyTopScreen(navController, scaffoldPadding = scaffoldPadding) }
        composable("auth/phone_number") { AuthPhoneNumberScreen(navController, scaffoldPadding = scaffoldPadding) }
        // Pairs with the plain phone-number route above: the `redirect` variant requires that
        // argument, so each shape has its own destination.
        composable("auth/phone_number/?redirect={redirect}", arguments = listOf(navArgument("redirect") {})) {
            AuthPhoneNumberRedirectScreen(
                navController,
                scaffoldPadding = scaffoldPadding
            )
        }
        composable("auth/login/{phone_number}", arguments = listOf(navArgument("phone_number") {})) { AuthLoginScreen(navController, scaffoldPadding = scaffoldPadding) }
        composable("auth/login/{phone_number}/?redirect={redirect}", arguments = listOf(navArgument("phone_number") {}, navArgument("redirect") {})) {
            AuthLoginRedirectScreen(navController, scaffoldPadding = scaffoldPadding)
        }
        // Both `ids` and `focused_id` are required String arguments, so a navigation string that
        // leaves either one out will not match this destination.
        composable("posts/?ids={ids}&focused_id={focused_id}", arguments = listOf(navArgument("ids") {}, navArgument("focused_id") {})) { PostsScreen(navController, scaffoldPadding = scaffoldPadding) }
        // The image and video viewers take the same two arguments but receive no scaffold padding,
        // unlike most screens in the graph.
        composable("images/?post_id={post_id}&current_page={current_page}", arguments = listOf(navArgument("post_id") {}, navArgument("current_page") {})) { ImagesScreen(navController) }
        composable("video/?post_id={post_id}&current_page={current_page}", arguments = listOf(navArgument("post_id") {}, navArgument("current_page") {})) { VideoScreen(navController) }
        composable("posts/create/location") { PostsCreateLocationScreen(navController, scaffoldPadding = scaffoldPadding) }
        // Coordinates are carried as String path segments, so the screen converts them to numbers;
        // a decimal point is fine in a segment, but a slash is not.
        composable("posts/create/lat/{latitude}/lng/{longitude}", arguments = listOf(navArgument("latitude") {}, navArgument("longitude") {})) {
            PostsCreateLatLngScreen(navController, scaffoldPadding = scaffoldPadding)
        }
        composable("posts/edit/{post_id}", arguments = listOf(navArgument("post_id") {})) { PostsEditScreen(navController, scaffoldPadding = scaffoldPadding) }
        composable("posts/comment/{post_id}", arguments = listOf(navArgument("post_id") {})) { PostsCommentScreen(navController, scaffoldPadding = scaffoldPadding) }
        composable("posts/hashtag/{hashtag}", arguments = listOf(navArgument("hashtag") {})) { PostsHashtagScreen(navController, scaffoldPadding = scaffoldPadding) }
        // `post_display_type` is required, while `circle` and `post_ids` are nullable and can be
        // left out of the query.
        composable(
            "posts/hashtag/{hashtag}/?post_display_type={post_display_type}&circle={circle}&post_ids={post_ids}",
            arguments = listOf(navArgument("hashtag") {}, navArgument("post_display_type") {}, navArgument("circle") { nullable = true }, navArgument("post_ids") { nullable = true })
        ) {
            PostsHashtagFilterScreen(navController, scaffoldPadding = scaffoldPadding)
        }
        composable("posts/stocking") { PostsStockingScreen(navController, scaffoldPadding = scaffoldPadding) }
        composable("posts/guide/{post_id}", arguments = listOf(navArgument("post_id") {})) { PostsGuideScreen(navController, scaffoldPadding = scaffoldPadding) }
        composable("guest/encourage_registration") {
            GuestEncourageRegistrationScreen(
                navController,
                scaffoldPadding = scaffoldPadding
            )
        }
        composable("membership/register") { MembershipRegisterScreen(navController, scaffoldPadding = scaffoldPadding) }
        composable("membership/register/?phone_number={phone_number}", arguments = listOf(navArgument("phone_number") {})) {
            // Passes the padding by position rather than by name, so it relies on the screen's
            // second parameter being the padding.
            MembershipRegisterPhoneNumberScreen(navController, scaffoldPadding)
        }
        composable("membership/confirm/{dataclass_json_serialized}", arguments = listOf(navArgument("dataclass_json_serialized") {})) {
            MembershipConfirmScreen(navController, scaffoldPadding = scaffoldPadding)
        }
        composable("membership/withdrawal") { MembershipWithdrawalScreen(navController, scaffoldPadding = scaffoldPadding) }
        composable("profile/edit") { ProfileEditScreen(navController, scaffoldPadding = scaffoldPadding) }
        composable("profile/edit/input") { ProfileEditInputScreen(navController, scaffoldPadding = scaffoldPadding) }
        composable("notification/{notification_id}", arguments = listOf(navArgument("notification_id") {})) { NotificationScreen(navController, scaffoldPadding = scaffoldPadding) }
        composable("users/{user_id}", arguments = listOf(navArgument("user_id") {})) { UsersScreen(navController, scaffoldPadding = scaffoldPadding) }
        // Registers an external https URI pattern, so the system can open this screen from a
        // matching web link, with `user_id` taken from the last path segment.
        composable("users/{user_id}", deepLinks = listOf(navDeepLink { uriPattern = "https://app-links.example/users/{user_id}" })) {
            UsersDeepLinkScreen(navController, scaffoldPadding = scaffoldPadding)
        }
        // The shared link carries the user id in Base64 form in its own path segment, and
        // `UsersBase64Screen` receives it under the `user_id_base64` name.
        composable(
            "users/base64/{user_id_base64}",
            deepLinks = listOf(navDeepLink { uriPattern = "https://app-share.example/users/{user_id_base64}" })
        ) {
            UsersBase64Screen(navController, scaffoldPadding = scaffoldPadding)
        }
        composable("users/blocking") { UsersBlockingScreen(navController, scaffoldPadding = scaffoldPadding) }
        // Two favoring routes differ only in their query key, `user_id` versus `post_id`; each
        // requires its own argument.
        composable("users/favoring/?user_id={user_id}", arguments = listOf(navArgument("user_id") {})) { UsersFavoringUserScreen(navController, scaffoldPadding = scaffoldPadding) }
        composable("users/favoring/?post_id={post_id}", arguments = listOf(navArgument("post_id") {})) { UsersFavoringPostScreen(navController, scaffoldPadding = scaffoldPadding) }
        composable("users/follow/?tab={tab_index}", arguments = listOf(navArgument("tab_index") {})) {
            UsersFollowTabScreen(navController, scaffoldPadding = scaffoldPadding)
        }
        // `tab_index` is declared with no type, so it arrives as a String and the screen turns it
        // into a tab position.
        composable("users/follow/{user_id}/?tab={tab_index}", arguments = listOf(navArgument("user_id") {}, navArgument("tab_index") {})) {
            UsersFollowScreen(navController, scaffoldPadding = scaffoldPadding)
        }
        composable("users/hidden") { UsersHiddenScreen(navController, scaffoldPadding = scaffoldPadding) }
        composable("settings") { SettingsScreen(navController, scaffoldPadding = scaffoldPadding) }
        composable("setting/notification") { SettingNotificationScreen(navController, scaffoldPadding = scaffoldPadding) }
        composable("setting/privacy") { SettingPrivacyScreen(navController, scaffoldPadding = scaffoldPadding) }
        composable("about") { AboutScreen(navController, scaffoldPadding = scaffoldPadding) }
        composable("howto") { HowtoScreen(navController, scaffoldPadding = scaffoldPadding) }
        composable("inquiry") { InquiryScreen(navController, scaffoldPadding = scaffoldPadding) }
        // Carries a maintenance reason and a retry hint as query placeholders that
        // `MaintenanceScreen` reads.
        composable("maintenance/?reason={reason_string}&retry_after={retry_after}") { MaintenanceScreen(navController, scaffoldPadding = scaffoldPadding) }

        composable("https%3A%2F%2F{url}") { HttpsUrlScreen(navController) }
        // The debug and master-follow screens at the end of the graph take only the controller and
        // no padding.
        composable("debug/top") { DebugTopScreen(navController) }
        composable("users/master/follow") { UsersMasterFollowScreen(navController) }
    }
}
