package jp.co.telvabex

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.BottomDrawer
import androidx.compose.material.Button
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import jp.co.telvabex.state.store
import jp.co.telvabex.ui.theme.LoupeTheme
import timber.log.Timber

@Composable
private fun rememberMyAppState(): MyAppState {
    return remember { MyAppState() }
}

@Composable
fun MyApp(lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current) {
    val myAppState: MyAppState = rememberMyAppState()
    val uriHandler = LocalUriHandler.current
    val coroutineScope = rememberCoroutineScope()

    // Subscribe to the store once for the lifetime of this composition
    LaunchedEffect(true) {
        store.subscribe(MainActivityMyAppClosure1x1(coroutineScope, myAppState))
    }

    DisposableEffect(lifecycleOwner) {
        val observer = object : LifecycleEventObserver {
            override fun onStateChanged(lifecycleOwner: LifecycleOwner, event: Lifecycle.Event) {
                Timber.d(event.toString())
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        MainActivityMyAppInvokeInlinedOnDisposeClosure2x1(lifecycleOwner, observer)
    }

    val myAppContent: @Composable() () -> Unit = {
        Scaffold(
            content = { MainActivityMyAppScaffoldClosure1x1(
                myAppState,
                uriHandler
            )(it) }
        )
    }

    LoupeTheme {
        val drawerState = store.state.drawerState
        val gesturesEnabled = !store.state.drawerState.isClosed
        BottomDrawer(
            drawerContent = { MainActivityMyAppClosure3x1(myAppState)(this) },
            drawerState = drawerState,
            gesturesEnabled = gesturesEnabled,
            content = { MainActivityMyAppClosure3x2(myAppContent)() }
        )
    }
}

@Composable
fun DebugTopPage(navController: NavController) {
    val routePathState: MutableState<String> = remember { mutableStateOf("") }
    val routePath by routePathState
    Scaffold { paddingValues: PaddingValues ->
        // Center
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            contentAlignment = Alignment.TopCenter,
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top,
            ) {
                Spacer(modifier = Modifier.padding(10.dp))
                Text(text = "遷移するページのルートパスを入力")
                TextField(
                    value = routePath,
                    onValueChange = MainActivityDebugTopPageClosure1x1x1x1x1(routePathState),
                    label = { Text(text = "ルートパス") }
                )
                Spacer(modifier = Modifier.padding(10.dp))
                Button(
                    onClick = MainActivityDebugTopPageClosure1x1x1x2(navController, routePathState),
                    content = { Text(text = "ページ遷移") }
                )
            }
        }
    }
}
