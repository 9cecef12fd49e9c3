/*
 * Loads a comic's details, one chapter and its comments, and records chapter unlocks, each result
 * going to its own LiveData for the screen to observe. Both unlock calls report to the repository
 * first and post the chapter id to unlockResult only after that call returns. serverCallback uses
 * futureChapterId, so it must be set to the opened chapter before the ad result arrives. Failures
 * land in errorState, except for the extra reward, whose failure goes to the caller's callback.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.comic

import androidx.lifecycle.MutableLiveData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BehaviorViewModel
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.ComicChapterData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.ComicDetailsData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.repository.ComicRepository

/**
 * 漫画详情页：详情、章节内容、弹幕评论，以及章节的广告/会员解锁与追加福利
 */
class ComicDetailsViewModel : BehaviorViewModel() {
    private val comicRepository by lazy { ComicRepository() }

    val comicDetailsResult = MutableLiveData<ComicDetailsData>()
    val chapterResult = MutableLiveData<ComicChapterData>()
    val commentsResult = MutableLiveData<List<String>>()
    /** 服务端已解锁的章节 id */
    val unlockResult = MutableLiveData<String>()
    /** 追加福利解锁的章节 id */
    val extraResult = MutableLiveData<String>()

    /** 正在打开的章节，广告解锁上报的就是它 */
    var futureChapterId = ""

    fun getComicDetails(id: String) {
        launchRequest({ comicDetailsResult.value = comicRepository.comicDetails(id) }, { errorState.value = it })
    }

    fun getComicChapter(chapterId: String) {
        launchRequest({ chapterResult.value = comicRepository.comicChapter(chapterId) }, { errorState.value = it })
    }

    fun getComicComments(comicId: String) {
        launchRequestNoLoading({ commentsResult.value = comicRepository.comicComments(comicId) })
    }

    /**
     * 章节解锁广告看完：上报后服务端解锁当前章节
     */
    fun serverCallback(ecpm: String, source: String) {
        // Copied before the request starts, so a later change to futureChapterId cannot alter
        // which chapter is reported and posted.
        val chapterId = futureChapterId
        launchRequest({
            comicRepository.serverCallback(ecpm, source, chapterId)
            unlockResult.value = chapterId
        }, { errorState.value = it })
    }

    /**
     * 会员套餐解锁章节（type 3：看满 unlockValue 个广告）
     */
    fun menberUserClicksOnChapter(memberId: String, chapterId: String, type: String) {
        launchRequest({
            comicRepository.memberUserClicksOnChapter(memberId, chapterId, type)
            unlockResult.value = chapterId
        }, { errorState.value = it })
    }

    fun chapterUnlockExtraAdComplete(taskToken: String, error: (String) -> Unit) {
        // On success extraResult gets the chapter id that the repository returns for the token,
        // not one taken from this class.
        launchRequest({ extraResult.value = comicRepository.chapterUnlockExtra(taskToken) }, error)
    }

    fun hdUnlock() {
        launchRequestNoLoading({ comicRepository.hdUnlock() }, { errorState.value = it })
    }
}
