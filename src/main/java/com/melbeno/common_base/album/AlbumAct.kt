/*
 * A media picker screen that lists the device's album folders and files and returns the user's
 * choice. onCreate reads the configuration from the launching intent's extras, registers a result
 * launcher when needed and installs a global Coil image loader; initUi and initAlbumData use those
 * fields. initUi checks or requests media permissions, then wires the paging flows from
 * AlbumViewModel into a folder list and a four-column grid. A pick goes through a setResulted
 * guard and a lifecycle coroutine, then is either returned with setResult or put into the caller's
 * target intent, which is started or launched for a result.
 */
package com.melbeno.common_base.album

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.IntentCompat
import androidx.core.view.isGone
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.ComponentRegistry
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.decode.VideoFrameDecoder
import com.ralbenex.commonbase.base.act.ViewBindingActivity
import com.ralbenex.permissions.PermissionRequester.Companion.requestMediaPermissions
import com.ralbenex.permissions.PermissionUtils
import com.ralbenex.utils.album.AlbumViewModel
import com.ralbenex.utils.album.data.MediaFile
import com.ralbenex.utils.album.mediaRequestOf
import com.melbeno.common_base.R
import com.melbeno.common_base.databinding.ActAlbumBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AlbumAct : ViewBindingActivity<ActAlbumBinding>() {

    /**
     * In the permission and request code, 1 goes with images and 2 with video; onCreate replaces
     * this default with the KEY_INPUT_MEDIA_TYPE extra when present.
     */
    private var mediaTypes: List<Int> = listOf(1, 2)

    private var isSingleChoice = true
    private var themeColor = Color.parseColor("#3D73FF")
    private var maxSelectedNum = 9
    lateinit var albumViewModel: AlbumViewModel

    /**
     * Registered in onCreate only when selectedAfterFinish is false, and launched only in that
     * branch, so the lateinit is set whenever it is used.
     */
    private lateinit var targetIntentionResultLauncher: ActivityResultLauncher<Intent>
    /**
     * Blocks a second pick while one is being delivered; it is reset only when the launched target
     * activity returns RESULT_OK.
     */
    private var setResulted = false
    /**
     * Holds what installFor returned, invoked once the target activity comes back with RESULT_OK.
     */
    private var uninstall: (() -> Unit)? = null

    /**
     * When null, the selection goes back to the caller through setResult; otherwise it is added to
     * this intent as an extra.
     */
    private var targetIntentionAfterSelection: Intent? = null

    private var selectedAfterFinish = true
    /**
     * Below Android 13 the legacy storage pair is checked; from Android 13 only the media
     * permissions matching the requested types are checked.
     */
    private fun hasSelfPermissions(mediaTypes: List<Int>): Boolean {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            PermissionUtils.areAllGranted(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
            )
        } else {
            // Any list without 1 ends in the video branch, so an empty list (from an empty
            // KEY_INPUT_MEDIA_TYPE array) checks READ_MEDIA_VIDEO alone.
            if (mediaTypes.contains(1)
                && mediaTypes.contains(2)
            ) {
                PermissionUtils.areAllGranted(
                    this, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO
                )
            } else if (mediaTypes.contains(1)) {
                PermissionUtils.areAllGranted(this, Manifest.permission.READ_MEDIA_IMAGES)
            } else {
                PermissionUtils.areAllGranted(this, Manifest.permission.READ_MEDIA_VIDEO)
            }
        }

    }

    override fun initUi() {
        if (hasSelfPermissions(mediaTypes)) {
            initAlbumData()
        } else {
            // A denial finishes the picker, because the screen cannot load anything without
            // access.
            requestMediaPermissions(
                image = mediaTypes.contains(1),
                video = mediaTypes.contains(2),
                audio = false,
                upgrade = false
            ) {
                // initAlbumData calls initViewModel again. ViewModelProvider hands back the same
                // activity-scoped instance, so the repeat is harmless.
                if (it) {
                    initViewModel()
                    initAlbumData()
                } else {
                    finish()
                }
            }
        }
        // The folder panel only opens once permission is held; the arrow is 180 degrees while it
        // is open and 0 while it is closed.
        binding.layoutTitle.setOnClickListener {
            if (hasSelfPermissions(mediaTypes)) {
                if (binding.layoutFolder.visibility == View.VISIBLE) {
                    binding.layoutFolder.visibility = View.GONE
                    binding.ivArrow.rotation = 0f
                } else {
                    binding.layoutFolder.visibility = View.VISIBLE
                    binding.ivArrow.rotation = 180f
                }
            }

        }
        binding.ivBack.setOnClickListener {
            finish()
        }
        binding.btnToTop.setOnClickListener {
            binding.rvMediaFile.smoothScrollToPosition(0)
        }
    }

    private fun initAlbumData() {
        // For example, mediaTypes [2] gives mediaRequestOf(2), and an empty list falls to the else
        // branch and asks for both types.
        val mediaRequest = when {
            mediaTypes.contains(1) && mediaTypes.contains(2) -> {
                mediaRequestOf(1, 2)
            }

            mediaTypes.contains(1) -> {
                mediaRequestOf(1)
            }

            mediaTypes.contains(2) -> {
                mediaRequestOf(2)
            }

            else -> {
                mediaRequestOf(1, 2)
            }
        }
        initViewModel()

        // The trailing Unit makes the lambda's type (Int, MediaFile?) -> Unit instead of returning
        // the value of also; a null item is ignored.
        val itemClickListener = { _: Int, item: MediaFile? ->
            item?.also { setSingleChoiceResult(item) }
            Unit
        }
        val mediaFileAdapter = MediaFileAdapter(
            isSingleChoice, themeColor, maxSelectedNum,
            itemClick = itemClickListener
        )
        // Single choice delivers on item click, so the confirm button is not needed.
        if (isSingleChoice) {
            binding.tvConfirm.isGone = true
        }
        binding.tvConfirm.setTextColor(themeColor)
        binding.tvConfirm.setOnClickListener {
            // Each entry of selectedList is a pair whose second element is the MediaFile that is
            // sent back.
            val allSelectedList = mediaFileAdapter.selectedList.map { it.second }
            setMultipleChoiceResult(allSelectedList.toTypedArray())
        }
        // Any album change from the view model clears the current selection in the grid.
        albumViewModel.setAlbumChangeListener { _ ->
            mediaFileAdapter.clearAllSelected()
        }

        // Choosing a folder swaps the grid to a new flow filtered by that bucketId (null when the
        // item is null), scrolls to the top and closes the panel.
        val folderAdapter = MediaFolderAdapter { _, item ->
            mediaFileAdapter.setNewInstance(
                lifecycleScope,
                albumViewModel.getMediaFileFlow(mediaRequest, item?.bucketId)
            )
            binding.tvFolderName.text = item?.bucketName
            binding.rvMediaFile.scrollToPosition(0)
            binding.ivArrow.rotation = 0f
            binding.layoutFolder.visibility = View.GONE
        }

        val folderRecyclerView = findViewById<RecyclerView>(R.id.rvFolder)
        folderRecyclerView.layoutManager = LinearLayoutManager(this)
        folderRecyclerView.adapter = folderAdapter

        // collect suspends for as long as the flow emits, so it runs in its own coroutine and the
        // grid setup below is not blocked.
        lifecycleScope.launch {
            albumViewModel.getMediaFolderFlow(mediaRequest).collect { pagingData ->
                Log.e("xj_test", "folderAdapter getMediaFolderFlow: ")
                folderAdapter.submitData(pagingData)
            }
        }
        val gridLayoutManager = GridLayoutManager(this, 4, RecyclerView.VERTICAL, false)
        binding.rvMediaFile.layoutManager = gridLayoutManager
        binding.rvMediaFile.adapter = mediaFileAdapter
        // The grid starts from the view model's cached flow for the same request, before any
        // folder is chosen.
        mediaFileAdapter.setNewInstance(lifecycleScope, albumViewModel.getCachedMediaFileFlow(mediaRequest))


        lifecycleScope.launch {
            delay(5000)
        }


    }

    private fun initViewModel() {
        albumViewModel = ViewModelProvider(this)[AlbumViewModel::class.java]
    }

    /**
     * Only the first confirm is acted on until setResulted is cleared.
     */
    private fun setMultipleChoiceResult(result: Array<MediaFile>) {
        if (setResulted) return
        setResulted = true
        withSetResult {
            setMultipleChoiceResultImpl(result)
        }
    }

    /**
     * The array is stored under KEY_RESULT_MULTIPLE either in a new result intent or in the
     * caller's target intent.
     */
    internal fun setMultipleChoiceResultImpl(result: Array<MediaFile>) {
        val targetIntention = targetIntentionAfterSelection
        if (targetIntention == null) {
            val resultIntention = Intent().apply {
                putExtra(
                    Album.KEY_RESULT_MULTIPLE,
                    result
                )
            }
            setResult(Activity.RESULT_OK, resultIntention)
            finish()
        } else {
            targetIntention.putExtra(
                Album.KEY_RESULT_MULTIPLE,
                result
            )
            // With selectedAfterFinish the target is started and the picker closes; otherwise the
            // picker stays below it and waits for its result.
            if (selectedAfterFinish) {
                startActivity(targetIntention)
                finish()
            } else {
                targetIntentionResultLauncher.launch(targetIntention)
                // The first lambda sets Album.disposeFunction to finish this activity and then
                // call the given function; the second clears it again.
                uninstall = with(CompatibilityCompatEx) { installFor({ func ->
                    Album.disposeFunction = {
                        finish()
                        func()
                    }
                }, {
                    Album.disposeFunction = null
                }) }
            }
        }
    }

    /**
     * Called from the item click listener, guarded like the multiple-choice path.
     */
    private fun setSingleChoiceResult(result: MediaFile) {
        if (setResulted) return
        setResulted = true
        withSetResult {
            setSingleChoiceResultImpl(result)
        }

    }

    /**
     * Mirrors setMultipleChoiceResultImpl but stores one MediaFile under KEY_RESULT_SINGLE.
     */
    internal fun setSingleChoiceResultImpl(result: MediaFile) {

        /*
        * 这里需要判断如果
        * targetIntentionAfterSelection 没有设置，就 finish 并返回结果
        * targetIntentionAfterSelection 设置了
        *   if (selectedAfterFinish) finish()
        *   else test activity finish返回 re back here
        * */
        val targetIntention = targetIntentionAfterSelection
        if (targetIntention == null) {
            val resultIntention = Intent().apply {
                putExtra(
                    Album.KEY_RESULT_SINGLE,
                    result
                )
            }
            setResult(Activity.RESULT_OK, resultIntention)
            finish()
        } else {
            targetIntention.putExtra(
                Album.KEY_RESULT_SINGLE,
                result
            )
            if (selectedAfterFinish) {
                startActivity(targetIntention)
                finish()
            } else {
                targetIntentionResultLauncher.launch(targetIntention)
                uninstall = with(CompatibilityCompatEx) { installFor({ func ->
                    Album.disposeFunction = {
                        finish()
                        func()
                    }
                }, {
                    Album.disposeFunction = null
                }) }
            }
        }
    }

    private inline fun withResultIntent(block: Intent.() -> Unit) {
        /*
        * 这里需要判断如果
        * targetIntentionAfterSelection 没有设置，就 finish 并返回结果
        * targetIntentionAfterSelection 设置了
        *   if (selectedAfterFinish) finish()
        *   else test activity finish返回 re back here
        * */
        val targetIntention = targetIntentionAfterSelection
        if (targetIntention == null) {
            val intent = Intent().apply {
                block()
            }
            setResult(Activity.RESULT_OK, intent)
            finish()
        } else {
            targetIntention.block()
            if (selectedAfterFinish) {
                startActivity(targetIntention)
                finish()
            } else {
                targetIntentionResultLauncher.launch(targetIntention)
                uninstall = with(CompatibilityCompatEx) { installFor({ func ->
                    Album.disposeFunction = {
                        finish()
                        func()
                    }
                }, {
                    Album.disposeFunction = null
                }) }
            }
        }
    }


    /**
     * lifecycleScope runs on the main dispatcher and is cancelled when the activity is destroyed,
     * so a delivery that has not run by then is dropped.
     */
    private inline fun withSetResult(crossinline function: () -> Unit) {
        lifecycleScope.launch {
            function()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()

        // Any exception while reading the extra leaves the target null, so results fall back to
        // setResult.
        try {
            targetIntentionAfterSelection =
                IntentCompat.getParcelableExtra<Intent>(
                    intent, Album.KEY_TARGET_INTENTION_AFTER_SELECTION, Intent::class.java
                )
        } catch (e: Exception) {
            //忽略
        }
        // Missing extras give finish after selection, maxSelectedNum 9, both media types and
        // single choice.
        selectedAfterFinish = intent.getBooleanExtra(Album.KEY_SELECTED_AFTER_FINISH, true)
        themeColor = intent.getIntExtra(Album.KEY_SET_THEME_COLOR, Color.parseColor("#3D73FF"))
        maxSelectedNum = intent.getIntExtra(Album.KEY_MAX_SELECT, 9)
        val intList: IntArray? = intent.getIntArrayExtra(Album.KEY_INPUT_MEDIA_TYPE)
        mediaTypes = intList?.toList() ?: listOf(1, 2)
        isSingleChoice = intent.getIntExtra(Album.KEY_INPUT_CHOICE_MODE, Album.MODE_SINGLE) == Album.MODE_SINGLE

        // registerForActivityResult has to be called during creation, which is why it happens here
        // and not at the moment of the pick.
        if (!selectedAfterFinish) {
            targetIntentionResultLauncher = registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { result ->
                if (result.resultCode == RESULT_OK) {
                    // An OK return allows another pick from the same screen; any other result code
                    // finishes the picker.
                    uninstall?.invoke()
                    setResulted = false
                } else {
                    finish()
                }
            }
        }

        // Replaces the process-wide Coil loader so thumbnails can decode animated images and video
        // frames.
        val imageLoaderBuilder = ImageLoader.Builder(this)

        val componentRegistryBuilder = ComponentRegistry.Builder()
        // ImageDecoderDecoder needs API 28; older devices use GifDecoder for animated images.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            componentRegistryBuilder.add(ImageDecoderDecoder.Factory())
        } else {
            componentRegistryBuilder.add(GifDecoder.Factory())
        }
        componentRegistryBuilder.add(VideoFrameDecoder.Factory())
        imageLoaderBuilder.components(componentRegistryBuilder.build())

        Coil.setImageLoader(imageLoaderBuilder.build())
    }
}
