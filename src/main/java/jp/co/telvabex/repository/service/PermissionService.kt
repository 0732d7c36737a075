package jp.co.telvabex.repository.service

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

@Composable
fun PermissionLauncher(permissions: Array<String>, onResult: (Map<String, @JvmSuppressWildcards Boolean>) -> Unit) {
    val contract = ActivityResultContracts.RequestMultiplePermissions()
    val launcher = rememberLauncherForActivityResult(contract)  {
        onResult(it)
    }
    LaunchedEffect(launcher) {
        launcher.launch(permissions)
    }
}
