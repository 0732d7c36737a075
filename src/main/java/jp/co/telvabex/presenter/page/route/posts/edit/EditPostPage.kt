/*
 * Builds a Compose screen for editing an existing post: a draggable row of four image slots, a
 * caption field with a remaining-character count, a category grid and a submit button. Image edits
 * start from a bottom drawer of choices, go through a crop activity and the view model's
 * prepareForUploadImage, and the result is written into the slot list in saveable state. After
 * every slot change, post.images is rebuilt from the slots' non-null data so the two stay in step.
 * The selected slot and the validation message live in a plain remembered State, while post, slots
 * and caption survive recreation through rememberSaveable.
 */
package jp.co.telvabex.presenter.page.route.posts.edit

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Scaffold
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageOptions
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import jp.co.telvabex.model.dataclass.generic.AWSStorageDataClass
import jp.co.telvabex.model.dataclass.post.PostImageDataClass
import jp.co.telvabex.model.dataclass.post.UploadImageDataClass
import jp.co.telvabex.presenter.component.generic.label.ErrorMessageLabel
import jp.co.telvabex.presenter.component.generic.label.MandatoryLabel
import jp.co.telvabex.presenter.page.route.posts.HashTagVisualTransformation
import jp.co.telvabex.presenter.page.route.posts.resizeImage
import jp.co.telvabex.presenter.page.scaffold.DefaultTopAppBar
import jp.co.telvabex.repository.webapi.post_detail.PostApi
import jp.co.telvabex.state.Action
import jp.co.telvabex.state.store
import jp.co.telvabex.ui.theme.BorderLineColor02
import jp.co.telvabex.ui.theme.LightColor
import jp.co.telvabex.ui.theme.TextBlack01
import jp.co.telvabex.ui.theme.TextBlack03
import kotlinx.coroutines.launch
import org.burnoutcrew.reorderable.ItemPosition
import org.burnoutcrew.reorderable.rememberReorderableLazyListState
import org.burnoutcrew.reorderable.reorderable
import timber.log.Timber

@Composable
private fun rememberState(): State {
    // Plain remember with no saver, so this state is rebuilt on configuration change or process
    // restore, which resets the selected slot and the validation message.
    return remember { State() }
}

/**
 * The default of four empty slots gives the page its fixed slot count; every later edit replaces
 * or reorders these entries without changing the length.
 */
@Composable
private fun rememberSaveableState(
    post: PostApi.Put.Request.Data = PostApi.Put.Request.Data(),
    uploadImages:  List<UploadImageDataClass> = List(4) { UploadImageDataClass() },
    caption: String = ""
): SaveableState {
    // The arguments act as reset keys: if any input compares unequal to the previous one, the
    // saved value is dropped and a new SaveableState is built from the arguments.
    return rememberSaveable(post, uploadImages, caption, saver = SaveableState.saver) {
        SaveableState(post, uploadImages, caption)
    }
}

@Composable
fun EditPostPage(
    navController: NavController,
    viewModel: EditPostPageViewModel = viewModel(),
    scaffoldPadding: PaddingValues? = null
) {

    val state = rememberState()

    val saveableState = rememberSaveableState()
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current

    // Remembered so one container lives across recompositions; the crop-upload subscription and
    // the submit handler add their work to this same instance.
    val disposable = remember { CompositeDisposable() }
    // The key is a constant, so the effect is set up once on entering composition, and the result
    // built from the disposable runs only when the page leaves composition.
    DisposableEffect(true) {
        EditPostPageEditPostPageInvokeInlinedOnDisposeClosure1x1(disposable)
    }

    // A move happens only when both the source and the target slots hold a bitmap, so empty slots
    // can neither be dragged nor receive a drop.
    val onMove = { from: ItemPosition, to: ItemPosition ->
        if (saveableState.uploadImages[from.index].bitmap !== null && saveableState.uploadImages[to.index].bitmap !== null) {
            // Removing at from and inserting at to shifts the items between them, then
            // displayOrder is renumbered from 1. For example, [A,B,C,empty] moved from 0 to 2
            // becomes [B,C,A,empty] with orders 1,2,3, and the empty slot keeps null data.
            saveableState.uploadImages = saveableState.uploadImages
                .toMutableList()
                .also { it.add(to.index, it.removeAt(from.index)) }
                .mapIndexed { index, uploadImageDataClass ->
                    uploadImageDataClass.copy(
                        data = uploadImageDataClass.data?.copy(
                            displayOrder = index + 1
                        )
                    )
                }
                .toList()
            // post.images is rebuilt in slot order from non-null data, so empty slots are skipped
            // and the list order matches displayOrder.
            saveableState.post = saveableState.post.copy(
                images = saveableState.uploadImages.mapNotNull { it.data }
            )
        }
    }

    // One state object feeds both the LazyRow's list state and the reorderable modifier, so drag
    // gestures and scroll position refer to the same items.
    val reorderableState = rememberReorderableLazyListState(onMove = onMove)

    val coroutineScope = rememberCoroutineScope()

    val cropImageLauncher =
        rememberLauncherForActivityResult(
            contract = CropImageContract()
        ) { result ->
            if (result.isSuccessful) {
                // A missing bitmap ends the callback before loading is shown, so no loading flag
                // is left set.
                val bitmap = result.getBitmap(context) ?: return@rememberLauncherForActivityResult
                // Loading is set before the upload and cleared in doOnEvent, which runs on both
                // success and error, so a failed upload still clears it.
                store.dispatch(
                    Action.SetLoading
                )
                // The stream emits a pair that is destructured into the storage key and a sort
                // number, and observeOn moves the handlers onto the main thread before state is
                // written.
                viewModel.prepareForUploadImage(bitmap)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnEvent { _, _ ->
                        store.dispatch(
                            Action.ClearLoading
                        )
                    }
                    .subscribe({ (key, sortNumber) ->
                        saveableState.uploadImages = saveableState.uploadImages
                            .toMutableList()
                            .apply {
                                // The target slot is read from state.selectImageIndex when the
                                // result arrives, and displayOrder is that index plus 1; for
                                // example, slot index 2 gets displayOrder 3. The stored bitmap is
                                // a resized copy, while the storage metadata records the key and
                                // the sort number.
                                this[state.selectImageIndex] = this[state.selectImageIndex].copy(
                                    bitmap = resizeImage(bitmap),
                                    data = PostImageDataClass(
                                        image = AWSStorageDataClass(
                                            id = key,
                                            storage = "public_storage",
                                            metadata = AWSStorageDataClass.MetaData(
                                                sortNumber,
                                                "image.jpg",
                                                "image/jpg"
                                            )
                                        ),
                                        displayOrder = state.selectImageIndex + 1
                                    )
                                )

                            }
                            .toList()
                        // This keeps post.images in step with the slot that was just filled.
                        saveableState.post = saveableState.post.copy(
                            images = saveableState.uploadImages.mapNotNull { it.data }
                        )
                    }, {
                        // On error the slots are left unchanged; the failure is only logged.
                        Timber.e(it)
                    }).addTo(disposable)
            } else {
                // A cancelled or failed crop leaves every slot as it was.
                Timber.e(result.error)
            }
        }

    // Closes the drawer first, then turns the tapped position into a choice key by reading the
    // first element of the pair at that index in choisesForModal.
    val onChooseImageSource: (Int) -> Unit = { index: Int ->
        store.dispatch(
            Action.CloseModalBottomDrawer
        )
        val choose = viewModel.choisesForModal[index].first
        when (choose) {
            "camera",
            "gallery",
            -> cropImageLauncher.launch(
                CropImageContractOptions(null, CropImageOptions()).also(EditPostPageEditPostPageOnChooseImageSourceClosure1x1(choose))
            )
            "delete" -> {
                // Deleting removes the selected slot and appends an empty one, so there are still
                // four slots and the filled slots stay packed at the front. For example,
                // [A,B,C,empty] with index 0 deleted gives [B,C,empty,empty], with orders 1 and 2.
                saveableState.uploadImages = saveableState.uploadImages
                    .toMutableList()
                    .also {
                        it.removeAt(state.selectImageIndex)
                        it.add(UploadImageDataClass())
                    }
                    .mapIndexed { index, imageData ->
                        imageData.copy(
                            data = imageData.data?.copy(
                                displayOrder = index + 1
                            )
                        )
                    }
                    .toList()
                // Rebuilt after the delete so the removed image no longer appears in the post's
                // image list.
                saveableState.post = saveableState.post.copy(
                    images = saveableState.uploadImages.mapNotNull { it.data }
                )
            }
        }
    }

    // Clearing focus first hides the keyboard before the drawer opens.
    val openModal = {
        focusManager.clearFocus()
        val choise = if (saveableState.uploadImages[state.selectImageIndex].data === null) {
            viewModel.choisesForModal.filter {
                it.first != "delete"
            }
        } else {
            viewModel.choisesForModal
        }
            .map { it.second }
        //  選択肢を処理する無名関数を第二引数で受け取りModalBottomDrawerのコンテンツを生成する
        store.dispatch(
            Action.ExpandModalBottomDrawer(
                { EditPostPageEditPostPageOpenModalClosure1x1(
                    choise,
                    onChooseImageSource,
                    viewModel
                )() }
            )
        )
    }

    // The constant key makes this run once, when the page first enters composition.
    LaunchedEffect(true) {
        // With no id there is no post to edit, so the page navigates back.
        if (viewModel.id == null) {
            navController.popBackStack()
        }
        // A non-null caption, for example one restored from saved state, skips the fetch, so edits
        // kept across recreation are not overwritten.
        if (saveableState.post.caption === null) {
            // A null result from getPost launches nothing; otherwise the loading work runs in the
            // page's coroutine scope with the saveable state and the context.
            viewModel.getPost()?.let {
                coroutineScope.launch(
                    block = EditPostPageEditPostPageClosure2x1x1(it, saveableState, context)
                )
            }
        }
    }

    // The outer padding is applied only when scaffoldPadding is given; otherwise the bare Modifier
    // is used.
    Scaffold(
        modifier = Modifier.let { p ->
            scaffoldPadding?.let { p.padding(it) } ?: p
        },
        topBar = {
            DefaultTopAppBar(title = "投稿", navController = navController)
        },
        content = { paddingValues ->
            Column(
                Modifier
                    .padding(paddingValues)
                    .background(LightColor)
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .clickable(onClick = EditPostPageEditPostPageClosure4x1(focusManager)),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Column(horizontalAlignment = Alignment.Start) {
                    // The reorderable modifier and the shared listState make the slot row
                    // draggable; its items come from a closure that also gets openModal and the
                    // selected-slot state.
                    LazyRow(
                        modifier = Modifier
                            .padding(top = 24.dp)
                            .reorderable(reorderableState),
                        state = reorderableState.listState,
                        content = EditPostPageEditPostPageClosure4x2x1x1(
                            saveableState,
                            reorderableState,
                            context,
                            coroutineScope,
                            state,
                            openModal
                        )
                    )
                    Text(
                        text = "※写真は4点まで投稿ができます。",
                        modifier = Modifier.padding(
                            start = 10.dp,
                            top = 8.dp
                        ),
                        color = TextBlack01,
                        fontSize = 12.sp
                    )
                }
                Spacer(modifier = Modifier.height(24.dp))

                Column(modifier = Modifier.fillMaxWidth()) {
                    // Remaining count is maxLengthOfCaption minus the length of post.caption, with
                    // null counted as 0; for example, a maximum of 200 with a 35-character caption
                    // shows 165. The count reads post.caption, not the field's own caption value.
                    Text(
                        "残り${viewModel.maxLengthOfCaption - (saveableState.post.caption?.length ?: 0)}文字",
                        color = TextBlack03,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier
                            .align(Alignment.End)
                            .padding(
                                bottom = 5.dp,
                                end = 26.dp
                            )
                    )
                    // The field shows saveableState.caption, and each change is handed to a
                    // handler that gets both the view model and the saveable state. The hashtag
                    // transformation only changes how the text is drawn, not the stored value.
                    OutlinedTextField(
                        value = saveableState.caption,
                        onValueChange = EditPostPageEditPostPageClosure4x2x2x2(viewModel, saveableState),
                        placeholder = { Text("") },
                        visualTransformation = HashTagVisualTransformation(),
                        keyboardActions = KeyboardActions(
                            onDone = EditPostPageEditPostPageClosure4x2x2x1(focusManager)
                        ),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp)
                            .height(118.dp)
                            .border(
                                width = 1.dp,
                                color = BorderLineColor02,
                                shape = RoundedCornerShape(4.dp)
                            ),
                        colors = TextFieldDefaults.textFieldColors(
                            textColor = TextBlack01,
                            backgroundColor = Color.White,
                            focusedIndicatorColor = BorderLineColor02
                        )
                    )
                }
                Text(
                    text = "#でハッシュタグを付けることができます。",
                    modifier = Modifier
                        .align(Alignment.Start)
                        .padding(start = 16.dp, top = 8.dp),
                    color = TextBlack03,
                    fontSize = 12.sp
                )
                Spacer(modifier = Modifier.height(24.dp))
                MandatoryLabel(
                    label = "カテゴリー",
                    modifier = Modifier
                        .align(Alignment.Start)
                        .padding(start = 16.dp)
                )
                // The fixed height is needed because a lazy grid inside a vertically scrolling
                // Column cannot measure with unbounded height.
                LazyVerticalGrid(
                    modifier = Modifier.height(200.dp),
                    columns = GridCells.Fixed(3),
                    contentPadding = PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalArrangement = Arrangement.spacedBy(20.dp),
                    content = EditPostPageEditPostPageClosure4x2x3x1(saveableState)
                )
                // An empty message means there is no error; the spacers around the label add 25dp,
                // against 45dp when there is no label.
                if (state.validationMessage != "") {
                    Spacer(modifier = Modifier.height(15.dp))
                    ErrorMessageLabel(
                        title = state.validationMessage,
                        modifier = Modifier
                            .align(Alignment.Start)
                            .padding(start = 16.dp)
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                } else
                    Spacer(modifier = Modifier.height(45.dp))
                // The submit handler gets the saveable state, the view model, the page state, the
                // shared disposable and the nav controller, so validation messages, subscriptions
                // and navigation after the update all flow through it.
                IconButton(
                    onClick = EditPostPageEditPostPageClosure4x2x4(
                        saveableState,
                        viewModel,
                        state,
                        disposable,
                        navController
                    ),
                    modifier = Modifier.padding(horizontal = 16.dp)
                ) {
                    Text(
                        text = "以上の内容で投稿を更新する",
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(
                            top = 16.dp,
                            bottom = 16.dp
                        ),
                        fontSize = 16.sp
                    )
                }
                Spacer(modifier = Modifier.height(83.dp))
            }
        }
    )
}
