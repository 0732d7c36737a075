/*
 * Builds a screen for composing a post with up to four image slots that can be reordered by
 * dragging, a caption field with a remaining-character counter, a category grid and a post button.
 * A cropped image goes from the crop launcher through viewModel.prepareForUploadImage into one
 * slot of saveableState.uploadImages. After every add, delete or move, post.images is rebuilt from
 * the slots' data, so the slot list and the post's image list always agree. The transient State
 * holds the selected slot index and the error message, while SaveableState carries the form across
 * recreation through its Saver. Every RxJava subscription is added to one CompositeDisposable that
 * lives as long as this composable.
 */
package jp.co.telvabex.presenter.page.route.posts.create

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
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
import jp.co.telvabex.repository.webapi.top.PostsApi
import jp.co.telvabex.state.Action
import jp.co.telvabex.state.store
import jp.co.telvabex.ui.theme.BorderLineColor02
import jp.co.telvabex.ui.theme.LightColor
import jp.co.telvabex.ui.theme.TextBlack01
import jp.co.telvabex.ui.theme.TextBlack03
import org.burnoutcrew.reorderable.rememberReorderableLazyListState
import org.burnoutcrew.reorderable.reorderable
import timber.log.Timber

/**
 * A plain remember, so the selected slot index and the error message are lost on configuration
 * change, unlike the fields in SaveableState.
 */
@Composable
private fun rememberState(): State = remember { State() }

/**
 * The defaults give four empty slots. The keys are data-class values that compare by equality, so
 * fresh default instances on each recomposition do not reset the saved state.
 */
@Composable
private fun rememberSaveableState(
    post: PostsApi.Post.Request.Data = PostsApi.Post.Request.Data(),
    uploadImages: List<UploadImageDataClass> = List(4) { UploadImageDataClass() },
    caption: String = ""
): SaveableState = rememberSaveable(post, uploadImages, caption, saver = SaveableState.Saver) {
    SaveableState(post, uploadImages, caption)
}

@Composable
fun CreatePostPage(navController: NavController, viewModel: CreatePostPageViewModel = viewModel(), scaffoldPadding: PaddingValues? = null) {
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    val disposable = remember { CompositeDisposable() }
    val coroutineScope = rememberCoroutineScope()

    val state = rememberState()
    val saveableState = rememberSaveableState()

    // Example: with slots [A, B, C, empty], dragging A from 0 to 2 gives [B, C, A, empty] with
    // displayOrder 1, 2, 3. The empty slot keeps null data, so renumbering skips it. Any move that
    // touches an empty slot is ignored, which keeps empty slots at the end.
    val reorderableState = rememberReorderableLazyListState(
        onMove = { from, to ->
            // only slots that already hold an image can be swapped
            if (saveableState.uploadImages[from.index].bitmap != null && saveableState.uploadImages[to.index].bitmap != null) {
                val temp = saveableState.uploadImages.toMutableList()
                // The element is removed first, so to.index refers to the list after removal. For
                // a move of one step, this swaps the two neighbours.
                temp.add(to.index, temp.removeAt(from.index))
                saveableState.uploadImages = temp.mapIndexed { index, uploadImageDataClass ->
                    uploadImageDataClass.copy(data = uploadImageDataClass.data?.copy(displayOrder = index + 1))
                }.toList()
                // mapNotNull drops empty slots, so post.images holds only uploaded images, in slot
                // order.
                saveableState.post = saveableState.post.copy(images = saveableState.uploadImages.mapNotNull { it.data })
            }
        }
    )

    // Keyed on true, so this runs once when the page enters composition, after the first frame.
    // The post therefore lacks coordinates until it runs. Any restored coordinates are replaced by
    // the view model's current values.
    LaunchedEffect(true) {
        saveableState.post = saveableState.post.copy(latitude = viewModel.lat, longitude = viewModel.lng)
    }

    // DisposableEffect must end in a dispose result. The call below supplies it from the shared
    // disposable, and it runs when the page leaves composition.
    DisposableEffect(true) {
        CreatePostPageCreatePostPageInvokeInlinedOnDisposeClosure2x1(disposable)
    }

    val cropImageLauncher = rememberLauncherForActivityResult(CropImageContract()) { result ->
        when {
            result.isSuccessful -> {
                // A successful crop whose bitmap cannot be read returns quietly, before any
                // loading indicator is shown.
                val resultBitmap = result.getBitmap(context) ?: return@rememberLauncherForActivityResult
                // Loading is set before the upload preparation starts. ClearLoading sits in
                // doOnEvent after observeOn, so it runs on the main thread for both success and
                // error.
                store.dispatch(Action.SetLoading)
                viewModel.prepareForUploadImage(resultBitmap)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnEvent { _, _ -> store.dispatch(Action.ClearLoading) }
                    .subscribe(
                        {
                            val temp = saveableState.uploadImages.toMutableList()
                            // The result goes into the slot that is selected when the result
                            // arrives. The slot stores a resized bitmap for display, while the
                            // full bitmap was passed to prepareForUploadImage. The id and size
                            // come from the emitted pair. Example: slot index 2 gets displayOrder
                            // 3.
                            temp[state.selectImageIndex] = temp[state.selectImageIndex].copy(
                                bitmap = resizeImage(resultBitmap),
                                data = PostImageDataClass(
                                    image = AWSStorageDataClass(
                                        id = it.first,
                                        storage = "public_storage",
                                        metadata = AWSStorageDataClass.MetaData(
                                            size = it.second,
                                            filename = "image.jpg",
                                            mimeType = "image/jpg"
                                        )
                                    ),
                                    displayOrder = state.selectImageIndex + 1
                                )
                            )
                            saveableState.uploadImages = temp
                            // Same rebuild as after a move: only slots with data reach
                            // post.images.
                            saveableState.post = saveableState.post.copy(images = saveableState.uploadImages.map { it.data }.filterNotNull())
                        },
                        {
                            viewModel.handleError(it)
                        }
                    ).addTo(disposable)
            }
            else -> {
                // A failed or cancelled crop only logs and leaves the slots unchanged.
                Timber.e(result.error)
            }
        }
    }

    // The drawer closes first. The action is then chosen by the key in viewModel.choicesForModal
    // at the tapped index, and a key not matched here only closes the drawer.
    val onChooseImageSource: (Int) -> Unit = { index: Int ->
        store.dispatch(Action.CloseModalBottomDrawer)
        when (val choice = viewModel.choicesForModal[index].first) {
            "delete" -> {
                // drop the selected image, pad with an empty slot and renumber the order
                val temp = saveableState.uploadImages.toMutableList()
                // Example: [A, B, C, empty] with index 1 selected becomes [A, C, empty, empty],
                // renumbered to orders 1 and 2, so there are still four slots.
                temp.removeAt(state.selectImageIndex)
                temp.add(UploadImageDataClass())
                saveableState.uploadImages = temp.mapIndexed { index, uploadImageDataClass ->
                    uploadImageDataClass.copy(data = uploadImageDataClass.data?.copy(displayOrder = index + 1))
                }.toList()
                saveableState.post = saveableState.post.copy(images = saveableState.uploadImages.mapNotNull { it.data })
            }
            "camera", "gallery" -> {
                // Camera and gallery both open the cropper. The options object is passed to a
                // block built from the chosen key before launch.
                cropImageLauncher.launch(
                    CropImageContractOptions(null, CropImageOptions()).also(CreatePostPageCreatePostPageOnChooseImageSourceClosure1x1(choice))
                )
            }
        }
    }

    // Clearing focus first hides the keyboard before the drawer opens. The delete entry is left
    // out when the selected slot has no data, and only the labels (second) are passed to the
    // drawer.
    val openModal: () -> Unit = {
        focusManager.clearFocus()
        val withoutDeletion = if (saveableState.uploadImages[state.selectImageIndex].data == null) viewModel.choicesForModal.filter { it.first != "delete" } else viewModel.choicesForModal
        val choicesForModal = withoutDeletion.map { it.second }
        store.dispatch(
            Action.ExpandModalBottomDrawer(
                { CreatePostPageCreatePostPageOpenModalClosure1x1(choicesForModal, onChooseImageSource, viewModel)() }
            )
        )
    }

    // The outer padding is applied only when the caller gives one, so the page also works without
    // a parent scaffold.
    Scaffold(
        modifier = if (scaffoldPadding != null) Modifier.padding(scaffoldPadding) else Modifier,
        topBar = {
            DefaultTopAppBar(
                title = "投稿",
                navController = navController,
            )
        }
    ) { paddingValue ->
        Column(
            modifier = Modifier
                .padding(paddingValue)
                .background(LightColor)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .clickable(onClick = CreatePostPageCreatePostPageClosure4x1(focusManager)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Column(horizontalAlignment = Alignment.Start) {
                // The list uses reorderableState.listState, and the modifier uses the same
                // reorderableState, so drag gestures and scrolling act on one state object.
                LazyRow(
                    modifier = Modifier
                        .padding(top = 24.dp)
                        .reorderable(reorderableState),
                    state = reorderableState.listState,
                    content = CreatePostPageCreatePostPageClosure4x2x1x1(saveableState, reorderableState, context, state, openModal)
                )
                Text(
                    text = "※写真は4点まで投稿ができます。",
                    modifier = Modifier.padding(start = 10.dp, top = 8.dp),
                    color = TextBlack01,
                    fontSize = 12.sp
                )
            }
            Spacer(modifier = Modifier.height(24.dp))
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.Start
            ) {
                // Example: if max is 300 and the post's caption has 20 characters, the label reads
                // 残り280文字. A null caption counts as 0.
                val max = viewModel.maxLengthOfCaption
                val current = saveableState.post.caption?.length ?: 0
                val remainString = "残り" + "${max - current}" + "文字"
                Text(
                    text = remainString,
                    modifier = Modifier
                        .align(Alignment.End)
                        .padding(end = 26.dp, bottom = 5.dp),
                    color = TextBlack03,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
                // The field shows saveableState.caption, but the counter above reads
                // saveableState.post.caption. The count therefore follows typing only as far as
                // the change handler writes the post's caption. HashTagVisualTransformation
                // changes how the text is displayed, not the stored value.
                OutlinedTextField(
                    value = saveableState.caption,
                    onValueChange = CreatePostPageCreatePostPageClosure4x2x2x2(viewModel, saveableState),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .height(118.dp)
                        .border(width = 1.dp, color = BorderLineColor02, shape = RoundedCornerShape(4.dp)),
                    visualTransformation = HashTagVisualTransformation(),
                    keyboardActions = KeyboardActions(
                        onDone = CreatePostPageCreatePostPageClosure4x2x2x1(focusManager)
                    ),
                    colors = TextFieldDefaults.textFieldColors(
                        textColor = TextBlack01,
                        backgroundColor = Color.White,
                        focusedIndicatorColor = BorderLineColor02
                    ),
                    placeholder = {
                        Text(
                            text = "キャプションを入力してください。",
                            color = TextBlack03,
                            fontSize = 14.sp,
                        )
                    }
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
                "カテゴリー",
                Modifier
                    .align(Alignment.Start)
                    .padding(start = 16.dp)
            )
            // The grid sits inside a vertically scrolling Column, and a lazy grid cannot measure
            // with unbounded height there. The fixed 200dp height gives it bounds.
            // remember(saveableState) keeps the same content block until the saveable state object
            // changes.
            LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                modifier = Modifier.height(200.dp),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(20.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                content = remember(saveableState) { CreatePostPageCreatePostPageClosure4x2x3x1(saveableState) }
            )
            // An error message takes the label plus a 10dp spacer, and no message takes a 29dp
            // spacer, so the space before the button stays roughly the same.
            when (state.errorMessage == "") {
                false -> {
                    ErrorMessageLabel(
                        title = state.errorMessage,
                        Modifier
                            .align(Alignment.Start)
                            .padding(start = 16.dp)
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                }
                true -> Spacer(modifier = Modifier.height(29.dp))
            }
            // The tap handler receives the same saveableState, state and disposable that the image
            // flow above writes to, along with the coroutine scope and the navController.
            IconButton(
                onClick = CreatePostPageCreatePostPageClosure4x2x4(saveableState, viewModel, state, disposable, context, coroutineScope, navController),
                modifier = Modifier.padding(horizontal = 16.dp),
                content = ComposableSingletons.postButtonImage
            )
            Spacer(modifier = Modifier.height(83.dp))
        }
    }
}
