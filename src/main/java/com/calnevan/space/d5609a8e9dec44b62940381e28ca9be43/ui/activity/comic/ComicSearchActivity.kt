/*
 * Drives the comic search screen: a text field, a search button and two label clouds (a
 * server-ranked hot list and a fixed VIP author list) all funnel into startSearch. For VIP users
 * startSearch asks the view model directly. Everyone else first watches a rewarded ad, then gets
 * showAdsDialog, and only a second, fully watched ad triggers the query. Results arrive through
 * homeComicSearchResult, which swaps the label layouts for the result list and may show a VIP
 * upsell. isSpecialSearch carries which entry point started the search from the click to the
 * result observer.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.comic

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.cssky.adadapter.model.AdEcpmInfo
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.App
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.AdShowManager
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.AdTrigger
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.adaction.BannerAdStateDelegate
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.adaction.RewardAdStateDelegate
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.constants.BehaviorTrigger
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.LogUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.ToastUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.config.AppDataManager
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.ComicData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.SearchHotListData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.ActivityComicSearchBinding
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.MainActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.adapter.comic.SearchAdapter
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.comic.SearchTipDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.comic.SearchVipDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.ads.AdsViewModel
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.comic.ComicSearchViewModel
import java.io.Serializable

/**
 * 漫画搜索
 */
class ComicSearchActivity : BaseActivity<ActivityComicSearchBinding, ComicSearchViewModel>() {

    private val TAG: String = "ComicSearchActivity"

    /**
     * 广告请求
     */
    private val adsViewModel: AdsViewModel by lazy {
        // Uses the shared instance held by App rather than one scoped to this activity, so ad
        // state reported through the delegates goes to the same view model other screens use.
        App.adsViewModel
    }

    /**
     * Assigned in initData; initClick registers its item listener, so initData must run before
     * initClick or this lateinit throws.
     */
    private lateinit var searchAdapter: SearchAdapter

    /**
     * 是否是特殊搜索（VIP专属）
     */
    private var isSpecialSearch: Boolean = false

    /**
     * Called by BaseActivity to build the binding that the other methods reach through binding.
     */
    override fun getViewBinding(): ActivityComicSearchBinding =
        ActivityComicSearchBinding.inflate(layoutInflater)

    override fun getViewModelClass(): Class<ComicSearchViewModel> {
        return ComicSearchViewModel::class.java
    }

    /**
     * Sets up the list, the IME search action, the banner, the hot-ranking request and the fixed
     * VIP author labels; the ranking labels themselves are filled later by the observer in
     * initObserver.
     */
    override fun initData() {
        super.initData()
        binding.topView.title.text = "搜索"

        searchAdapter = SearchAdapter(this)
        binding.recyclerView.adapter = searchAdapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        // Pairs with TYPE_CLASS_TEXT so the keyboard shows a search key that reaches the listener
        // below with IME_ACTION_SEARCH.
        binding.searchEt.imeOptions = EditorInfo.IME_ACTION_SEARCH
        binding.searchEt.inputType = InputType.TYPE_CLASS_TEXT

        binding.searchEt.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                LogUtil.d(TAG, "searchEt: ${binding.searchEt.text}")
                (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                    binding.searchEt.windowToken,
                    0
                )
                // Trimming with it <= ' ' strips spaces and control characters from both ends, so
                // " a " becomes "a" (length 1) and gets the toast, while " ab " becomes "ab" and
                // is searched.
                val txt = binding.searchEt.text.toString().trim { it <= ' ' }
                if (txt.isNotEmpty() && txt.length > 1) {
                    startSearch(txt)
                    // Removes the banner on every accepted search, even when startSearch only
                    // starts an ad and no results load yet.
                    destroyAds()
                } else {
                    Toast.makeText(this, "请输入至少两个关键字", Toast.LENGTH_SHORT).show()
                }
                // Returning true consumes the search action; any other action returns false and is
                // left to the default handling.
                true
            } else {
                false
            }
        }

        initAds()

        // 首页热门搜索
        viewModel.getHomeSearchRanking()

        // Fixed VIP author keywords; the numbers are passed as the second constructor argument and
        // are not sorted here, unlike the hot list.
        val specialList = ArrayList<SearchHotListData>()
        specialList.add(SearchHotListData("木瓜黄", 1))
        specialList.add(SearchHotListData("水千丞", 2))
        specialList.add(SearchHotListData("巫哲", 3))
        specialList.add(SearchHotListData("北南", 4))
        specialList.add(SearchHotListData("乐可", 5))
        specialList.add(SearchHotListData("董卓", 6))

        //专属作者（VIP专属）
        binding.specialLabel.setLabels(specialList) { label, _, data ->
            label.setOnClickListener {
                // Marks the search as coming from the VIP author list so the result observer can
                // offer the VIP dialog when nothing is found.
                isSpecialSearch = true
                binding.searchEt.setText(data.searchKeyword)
                viewModel.behaviorAdd(
                    BehaviorTrigger.COMIC_PRODUCT_COMIC_HOT_SEARCH_CLICK.value,
                    "other",
                    "userClick",
                    "搜索页",
                    "搜索",
                    "",
                    contentInfo = data.searchKeyword,
                    pageInfo = "搜索页",
                    sourceInfo = "",
                )
                startSearch(data.searchKeyword)
                destroyAds()
            }
            // The lambda's last expression is the text setLabels shows for this entry.
            data.searchKeyword
        }
    }

    override fun initObserver() {
        super.initObserver()

        // Fills the hot-search cloud each time the ranking list is emitted.
        viewModel.homeSearchRankingResult.observe(this) {
            LogUtil.d(TAG, "homeSearchRankingResult: $it")
            // Sorts the emitted list in place, highest searchCount first; counts 5, 12, 3 become
            // 12, 5, 3 before the labels are built.
            it.sortByDescending { data ->
                data.searchCount
            }
            binding.label.setLabels(it) { label, _, data ->
                label.setOnClickListener {
                    // Hot-list searches clear the flag so an empty result here does not open the
                    // VIP dialog.
                    isSpecialSearch = false
                    binding.searchEt.setText(data.searchKeyword)
                    startSearch(data.searchKeyword)
                    destroyAds()
                }
                data.searchKeyword
            }
        }

        // Runs for every search response, whichever path (VIP, ad completion) requested it.
        viewModel.homeComicSearchResult.observe(this) { it ->
            LogUtil.d(TAG, "homeComicSearchResult: $it")
            // Switches the screen from the label layouts to the result list; the VIP dialog's
            // close listener switches it back.
            binding.recyclerView.isVisible = true
            binding.hotLayout.isVisible = false
            binding.specialLayout.isVisible = false
            with(searchAdapter) {
                setData(it)
                // The adapter gets a full refresh because setData replaces the list wholesale.
                notifyDataSetChanged()
            }
            // Must follow setData, since setBg reads the adapter's list to decide whether to show
            // the empty background.
            setBg()

            // The dialog appears only when all three hold: the search came from the VIP author
            // list, it returned nothing, and App.isVip() is false. This check uses App.isVip(),
            // while startSearch uses App.isComicVip().
            if (isSpecialSearch && it.isEmpty() && !App.isVip()) {
                val specialVipDialog = SearchVipDialog(this@ComicSearchActivity)
                specialVipDialog.setOnCloseListener {
                    viewModel.behaviorAdd(
                        BehaviorTrigger.COMIC_SEARCH_VIP_MASK_CLOSE.value,
                        "other",
                        "userClose",
                        "搜索页",
                        "关闭开通vip弹窗",
                        "",
                        contentInfo = "",
                        "搜索页",
                        sourceInfo = "",
                    )
                    // Closing the dialog restores the start layout: both label groups visible,
                    // results and empty background hidden.
                    binding.hotLayout.isVisible = true
                    binding.specialLayout.isVisible = true
                    binding.recyclerView.isVisible = false
                    binding.bgImg.isVisible = false
                }
                specialVipDialog.setOnContentListener {
                    viewModel.behaviorAdd(
                        BehaviorTrigger.COMIC_SEARCH_VIP_MASK_CLICK.value,
                        "other",
                        "userClick",
                        "搜索页",
                        "点击开通vip弹窗",
                        "",
                        contentInfo = "",
                        "搜索页",
                        sourceInfo = "",
                    )
                    // These companion flags are set before starting MainActivity, which reads
                    // them; finish() then removes this screen from the stack.
                    MainActivity.goVip = true
                    MainActivity.onlyAliPay = true
                    startActivity(Intent(this@ComicSearchActivity, MainActivity::class.java))
                    finish()
                }
                specialVipDialog.show()
            }
        }
    }

    /**
     * Runs after initData, which has already created searchAdapter.
     */
    override fun initClick() {
        super.initClick()
        binding.search.setOnClickListener {
            LogUtil.d(TAG, "search: ${binding.searchEt.text}")
            // Same two-character rule as the keyboard action, but only this path logs the
            // COMIC_SEARCH behavior before searching.
            val txt = binding.searchEt.text.toString().trim { it <= ' ' }
            if (txt.isNotEmpty() && txt.length > 1) {
                viewModel.behaviorAdd(
                    BehaviorTrigger.COMIC_SEARCH.value,
                    "other",
                    "userClick",
                    "搜索页",
                    "点击搜索按钮",
                    "漫画作品-搜索",
                    contentInfo = txt,
                    "搜索页",
                    sourceInfo = "",
                )
                startSearch(txt)
                destroyAds()
            }else{
                Toast.makeText(this, "请输入至少两个关键字", Toast.LENGTH_SHORT).show()
            }
        }
        searchAdapter.setOnItemClickListener(
            object : SearchAdapter.OnItemClickListener {
                override fun onItemClick(view: View, position: Int, bean: ComicData) {
                    viewModel.behaviorAdd(
                        BehaviorTrigger.COMIC_SEARCH.value,
                        "other",
                        "userClick",
                        "搜索页",
                        "点击漫画书",
                        "漫画作品-搜索",
                        contentInfo = bean.name ?: "",
                        "搜索页",
                        sourceInfo = "",
                    )
                    // Values are typed Any?, so the loop below picks the matching putExtra
                    // overload at runtime.
                    val params = arrayOf<Pair<String, Any?>>(
                        "id" to bean.id,
                        "clickSource" to "搜索",
                        "source" to "搜索",
                    )
                    val intent = Intent(this@ComicSearchActivity, ComicDetailsActivity::class.java)
                    // 按参数类型放入 Intent
                    for ((key, value) in params) {
                        // Branch order matters: String, boxed numbers and Boolean are all
                        // Serializable, so they must be matched before the Serializable branch to
                        // use their own overloads. A null id or a type matching no branch is
                        // silently left out of the intent.
                        when (value) {
                            is String -> intent.putExtra(key, value)
                            is Int -> intent.putExtra(key, value)
                            is Long -> intent.putExtra(key, value)
                            is Boolean -> intent.putExtra(key, value)
                            is Float -> intent.putExtra(key, value)
                            is Double -> intent.putExtra(key, value)
                            is Bundle -> intent.putExtra(key, value)
                            is Serializable -> intent.putExtra(key, value)
                        }
                    }
                    startActivity(intent)
                }
            },
        )
    }

    /**
     * 加载Banner广告
     */
    private fun initAds() {
        // The last argument passes the VIP state to AdShowManager along with the banner container
        // and the COMIC_SEARCH_BOTTOM trigger.
        AdShowManager.showBannerAd(
            this,
            binding.bannerAdView,
            object : BannerAdStateDelegate(
                adsViewModel,
                AdTrigger.COMIC_SEARCH_BOTTOM.value,
            ) {},
            App.isComicVip(), // 是否是 VIP
        )
    }

    /**
     * 销毁Banner广告
     */
    private fun destroyAds() {
        // Clears the banner container; only initAds fills it, and in this class initAds runs only
        // from initData.
        binding.bannerAdView.removeAllViews()
    }

    /**
     * VIP 直接搜索，否则先观看激励广告
     */
    private fun startSearch(txt: String) {
        // VIP users query at once; every other user must pass through the rewarded ad and then
        // showAdsDialog before any query is made.
        if (App.isComicVip()) {
            viewModel.getHomeComicSearch(txt)
        } else {
            viewModel.behaviorAdd(
                BehaviorTrigger.CLICK_SEARCH_AD_TRIGGER.value,
                "other",
                "userClick",
                "搜索页",
                "搜索触发广告",
                "漫画作品-搜索-触发广告",
                contentInfo = txt,
                "搜索页",
                sourceInfo = "",
            )
            // First ad: on close, a delivered reward (isRewardArrived, set by the delegate) opens
            // showAdsDialog; otherwise the quit is logged and a toast explains the search stays
            // locked. This ad alone never calls getHomeComicSearch.
            AdShowManager.showRewardAd(
                this,
                object : RewardAdStateDelegate(
                    adsViewModel,
                    AdTrigger.COMIC_SEARCH_UNLOCK.value,
                    loadingDialog = loadingDialog,
                ) {
                    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
                        super.onAdClose(adEcpmInfo, transId)
                        if (isRewardArrived) {
                            showAdsDialog(txt)
                        } else {
                            viewModel.behaviorAdd(
                                BehaviorTrigger.AD_QUIT_SEARCH.value,
                                "other",
                                "userInto",
                                "搜索页",
                                "ad-搜索广告中途退出",
                                "漫画作品-搜索-广告退出",
                                contentInfo = txt,
                                "搜索页",
                                sourceInfo = "",
                            )
                            ToastUtil.showMessage("广告未完整观看，无法解锁搜索结果，请重新观看广告。")
                        }
                    }
                },
                App.isComicVip(), // 是否是 VIP
            )
            // Shown right after the ad request, with a display time of 2 * 1000 ms, while the ad
            // is still loading or playing.
            ToastUtil.showMessage("观看广告免费解锁本次搜索", 2 * 1000L)
        }
    }

    /**
     * 解锁搜索广告弹窗
     */
    fun showAdsDialog(txt: String) {
        // Requires AppDataManager's system info and its system field to be loaded; the !!
        // operators throw otherwise. When searchBool is true, showAd is false, and look() does
        // nothing.
        val showAd = !AppDataManager.systemInfoData!!.system!!.searchBool
        val sureText = if (showAd) "看广告" else "取消"
        val tipText = if (showAd) "看一则广告完成一次搜索\n开通VIP永久解锁搜索功能" else "开通VIP永久解锁搜索功能"
        // Title, message, a VIP button label and the second button label whose text depends on
        // showAd.
        val dialog = SearchTipDialog(this, "提示", tipText, "开通会员", sureText)

        dialog.setTipListener(
            object : SearchTipDialog.TipListener {
                // Same VIP navigation as the empty-result dialog, but this activity is not
                // finished, so back returns to the search.
                override fun sure() {
                    MainActivity.goVip = true
                    MainActivity.onlyAliPay = true
                    startActivity(Intent(this@ComicSearchActivity, MainActivity::class.java))
                }

                // Plays a second rewarded ad under the same COMIC_SEARCH_UNLOCK trigger; only
                // after it is fully watched does the search query run.
                override fun look() {
                    if (showAd) {
                        AdShowManager.showRewardAd(
                            this@ComicSearchActivity,
                            object : RewardAdStateDelegate(
                                adsViewModel,
                                AdTrigger.COMIC_SEARCH_UNLOCK.value,
                                loadingDialog = loadingDialog,
                            ) {
                                // Per-ad flag, false until onReward reports a valid reward; each
                                // look() creates a fresh delegate, so it starts false every time.
                                var isComplete = false

                                override fun onReward(
                                    adEcpmInfo: AdEcpmInfo?,
                                    transId: String?,
                                    isRewardValid: Boolean,
                                    rewardType: Int,
                                    extraInfo: Bundle?,
                                ) {
                                    super.onReward(
                                        adEcpmInfo,
                                        transId,
                                        isRewardValid,
                                        rewardType,
                                        extraInfo,
                                    )
                                    // An invalid reward leaves isComplete false, so closing the ad
                                    // counts as quitting.
                                    if (isRewardValid) {
                                        isComplete = true
                                    }
                                }

                                override fun onAdClose(
                                    adEcpmInfo: AdEcpmInfo?,
                                    transId: String?,
                                ) {
                                    super.onAdClose(adEcpmInfo, transId)
                                    // Checked at close time, because the reward callback arrives
                                    // before the ad closes.
                                    if (isComplete) {
                                        // contentInfo joins the keyword and the ad's ecpm, or 0
                                        // when the info or ecpm is null; keyword "巫哲" with ecpm 12
                                        // gives "巫哲-12".
                                        viewModel.behaviorAdd(
                                            BehaviorTrigger.AD_COMPLETE_SEARCH.value,
                                            "other",
                                            "userInto",
                                            "搜索页",
                                            "ad-搜索解锁广告完成",
                                            "漫画作品-搜索-广告完成解锁",
                                            contentInfo = "$txt-${adEcpmInfo?.ecpm ?: 0}",
                                            "搜索页",
                                            sourceInfo = "",
                                        )
                                        // The only non-VIP path that actually requests results;
                                        // the response reaches the homeComicSearchResult observer.
                                        viewModel.getHomeComicSearch(txt)
                                    } else {
                                        // 广告播放完毕前关闭：不展示搜索内容，并 toast 提示
                                        viewModel.behaviorAdd(
                                            BehaviorTrigger.AD_QUIT_SEARCH.value,
                                            "other",
                                            "userInto",
                                            "搜索页",
                                            "ad-搜索广告中途退出",
                                            "漫画作品-搜索-广告退出",
                                            contentInfo = txt,
                                            "搜索页",
                                            sourceInfo = "",
                                        )
                                        ToastUtil.showMessage("完整看完广告，就能解锁本次搜索结果哦~")
                                    }
                                }
                            },
                            App.isComicVip(), // 是否是 VIP
                        )
                    }
                }

                // Closing the dialog does nothing, so the search stays locked until started again.
                override fun close() {
                }
            },
        )
        dialog.show()
    }

    /**
     * Shows the empty background exactly when the adapter's list is empty, and hides it otherwise.
     */
    private fun setBg() {
        if (searchAdapter.list.isEmpty()) {
            binding.bgImg.isVisible = true
        } else {
            binding.bgImg.isVisible = false
        }
    }
}
