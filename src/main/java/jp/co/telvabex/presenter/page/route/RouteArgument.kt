package jp.co.telvabex.presenter.page.route

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavController

// An argument of the route being shown, read from the NavController's current back-stack entry
@Composable
fun NavController.routeArgument(name: String): String? = remember { currentBackStackEntry?.arguments?.getString(name) }
