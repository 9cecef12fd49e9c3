/*
 * Drives the AI companion page. initData asks PartnerViewModel for the companion list, last
 * session, packages, landing URL, drainage config and chat status, and the observers render each
 * result as it arrives. A chat tap reads the cached LiveData values to choose between opening the
 * landing URL, offering an ad restore and offering companion membership. A successful payment and
 * a chat restore both end in refreshStatus, which fetches the two status results again so
 * showStatus redraws. Feedback and chat-restore results come through viewModel, the ChatViewModel
 * named by getViewModelClass.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.fragment.ai

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.App
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.R
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.AdIdGenerator
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.AdShowManager
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.AdTrigger
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseFragment
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.ToastUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.RoleCompanionStatusData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.ai.CompanionListData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.FragmentPartnerPageBinding
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.MainActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.ai.ChatRecordActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.ai.SceneListActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.mine.VIPPayActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.LoadingDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.PartnerAdDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.PartnerRechargeDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.ai.AITipDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.ai.ChatMoreDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.ai.FeedBackDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.ai.ChatViewModel
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.ai.PartnerViewModel

/**
 * AI 伴侣页：伴侣列表与聊天状态。聊天次数用完时提示看广告（引流开启时也可去 SDK 页）恢复，
 * 今日恢复次数也用完时引导开通会员。
 */
class PartnerPageFragment : BaseFragment<FragmentPartnerPageBinding, ChatViewModel>() {
    /**
     * The App-level ads view model, passed to the ad delegates created here.
     */
    val adsViewModel by lazy { App.adsViewModel }
    private val partnerViewModel by lazy { ViewModelProvider(this).get(PartnerViewModel::class.java) }
    /**
     * Created on first use. It needs the fragment attached then, because requireActivity runs at
     * that point.
     */
    private val loadingDialog by lazy { LoadingDialog(requireActivity()) }
    /**
     * Used by the chat record result and selectLastSession to find a companion by id. It is empty
     * until the list arrives.
     */
    private var companions: List<CompanionListData> = emptyList()
    /**
     * The companion shown now. chat and the scene button do nothing while it is null.
     */
    var companionData: CompanionListData? = null
    /**
     * Dismissed when the feedback result arrives. If it is null, that step is skipped.
     */
    var feedBackDialog: FeedBackDialog? = null

    /** 聊天记录页返回选中的伴侣 */
    val chatRecordLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // A missing extra reads as 0. An id with no match in companions leaves the current
            // companion as it is.
            val companionId = result.data?.getLongExtra(ChatRecordActivity.EXTRA_COMPANION_ID, 0L)
            companions.firstOrNull { it.id == companionId }?.let { showCompanion(it) }
        }
    }

    /** 伴侣会员支付成功后刷新聊天状态 */
    private val payLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) refreshStatus()
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentPartnerPageBinding.inflate(inflater, container, false)

    override fun getViewModelClass() = ChatViewModel::class.java

    override fun initData() {
        // The requests are sent in this order, but their results may arrive in any order.
        // Selection and status are therefore redrawn by whichever observer fires.
        partnerViewModel.roleCompanionList(0)
        partnerViewModel.chatLastSession()
        partnerViewModel.roleCompanionPackages()
        partnerViewModel.aiChatLandingUrl()
        partnerViewModel.getDrainageConfig()
        refreshStatus()
    }

    @Suppress("UNCHECKED_CAST")
    override fun initObserver() {
        partnerViewModel.roleCompanionListResult.observe(viewLifecycleOwner, ObserverFunctionAdapter { showCompanions(it as List<CompanionListData>) })
        // Selection runs both when the list arrives and when the last session arrives, so the
        // last-chatted companion is picked whichever result comes second.
        partnerViewModel.chatLastSessionResult.observe(viewLifecycleOwner, ObserverFunctionAdapter { selectLastSession() })
        // Both status results redraw the same text, because that text depends on both.
        partnerViewModel.roleCompanionStatusResult.observe(viewLifecycleOwner, ObserverFunctionAdapter { showStatus() })
        partnerViewModel.roleCompanionPersonStatusResult.observe(viewLifecycleOwner, ObserverFunctionAdapter { showStatus() })
        viewModel.chatRestoreResult.observe(viewLifecycleOwner, ObserverFunctionAdapter {
            ToastUtil.showMessage("聊天次数已恢复")
            refreshStatus()
        })
        viewModel.feedbackRoleResult.observe(viewLifecycleOwner, ObserverFunctionAdapter {
            ToastUtil.showMessage("感谢反馈")
            feedBackDialog?.dismiss()
        })
        // One observer handles errors from both view models. A null message is passed on as it is.
        val showError = ObserverFunctionAdapter { ToastUtil.showMessage(it as String?) }
        partnerViewModel.errorState.observe(viewLifecycleOwner, showError)
        viewModel.errorState.observe(viewLifecycleOwner, showError)
    }

    override fun initClick() {
        binding.btnChat.setOnClickListener { chat() }
        binding.btnScene.setOnClickListener {
            // With no companion selected yet, the scene list is not opened.
            val roleId = companionData?.roleId ?: return@setOnClickListener
            startActivity(Intent(requireActivity(), SceneListActivity::class.java).putExtra(SceneListActivity.EXTRA_ROLE_ID, roleId))
        }
        binding.btnMore.setOnClickListener {
            ChatMoreDialog(requireActivity()).apply { setMoreListener(ChatMoreListener(this@PartnerPageFragment)) }.show()
        }
    }

    private fun refreshStatus() {
        partnerViewModel.roleCompanionStatus()
        partnerViewModel.roleCompanionPersonStatus()
    }

    private fun showCompanions(list: List<CompanionListData>) {
        companions = list
        // Rebuilds the row from scratch, so a repeated result replaces the entries rather than
        // appending to them.
        binding.roleList.removeAllViews()
        list.forEach { companion ->
            binding.roleList.addView(TextView(mContext).apply {
                text = companion.roleName
                setPadding(24, 12, 24, 12)
                setOnClickListener { showCompanion(companion) }
            })
        }
        // Called here as well, because the last-session result may already be in.
        selectLastSession()
    }

    /** 默认选中最近聊过的伴侣，没有时选第一个 */
    private fun selectLastSession() {
        // If the last session is unknown or its companion isn't in the list, the first companion
        // is used. An empty list selects nothing.
        val lastId = partnerViewModel.chatLastSessionResult.value?.companionId
        (companions.firstOrNull { it.id == lastId } ?: companions.firstOrNull())?.let { showCompanion(it) }
    }

    private fun showCompanion(companion: CompanionListData) {
        companionData = companion
        binding.tvName.text = companion.roleName
        binding.tvIntro.text = companion.intro
    }

    private fun showStatus() {
        // Membership takes precedence over the counter. If no status has loaded, the counter shows
        // 0.
        binding.tvStatus.text = if (partnerViewModel.roleCompanionPersonStatusResult.value == true) "伴侣会员：畅聊不限次"
        else "今日剩余聊天次数：${partnerViewModel.roleCompanionStatusResult.value?.remainChats ?: 0}"
    }

    /** 有次数（或已开通伴侣会员）时打开聊天页，否则看广告恢复，恢复次数也用完时引导开通会员 */
    private fun chat() {
        val companion = companionData ?: return
        // Without a loaded status the tap does nothing.
        val status = partnerViewModel.roleCompanionStatusResult.value ?: return
        when {
            // For example, remainChats 0 with adRestoreLeft 2 goes to offerAd, and both at 0 go to
            // showVip. A member skips both counters.
            partnerViewModel.roleCompanionPersonStatusResult.value == true || status.remainChats > 0 ->
                partnerViewModel.aiChatLandingUrlResult.value?.let { url ->
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("$url?companionId=${companion.id}")))
                }
            status.adRestoreLeft > 0 -> offerAd(status)
            else -> showVip()
        }
    }

    /** 提示今日还可看广告恢复的次数，确定后进入看广告弹窗 */
    private fun offerAd(status: RoleCompanionStatusData) {
        val dialog = PartnerAdDialog(requireActivity(), "今日聊天次数已用完", "看广告可恢复聊天，今日还可恢复${status.adRestoreLeft}次", "看广告", "稍后再说")
        dialog.setTipListener(object : PartnerAdDialog.TipListener {
            override fun sure() = showAdTip(status.adsNum)

            // Declining does nothing, so the counters stay as they are.
            override fun close() {}
        })
        dialog.show()
    }

    private fun showAdTip(adsNum: Int) {
        val drainage = partnerViewModel.drainageConfigResult.value
        // Only an explicit open == true chooses the SDK path. A missing config uses plain ads.
        val sdk = drainage?.open == true
        // A fresh id is generated for each tip dialog and handed only to that dialog's listener.
        val adGroupId = AdIdGenerator.generateIdForAdGroupId()
        // On the SDK path with no content, the text is empty.
        val content = if (sdk) drainage?.content.orEmpty() else "看${adsNum}个广告即可恢复聊天"
        val tipDialog = AITipDialog(requireActivity(), "今日聊天次数已用完", content, adsNum, sdk)
        tipDialog.setListener(if (sdk) SdkTipListener(this, adGroupId, tipDialog) else AdTipDialogListener(this, adGroupId, tipDialog))
        tipDialog.show()
    }

    fun lookAds(adGroupId: String, tipDialog: AITipDialog) {
        // The reward delegate receives the group id, the tip dialog, the ads view model, the AI
        // chat rewarded trigger value and the loading dialog. App.isVip() is passed on to
        // AdShowManager.
        AdShowManager.showRewardAd(
            activity,
            LookAdsRewardDelegate(adGroupId, this, tipDialog, adsViewModel, AdTrigger.AI_CHAT_REWARDED.value, loadingDialog),
            App.isVip()
        )
    }

    private fun showVip() {
        // Builds one line per package: the title, two spaces, ¥ and the price. With no packages,
        // this part of the text is empty.
        val packages = partnerViewModel.roleCompanionPackagesResult.value.orEmpty().joinToString("\n") { "${it.title}  ¥${it.price}" }
        val dialog = PartnerRechargeDialog(requireActivity(), "今日聊天次数已用完", "开通伴侣会员，畅聊不限次\n$packages", "去开通", "稍后再说")
        dialog.setTipListener(object : PartnerRechargeDialog.TipListener {
            /** 去开通：支付默认的伴侣套餐，没有默认时取第一个 */
            override fun sure() {
                val list = partnerViewModel.roleCompanionPackagesResult.value.orEmpty()
                // If there are no packages at all, the tap does nothing.
                val selected = list.find { it.selected } ?: list.firstOrNull() ?: return
                // The result returns to payLauncher, which refreshes the status on RESULT_OK.
                payLauncher.launch(Intent(requireActivity(), VIPPayActivity::class.java)
                    .putExtra("priceId", selected.id)
                    .putExtra("purchaseSource", "伴侣聊天")
                    .putExtra("sourceId", "0")
                    .putExtra("price", selected.price)
                    .putExtra("title", selected.title))
            }

            override fun close() {
                // Closing the offer shows an interstitial through AdShowManager, with App.isVip()
                // passed along.
                AdShowManager.showIntersAd(activity, ShowVipCloseAdDelegate(adsViewModel), App.isVip())
            }
        })
        dialog.show()
        // Looked up after show() so the dialog's views exist. If no nativeAdView is found, no ad
        // is requested.
        dialog.findViewById<ViewGroup>(R.id.nativeAdView)?.let {
            AdShowManager.showNativeAd(activity, it, ShowVipNativeAdDelegate(adsViewModel), App.isVip())
        }
    }

    /**
     * Does nothing when the host activity isn't MainActivity.
     */
    fun goSDK() {
        (activity as? MainActivity)?.goNativeTab("sdk")
    }
}
