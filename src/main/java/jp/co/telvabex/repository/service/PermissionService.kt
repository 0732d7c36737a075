/*
 * Requests a set of runtime permissions from Compose and reports which permissions are currently
 * granted, using the context that MainActivity shares.
 */
package jp.co.telvabex.repository.service

import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.core.content.ContextCompat
import jp.co.telvabex.MainActivity

@Composable
fun PermissionLauncher(permissions: Array<String>, onResult: (Map<String, @JvmSuppressWildcards Boolean>) -> Unit) {
    val contract = ActivityResultContracts.RequestMultiplePermissions()
    val launcher = rememberLauncherForActivityResult(contract)  {
        onResult(it)
    }
    // Keyed on the launcher, so the request runs when this composable first enters composition and
    // again only if a different launcher instance is remembered.
    LaunchedEffect(launcher) {
        launcher.launch(permissions)
    }
}

object PermissionService {
    /**
     * Returns one flag per permission, in input order. While no shared context is set, every flag
     * is false, e.g. two permissions give [false, false].
     */
    fun has(permissions: List<String>): List<Boolean> = permissions.map { permission ->
        MainActivity.sharedContext?.let {
            ContextCompat.checkSelfPermission(it, permission) == PackageManager.PERMISSION_GRANTED
        } ?: false
    }
}
