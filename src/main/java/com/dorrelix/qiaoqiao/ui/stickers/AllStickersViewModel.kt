/*
 * Exposes sticker data to the UI by pairing each private trigger MutableLiveData with a public
 * LiveData built by switchMap, so setting a trigger swaps in a fresh repository LiveData. The
 * setter methods are the only writers of these triggers, and most of them check the current status
 * or value first to avoid starting a redundant load. Scene results get the emoji and recent scenes
 * added at the front, and loaded scene stickers get a hot-stickers placeholder at the front.
 */
package com.dorrelix.qiaoqiao.ui.stickers

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.dorrelix.qiaoqiao.base.arccomponent.AbsentLiveData
import com.dorrelix.qiaoqiao.base.arccomponent.SingleLiveEvent
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.base.vo.StatusResource
import com.dorrelix.qiaoqiao.repo.StickersRepoIn
import com.dorrelix.qiaoqiao.utils.LogTool
import com.dorrelix.qiaoqiao.vo.Sticker
import com.dorrelix.qiaoqiao.vo.StickerScene

import java.io.InputStream

class AllStickersViewModel
(private val stickersRepo: StickersRepoIn) : ViewModel() {

    private val TAG = "AllStickersViewModel"

    //load sticker scenes, with emoji and recent scenes put first
    private val _loadStickerScenes = MutableLiveData<Boolean>()
    val stickerScenes = Transformations.switchMap(_loadStickerScenes) {
        Transformations.map(stickersRepo.loadScenes()) {
            // Any status that is neither loaded nor error passes through unchanged. Loaded and
            // error both become success, so an error still yields a list holding just the two
            // built-in scenes.
            if (!it.isLoaded && !it.isError) it
            else QQResource.success(arrayListOf(StickerScene.newEmojiStickerScene(),
                    StickerScene.newRecentStickerScene()).also { list -> it.data?.let(list::addAll) })
        }
    }

    private val _loadStickersOfScene = MutableLiveData<String>()
    val stickersOfScene = Transformations.switchMap(_loadStickersOfScene) {
        Transformations.map(stickersRepo.loadStickersOfScene(it)) {
            Log.d(TAG, "stickers of scene: ${it.status}")
            //once loaded, an "all hot" entry is put before the scene's stickers
            if (!it.isLoaded) it
            else QQResource.success(listOf(Sticker(null, null, null, null, null, isHotStickers = true),
                    *(it.data ?: emptyList<Sticker>()).toTypedArray()))
        }
    }

    private val _loadEmojisStream = MutableLiveData<InputStream>()
    val emojisLiveData = Transformations.switchMap(_loadEmojisStream) {
        stickersRepo.loadEmojis(it)
    }

    private val _loadRecentStickers = MutableLiveData<String>()
    val recentStickersLiveData = Transformations.switchMap(_loadRecentStickers) {
        if (it.isNullOrEmpty()) {
            // An empty or null id never queries the repository and emits a nullValue resource
            // instead. The cast is needed to match the repository branch's type.
            AbsentLiveData.create(QQResource.nullValue<List<Sticker>>()) as LiveData<QQResource<List<Sticker>>>
        } else {
            stickersRepo.loadRecentStickers(it)
        }
    }

    //update recent stickers
    private val _updateRecentSticker = MutableLiveData<Pair<Sticker, String>>()
    val updateRecentStickerLiveData = Transformations.switchMap(_updateRecentSticker) {
        stickersRepo.updateRecentSticker(it.first, it.second)
    }

    //goto all hot stickers page
    val gotoAllHotStickersPage = SingleLiveEvent<Boolean>()

    //---------------------------------------------------------------------------------
    fun setLoadStickerScenes() {
        // Scenes are requested again only when nothing is loading or loaded yet, for example after
        // an error.
        if (StatusResource.isLoadingOrLoaded(stickerScenes.value?.status)) return
        _loadStickerScenes.value = true
    }

    fun setStickerSceneId(sceneId: String?) {
        if (sceneId.isNullOrEmpty()) return
        // The same scene is skipped only while it is loading or loaded, and a different scene
        // always switches the source.
        if (StatusResource.isLoadingOrLoaded(stickersOfScene.value?.status) &&
                _loadStickersOfScene.value == sceneId) return
        _loadStickersOfScene.value = sceneId
    }

    fun setEmojiJsonAssetStream(inputStream: InputStream?) {
        if (inputStream == null) return
        // InputStream does not override equals, so the same stream instance is skipped and any new
        // instance reloads.
        if (_loadEmojisStream.value == inputStream) return
        _loadEmojisStream.value = inputStream
    }

    //set user recent stickers
    fun setLoadRecentStickers(userId: String?) {
        if (userId.isNullOrEmpty()) {
            LogTool.w(TAG, "when load user recent stickers, user id cannot be null")
            return
        }
        //skip if already loading
        if (StatusResource.isLoading(recentStickersLiveData.value?.status)) return
        _loadRecentStickers.value = userId
    }

    //update the user's recent sticker
    fun updateRecentSticker(sticker: Sticker, userId: String) {
        // Each call emits, and switchMap drops the previous update's source in favour of the new
        // one.
        _updateRecentSticker.value = sticker to userId
    }

    //goto all hot stickers page
    fun gotoAllHotStickersPage() {
        gotoAllHotStickersPage.call()
    }
}
