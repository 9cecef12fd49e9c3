/*
 * Tests the AI companion tab, PartnerPageFragment, against BackendStub's aiData JSON. It covers
 * the seeded companions, restoring chats by watching an ad in AITipDialog, and the recharge offer
 * once ad restores run out. It also covers the scene list and scene chat, the chat record that
 * returns a chosen companion, and feedback. openPartnerPage and takeOfferedAd bring the page to a
 * fixed starting state. The tests then check both the views and the arrays BackendStub keeps, such
 * as restores and feedbacks. One test changes aiData before opening the page, so the page reads
 * the changed statuses on its first load.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ai

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import backend.BackendStub
import backend.aiData
import com.cssky.adadapter.AdSdk
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.AppTest
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.R
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.constants.BehaviorTrigger
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.MainActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.ai.ChatRecordActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.ai.SceneChatActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.ai.SceneListActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.mine.VIPPayActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.PartnerAdDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.PartnerRechargeDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.ai.AITipDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.ai.ChatMoreDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.ai.FeedBackDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.fragment.ai.PartnerPageFragment
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.ai.PartnerViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

class PartnerPageTest : AppTest() {
    /**
     * openPartnerPage sets this before any test reads activities started from MainActivity or
     * delivers results back to it.
     */
    private lateinit var main: MainActivity

    /** The partner tab with its companions loaded and the last chatted one (陆沉) shown */
    private fun openPartnerPage(): PartnerPageFragment {
        main = startMain()
        main.goNativeTab("role_companion")
        val page = main.getCurrentFragment() as PartnerPageFragment
        // the status text shows once either status has come; chatting needs the chat status itself
        val status = ViewModelProvider(page).get(PartnerViewModel::class.java).roleCompanionStatusResult
        // The wait needs both the name and the chat status, because the status text alone can
        // appear before the chat status request completes.
        waitUntil { page.binding.tvName.text == "陆沉" && status.value != null }
        return page
    }

    /** Chat with no chats left: the page offers the ad, and taking it opens the ad tip dialog */
    private fun takeOfferedAd(page: PartnerPageFragment): AITipDialog {
        // With no chats left, btnChat is expected to show PartnerAdDialog rather than open the
        // chat.
        page.binding.btnChat.performClick()
        val offer = shown<PartnerAdDialog>()
        assertEquals("看广告可恢复聊天，今日还可恢复2次", offer.findViewById<TextView>(R.id.content).text)
        offer.findViewById<View>(R.id.sure).performClick()
        return shown<AITipDialog>()
    }

    /**
     * Reads through BackendStub on every call, so each call reflects restores stored since the
     * last one.
     */
    private fun restores() = aiData()["restores"].asJsonArray.map { it.asJsonObject }

    private fun aiData() = BackendStub.aiData()

    @Test
    fun partnerPageShowsTheSeededCompanions() {
        val page = openPartnerPage()
        assertEquals(listOf("林夕", "陆沉", "小满"), (0 until 3).map { (page.binding.roleList.getChildAt(it) as TextView).text })
        assertEquals("外冷内热的学长", page.binding.tvIntro.text)
        assertEquals("今日剩余聊天次数：0", page.binding.tvStatus.text)
    }

    @Test
    fun completedAdInTheTipDialogRestoresTheChat() {
        val page = openPartnerPage()
        val tip = takeOfferedAd(page)
        // submit starts the ad. Advancing REWARD_PLAY_MS of looper time lets the delayed
        // completion run, which should store one restore.
        tip.binding.submit.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdSdk.REWARD_PLAY_MS))
        // The page should show ten chats again once the restore has been stored.
        waitUntil { page.binding.tvStatus.text == "今日剩余聊天次数：10" }
        val restore = restores().single()
        // The restore must name companion 102, type ad and ecpm 30.00. Its adUniqueId is checked
        // only for being longer than ten characters.
        assertEquals(listOf("102", "ad", "30.00"), listOf("companionId", "type", "ecpm").map { restore[it].asString })
        assertTrue(restore["adUniqueId"].asString.length > 10)
        assertFalse(tip.isShowing)
        // With chats restored, btnChat now starts an activity whose data URL carries companionId
        // 102.
        page.binding.btnChat.performClick()
        assertEquals("https://h5.example.com/ai/chat?companionId=102", shadowOf(main).nextStartedActivity.dataString)
    }

    @Test
    fun adClosedEarlyRestoresNothing() {
        val page = openPartnerPage()
        val tip = takeOfferedAd(page)
        tip.binding.submit.performClick()
        // The newest dialog's closeButton is expected to end the ad early, and an early end must
        // earn no restore.
        ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.closeButton).performClick()
        // Waiting for this quit behaviour makes sure the early close has been handled before the
        // checks that nothing was restored.
        waitUntil { BackendStub.behaviors.any { it["triggerPoint"].asString == BehaviorTrigger.AD_QUIT_ROLE_UNLOCK.value } }
        assertTrue(tip.isShowing)
        // The progress stays at 0 of 1, and the tip dialog stays showing.
        assertEquals("已看广告 0/1", tip.binding.progress.text)
        assertTrue(restores().isEmpty())
    }

    @Test
    fun withNoRestoreLeftThePageOffersTheCompanionPackages() {
        // A status made meanwhile (by a request still under way from an earlier test) is changed too.
        val statuses = aiData()["status"].asJsonObject.entrySet().map { it.value } + aiData()["defaultStatus"]
        statuses.forEach { it.asJsonObject.addProperty("adRestoreLeft", 0) }
        // Marks the second package as selected. The pay request below expects its priceId 2 and
        // price 30.00.
        aiData()["packages"].asJsonArray[1].asJsonObject.addProperty("selected", true)
        val page = openPartnerPage()
        val packages = ViewModelProvider(page).get(PartnerViewModel::class.java).roleCompanionPackagesResult
        // Both the three companions and the loaded packages must be present before btnChat is
        // clicked, so the offer can list the packages.
        waitUntil { page.binding.roleList.childCount == 3 && packages.value != null }
        page.binding.btnChat.performClick()
        val dialog = shown<PartnerRechargeDialog>()
        // The expected text is a header followed by one line per package with its price, two
        // packages here.
        assertEquals("开通伴侣会员，畅聊不限次\n伴侣周卡  ¥12.00\n伴侣月卡  ¥30.00", dialog.findViewById<TextView>(R.id.content).text)
        // The offer dialog is expected to hold one ad view inside nativeAdView.
        assertEquals(1, dialog.findViewById<ViewGroup>(R.id.nativeAdView).childCount)
        dialog.findViewById<View>(R.id.close).performClick()
        // Closing the offer is expected to bring up a dialog that has a closeButton view.
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.closeButton) != null)

        // 去开通 pays the default package; the billing stand-in leaves it unpaid
        page.binding.btnChat.performClick()
        // sure pays the selected package, not the first one, as the priceId in the next check
        // shows.
        shown<PartnerRechargeDialog>().findViewById<View>(R.id.sure).performClick()
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(listOf("2", "伴侣聊天", "30.00", "伴侣月卡"), listOf("priceId", "purchaseSource", "price", "title").map { request.intent.getStringExtra(it) })
        val pay = Robolectric.buildActivity(VIPPayActivity::class.java, request.intent).setup().get()
        // The pay button is clicked and the looper idled so the billing answer can set the result,
        // which must be RESULT_CANCELED.
        pay.binding.pay.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).resultCode)
        // The unpaid result is passed to main by hand and must leave the status at zero chats.
        shadowOf(main).receiveResult(request.intent, shadowOf(pay).resultCode, null)
        assertEquals("今日剩余聊天次数：0", page.binding.tvStatus.text)
    }

    @Test
    fun sceneListOpensTheSceneChatWithItsNameAndRounds() {
        val page = openPartnerPage()
        // Child 0 selects the first companion, so the scene list opens for it rather than for the
        // one shown at start.
        page.binding.roleList.getChildAt(0).performClick()
        page.binding.btnScene.performClick()
        // The intent that btnScene started is used to build SceneListActivity directly.
        val list = Robolectric.buildActivity(SceneListActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // A holder at position 1 means both scene rows have been bound.
        waitUntil { list.binding.recyclerView.findViewHolderForAdapterPosition(1) != null }
        assertEquals(2, list.binding.recyclerView.adapter!!.itemCount)
        val row = list.binding.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("X5", row.findViewById<TextView>(R.id.tvReward).text)
        row.findViewById<View>(R.id.tvAction).performClick()
        // tvAction's intent leads to SceneChatActivity, whose header must show the companion, the
        // scene title and a progress of 3 of 10 rounds.
        val chat = Robolectric.buildActivity(SceneChatActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        waitUntil { chat.binding.tvSceneTitle.text.isNotEmpty() }
        assertEquals("林夕", chat.binding.tvCharacterName.text)
        assertEquals("雨夜便利店", chat.binding.tvSceneTitle.text)
        assertEquals("剧情进度：3/10", chat.binding.tvSceneProgress.text)
    }

    @Test
    fun chatRecordReturnsTheChosenCompanion() {
        val page = openPartnerPage()
        page.binding.btnMore.performClick()
        (shown<ChatMoreDialog>()).binding.chatRecord.performClick()
        // chatRecord starts ChatRecordActivity for a result, and the request is kept so the answer
        // can be delivered back to main.
        val request = shadowOf(main).nextStartedActivityForResult
        val records = Robolectric.buildActivity(ChatRecordActivity::class.java, request.intent).setup().get()
        waitUntil { records.binding.recyclerView.findViewHolderForAdapterPosition(1) != null }
        assertEquals(2, records.binding.recyclerView.adapter!!.itemCount)
        // Row 1 is expected to be companion 101, and clicking it must set RESULT_OK with that id.
        records.binding.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val result = shadowOf(records)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals(101L, result.resultIntent.getLongExtra(ChatRecordActivity.EXTRA_COMPANION_ID, 0))
        // Delivering the result should switch the page to the returned companion.
        shadowOf(main).receiveResult(request.intent, result.resultCode, result.resultIntent)
        assertEquals("林夕", page.binding.tvName.text)
    }

    @Test
    fun feedbackIsStoredAndClosesItsDialog() {
        val page = openPartnerPage()
        page.binding.btnMore.performClick()
        (shown<ChatMoreDialog>()).binding.feedback.performClick()
        // Both text fields are filled, and the stored feedback must carry them along with the user
        // id.
        val dialog = shown<FeedBackDialog>()
        dialog.binding.etRole.setText("侦探")
        dialog.binding.etScene.setText("雨夜追凶")
        dialog.binding.submit.performClick()
        // The dialog is waited on to close before the stored feedbacks are read, and exactly one
        // feedback must have been stored.
        waitUntil { !dialog.isShowing }
        val stored = aiData()["feedbacks"].asJsonArray.single().asJsonObject
        assertEquals(listOf("10086", "侦探", "雨夜追凶"), listOf("userId", "role", "scene").map { stored[it].asString })
    }
}
