/*
 * Drives the detail and reading screen for one comic. initData asks the view model for details and
 * comments. Observers rebuild the chapter list, open chapters in a reader that replaces the detail
 * view, and reload details after unlock and bonus results. For non-VIP users, locked chapters go
 * through a pay dialog with three routes: a reward ad, a counted series of ads, or a purchase in
 * VIPPayActivity whose result returns through onActivityResult. The chosen chapter is kept in the
 * view model as futureChapterId so every route can open it afterwards.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.comic

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.cssky.adadapter.model.AdEcpmInfo
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.App
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.R
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.AdShowManager
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.AdTrigger
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.adaction.NativeAdStateDelegate
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.adaction.RewardAdStateDelegate
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.constants.BehaviorTrigger
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.extensions.dpToPx
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.GlideUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.SpUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.ToastUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.ComicChapter
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.ComicChapterData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.ComicDetailsData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.MemberBean
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.UnlockModuleItem
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.ActivityComicDetailsBinding
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.DialogComicPayBinding
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.dialog.VipUnlockDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.mine.VIPPayActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.AfterIntersVipDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.PayFailedDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.comic.BulletDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.new_dialog.GqjsDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.new_dialog.NoAdUnlockDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.ads.AdsViewModel
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.comic.ComicDetailsViewModel
import kotlin.jvm.internal.Ref

/**
 * 漫画详情：漫画信息与章节列表，点章节阅读；未解锁章节弹出支付弹窗（看广告、会员看广告、开通会员）。
 * 阅读时有弹幕、高清画质、章节福利与免广特权；首次阅读弹出限时会员优惠。extras：id、clickSource、source、privateZone
 */
class ComicDetailsActivity : BaseActivity<ActivityComicDetailsBinding, ComicDetailsViewModel>() {
    /**
     * COUPON_MS is 24 × 3600 × 1000 = 86,400,000 ms and is handed to the coupon dialog on the
     * first read. start sets every extra this screen reads.
     */
    companion object {
        /**
         * Request code that identifies the VIPPayActivity result; onActivityResult ignores any
         * other code.
         */
        private const val REQ_PAY = 1001
        /** 免广特权需看的广告数 */
        private const val NO_AD_TOTAL = 3
        /** 首次阅读优惠的时长 */
        private const val COUPON_MS = 24 * 3600 * 1000L

        /** 打开漫画详情：漫画 id、点击来源、来源页，私密专区打开时用私域阅读器 */
        fun start(context: Context, id: String?, clickSource: String?, source: String, privateZone: Boolean = false) = context.startActivity(
            Intent(context, ComicDetailsActivity::class.java).putExtra("id", id).putExtra("clickSource", clickSource).putExtra("source", source)
                .putExtra("privateZone", privateZone))
    }

    /**
     * The app-wide ads view model, handed to every ad delegate built here.
     */
    val adsViewModel: AdsViewModel by lazy { App.adsViewModel }
    /**
     * Last details received. It supplies the titles in the reader and after leaving it.
     */
    var comicDetailsData: ComicDetailsData? = null
    /**
     * openChapter sets this before any lock check, so the payment and unlock flows can later load
     * the chosen chapter.
     */
    val futureChapterId: String get() = viewModel.futureChapterId
    /**
     * Only the latest pay dialog is kept here, and unlock and payment success dismiss it through
     * this field.
     */
    var payDialog: Dialog? = null
    /**
     * Stays an empty default until details supply one, and a null item in later details keeps the
     * previous value.
     */
    var unlockModuleItem = UnlockModuleItem()
    /**
     * Supplies the price, title and id shown and sent for a membership purchase. When it is null,
     * the price is shown empty.
     */
    var memberBean: MemberBean? = null
    /**
     * Read fresh on every access, so a purchase takes effect at the next check.
     */
    val currentVip: Boolean get() = App.isComicVip()
    /** 私域阅读器（extra privateZone）不播放广告 */
    val isPrivateZoneReader: Boolean by lazy { intent.getBooleanExtra("privateZone", false) }
    /**
     * Whatever value is stored under "id" is turned into text, and a missing extra gives an empty
     * id.
     */
    private val comicId by lazy { intent.extras?.get("id")?.toString() ?: "" }
    private var annoyToastShown = false
    /** 看满广告解锁的免广特权：本页不再展示插屏与横幅 */
    private var adFree = false
    /**
     * Task token of the chapter being read. It is null when the chapter has none or after the
     * bonus is claimed, and the bonus button does nothing while it is null.
     */
    private var taskToken: String? = null

    /**
     * Recomputed on every read and passed to the banner, interstitial and native ad calls. Reward
     * ads receive currentVip instead.
     */
    private val noAds get() = currentVip || adFree || isPrivateZoneReader

    override fun getViewBinding() = ActivityComicDetailsBinding.inflate(layoutInflater)

    override fun getViewModelClass() = ComicDetailsViewModel::class.java

    override fun initData() {
        setupWindowInsetsForTopBar(binding.topBar)
        viewModel.getComicDetails(comicId)
        viewModel.getComicComments(comicId)
        // Logs that the detail page was shown, with the clickSource and source extras or empty
        // strings when they are absent.
        viewModel.behaviorAdd(BehaviorTrigger.COMIC_DETAILS_SHOW.value, "other", "userInto", "漫画详情页", intent.getStringExtra("clickSource") ?: "", "漫画产品-详情页展示", comicId, "漫画详情页", intent.getStringExtra("source") ?: "")
    }

    @Suppress("UNCHECKED_CAST")
    override fun initObserver() {
        // Each value is cast to the type its stream carries, and a value of another type would
        // throw here.
        viewModel.comicDetailsResult.observe(this, ObserverFunctionAdapter { showDetails(it as ComicDetailsData) })
        viewModel.chapterResult.observe(this, ObserverFunctionAdapter { showChapter(it as ComicChapterData) })
        viewModel.commentsResult.observe(this, ObserverFunctionAdapter { binding.barrageView.setData(it as List<String>) })
        // The value is the unlocked chapter id. The pay dialog closes, details reload so the lock
        // marks update, and that chapter opens.
        viewModel.unlockResult.observe(this, ObserverFunctionAdapter {
            payDialog?.dismiss()
            viewModel.getComicDetails(comicId)
            viewModel.getComicChapter(it as String)
        })
        // Clears the token and hides the button so this view cannot claim the same bonus twice. It
        // then reloads details to show the newly unlocked chapter.
        viewModel.extraResult.observe(this, ObserverFunctionAdapter {
            ToastUtil.showMessage("章节福利领取成功，已解锁下一话")
            taskToken = null
            binding.bonus.visibility = View.GONE
            viewModel.getComicDetails(comicId)
        })
        viewModel.errorState.observe(this, ObserverFunctionAdapter { ToastUtil.showMessage(it as String) })
    }

    override fun initClick() {
        binding.back.setOnClickListener { onBackPressed() }
        binding.bullet.setOnClickListener {
            val dialog = BulletDialog()
            dialog.setTipListener(ComicDetailsBulletTipListener(this))
            dialog.onColorSelected = { binding.barrageView.setColor(it) }
            dialog.onStyleSelected = { binding.barrageView.setStyle(it) }
            dialog.show(supportFragmentManager, "bullet")
        }
        binding.gqjs.setOnClickListener {
            GqjsDialog(this, object : GqjsDialog.IClickListener {
                // VIP users get HD at once, while others start the ad series with zero ads
                // completed.
                override fun onClick() = if (currentVip) unlockHd() else showGqjsRewardAd(0)
                override fun onClose() {}
                override fun onShow(feedContainer: ViewGroup) =
                    AdShowManager.showGlobalNativeAd(this@ComicDetailsActivity, feedContainer, ComicDetailsNativeAdDelegate(adsViewModel, "gqjs"), noAds)
            }).show()
        }
        binding.noAd.setOnClickListener { showNoAdDialog() }
        binding.bonus.setOnClickListener {
            // The token is read at click time, and opening a later chapter replaces it.
            val token = taskToken ?: return@setOnClickListener
            // 漫画会员免广告直接领取
            if (currentVip) return@setOnClickListener viewModel.chapterUnlockExtraAdComplete(token) { ToastUtil.showMessage(it) }
            // Non-VIP users confirm first, then watch a reward ad whose delegate receives the
            // token.
            adDialog("看完广告即可领取章节福利，免费解锁下一话", "看广告领取", ChapterBonusNativeAdStateDelegate(adsViewModel)) {
                AdShowManager.showRewardAd(this, ComicDetailsExtraRewardDelegate(this, token, adsViewModel, loadingDialog), currentVip)
            }
        }
    }

    private fun showDetails(data: ComicDetailsData) {
        comicDetailsData = data
        memberBean = data.memberBean
        data.unlockModuleItem?.let { unlockModuleItem = it }
        // 阅读中只刷新章节列表
        if (binding.reader.visibility != View.VISIBLE) binding.title.text = data.comicInfo?.name
        // A missing author or intro becomes an empty string rather than the text "null".
        binding.intro.text = "${data.comicInfo?.author ?: ""}  ${data.comicInfo?.intro ?: ""}"
        // The list is rebuilt from scratch whenever details arrive, so reloads after an unlock
        // replace stale rows.
        binding.chapterList.removeAllViews()
        data.chapterList.forEach { chapter ->
            binding.chapterList.addView(TextView(this).apply {
                text = if (chapter.isLock) "${chapter.name}  🔒" else chapter.name
                setPadding(dpToPx(16), dpToPx(12), dpToPx(16), dpToPx(12))
                setOnClickListener { openChapter(chapter) }
            })
        }
        // Banner for the detail view; openChapter swaps it for the reading trigger.
        AdShowManager.showBannerAd(this, binding.bannerAdView, ComicDetailsBannerAdDelegate(adsViewModel, AdTrigger.COMIC_DETAILS_BOTTOM.value), noAds)
    }

    private fun openChapter(chapter: ComicChapter) {
        // Stored first so the pay and unlock paths below know which chapter to open.
        viewModel.futureChapterId = chapter.id
        AdShowManager.showBannerAd(this, binding.bannerAdView, ComicReadBannerAdDelegate(adsViewModel, AdTrigger.COMIC_READ_BOTTOM.value), noAds)
        // VIP users skip the pay dialog even for locked chapters.
        if (chapter.isLock && !currentVip) showPayDialog() else viewModel.getComicChapter(chapter.id)
    }

    private fun showChapter(data: ComicChapterData) {
        binding.details.visibility = View.GONE
        // onBackPressed checks the reader's visibility to choose between a confirm dialog and
        // normal back.
        binding.reader.visibility = View.VISIBLE
        binding.title.text = "${comicDetailsData?.comicInfo?.name ?: ""} ${data.name ?: ""}"
        binding.pages.removeAllViews()
        // Each page gets a full-width view with a fixed height of 480 dp before its image loads.
        data.pages.forEach { url ->
            val img = ImageView(this)
            binding.pages.addView(img, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(480)))
            GlideUtil.loadImage(this, url, img)
        }
        taskToken = data.taskToken
        // The bonus button appears only when this chapter carries a token.
        binding.bonus.visibility = if (data.taskToken != null) View.VISIBLE else View.GONE
        // 首次阅读：先放限时优惠弹窗，优惠插屏盖在其上，关闭插屏后即见优惠
        if (SpUtil.getLong(this, "KEY_COUPON_TIME", 0L) == 0L && !noAds) {
            // Stores the current time, so the zero check fails for every later chapter and the
            // offer shows only once for the stored preferences.
            SpUtil.putLong(this, "KEY_COUPON_TIME", System.currentTimeMillis())
            val vipDialog = AfterIntersVipDialog(this, COUPON_MS)
            vipDialog.setListener(ComicDetailsVipDialogListener(this))
            vipDialog.show()
            AdShowManager.showIntersAd(this, ComicDetailsCouponInterstitialDelegate(this, adsViewModel, AdTrigger.COMIC_COUPON_INTERS.value), noAds)
        } else {
            // Every other chapter open shows the normal reading interstitial unless noAds is true.
            AdShowManager.showIntersAd(this, ComicDetailsInterstitialAdDelegate(this, adsViewModel, AdTrigger.COMIC_READ_INTERS.value), noAds)
        }
    }

    private fun showPayDialog() {
        // Inflated with a throwaway parent and attachToRoot false, so the root keeps its layout
        // params for setContentView below.
        val payBinding = DialogComicPayBinding.inflate(layoutInflater, FrameLayout(this), false)
        payBinding.content.text = "本话需解锁，看广告或开通会员即可阅读"
        payBinding.pay.text = "开通会员 ¥${memberBean?.price ?: ""}"
        payBinding.lookAds.setOnClickListener {
            // Plain reward-ad unlock for this chapter, tagged with the chapter-unlock trigger.
            AdShowManager.showRewardAd(this, ComicDetailsLookAdsDelegate(this, "漫画", adsViewModel, AdTrigger.COMIC_CHAPTER_UNLOCK.value, loadingDialog), currentVip)
        }
        payBinding.vipUnlock.setOnClickListener {
            // Mutable holders let ComicDetailsVipUnlockTipListener share the ad count and reach
            // the dialog it is attached to.
            val adsNum = Ref.IntRef()
            val tipDialog = Ref.ObjectRef<VipUnlockDialog>()
            // The content text shows unlockValue from the current unlock item.
            tipDialog.element = VipUnlockDialog(this, "会员解锁", "观看${unlockModuleItem.unlockValue}广告即可解锁章节")
            tipDialog.element.setTipListener(ComicDetailsVipUnlockTipListener(this, adsNum, tipDialog))
            tipDialog.element.show()
        }
        payBinding.pay.setOnClickListener {
            val intent = Intent(this, VIPPayActivity::class.java)
                .putExtra("priceId", memberBean?.id)
                .putExtra("purchaseSource", "漫画详情页")
                .putExtra("sourceId", comicId)
                .putExtra("price", memberBean?.price)
                .putExtra("title", memberBean?.title)
            // The result comes back in onActivityResult under REQ_PAY.
            startActivityForResult(intent, REQ_PAY)
        }
        payBinding.close.setOnClickListener { payDialog?.dismiss() }
        // Each call creates a new dialog and overwrites the field.
        payDialog = Dialog(this, R.style.UpdataDialog).apply {
            setContentView(payBinding.root, payBinding.root.layoutParams)
            show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQ_PAY) return
        if (resultCode == RESULT_OK) {
            // On success the pay dialog closes, details reload and the chapter chosen in
            // openChapter opens.
            payDialog?.dismiss()
            viewModel.getComicDetails(comicId)
            viewModel.getComicChapter(futureChapterId)
        } else {
            val payFailedDialog = Ref.ObjectRef<PayFailedDialog>()
            // Any result other than RESULT_OK, including a user cancel, shows the failure dialog,
            // whose flag is the negation of App.isNoRisk().
            payFailedDialog.element = PayFailedDialog(this, !App.isNoRisk())
            payFailedDialog.element.setTipListener(PayFailedTipListener(payFailedDialog, this))
            payFailedDialog.element.show()
        }
    }

    private fun showNoAdDialog() {
        // Local to this dialog, so each time the no-ad dialog opens the count starts from zero.
        var count = 0
        // lateinit because the listener below refers to the dialog before the assignment
        // completes.
        lateinit var dialog: NoAdUnlockDialog
        dialog = NoAdUnlockDialog(this, object : NoAdUnlockDialog.IClickListener {
            override fun onShow(feedContainer: ViewGroup) =
                AdShowManager.showGlobalNativeAd(this@ComicDetailsActivity, feedContainer, NoAdUnlockNativeAdStateDelegate(adsViewModel), noAds)

            override fun onYes() {
                AdShowManager.showRewardAd(this@ComicDetailsActivity, object : RewardAdStateDelegate(adsViewModel, "no_ad", loadingDialog = loadingDialog) {
                    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
                        super.onAdClose(adEcpmInfo, transId)
                        // Closing the ad before the reward arrives does not count.
                        if (!isRewardArrived) return
                        // With NO_AD_TOTAL at 3, the first reward shows 1/3, the second 2/3, and
                        // the third falls through and grants ad-free.
                        if (++count < NO_AD_TOTAL) return dialog.updateProgress(count, NO_AD_TOTAL)
                        // It is a field, so the privilege lasts for this activity instance only.
                        adFree = true
                        // Removes the banner that is already showing; later ad calls see noAds as
                        // true.
                        binding.bannerAdView.removeAllViews()
                        dialog.dismiss()
                        ToastUtil.showMessage("免广特权解锁成功")
                    }
                }, currentVip)
            }

            override fun onNo() = dialog.dismiss()
        })
        dialog.show()
        // Shows the starting progress of 0/3.
        dialog.updateProgress(0, NO_AD_TOTAL)
    }

    /** 带原生广告的确认弹窗（返回、章节福利） */
    private fun adDialog(message: String, ok: String, delegate: NativeAdStateDelegate, onOk: () -> Unit) {
        val container = FrameLayout(this)
        // The container becomes the dialog's view and is filled with a native ad after show.
        // Cancel only closes the dialog.
        AlertDialog.Builder(this).setMessage(message).setView(container)
            .setPositiveButton(ok) { _, _ -> onOk() }
            .setNegativeButton("取消", null)
            .show()
        AdShowManager.showGlobalNativeAd(this, container, delegate, noAds)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Outside the reader, back works normally; inside the reader it asks for confirmation
        // first.
        if (binding.reader.visibility != View.VISIBLE) return super.onBackPressed()
        adDialog("确定退出本话阅读吗？", "退出阅读", BackNativeAdStateDelegate(adsViewModel)) {
            // Confirming restores the detail view and the comic title.
            binding.reader.visibility = View.GONE
            binding.details.visibility = View.VISIBLE
            binding.title.text = comicDetailsData?.comicInfo?.name
        }
    }

    /** 插屏关闭后提示一次开通会员免广告 */
    fun showAdAnnoyToastOnce() {
        // Tracked per activity instance, so the toast shows once each time the screen is opened.
        if (annoyToastShown) return
        annoyToastShown = true
        ToastUtil.showMessage("广告太多？开通会员或解锁免广特权即可免广告")
    }

    /** 高清画质解锁：看满第 3 个广告，或漫画会员免广告 */
    fun unlockHd() {
        ToastUtil.showMessage("高清画质权限解锁成功！")
        // Also called directly for VIP users from the gqjs dialog.
        viewModel.hdUnlock()
    }

    /** 高清画质：依次看满 3 个广告 */
    fun showGqjsRewardAd(completedCount: Int) {
        // completedCount is passed on to the delegate, and the gqjs button starts it at 0.
        AdShowManager.showRewardAd(this, GqjsRewardAdStateDelegate(completedCount, this, adsViewModel), currentVip)
    }
}
