/*
 * Shows the scenes for one role and opens a chat for the scene the user picks. The role id comes
 * from the launching intent and is passed to the view model's scene-list load. That load runs once
 * in initData and again on each pull-to-refresh. The view model's list and loading-state LiveData
 * fill the list and stop the refresh spinner. A tap on an item's action view starts
 * SceneChatActivity with that scene's extras.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.ai

import android.content.Intent
import android.os.Bundle
import com.drake.brv.utils.linear
import com.drake.brv.utils.setModels
import com.drake.brv.utils.setup
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.R
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.LoadingState
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.LogUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.ai.TksyAiRoleSceneVO
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.ActivitySceneListBinding
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.ItemShowTimeBinding
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.ai.SceneListViewModel
import java.io.Serializable

class SceneListActivity : BaseActivity<ActivitySceneListBinding, SceneListViewModel>() {

    companion object {
        private const val TAG = "SceneListActivity"
        /**
         * Intent key for the role id; callers must put it as a Long, because initData reads it
         * with getLongExtra.
         */
        const val EXTRA_ROLE_ID = "roleId"
    }

    /**
     * Kept so that pull-to-refresh reloads the same role that initData read.
     */
    private var roleId: Long = 0

    override fun getViewBinding() = ActivitySceneListBinding.inflate(layoutInflater)


    override fun getViewModelClass(): Class<SceneListViewModel> {
        return SceneListViewModel::class.java
    }

    override fun initClick() {
        super.initClick()
        setupWindowInsetsForTopBar()
        setupWindowInsetsForTopBar(binding.llBody)
        binding.btnBack.setOnClickListener { finish() }
    }

    override fun initObserver() {
        viewModel.sceneListResult.observe(this) { list ->
            LogUtil.d(TAG, "sceneListResult size: ${list.size}")
            // Stops the spinner on every list emission, including an empty list.
            binding.page.refreshing(false)
            binding.recyclerView.setModels(list)
        }

        // Success or Error both end the refresh, so a failed load still clears the spinner; any
        // other state leaves it as it is.
        viewModel.loadingState.observe(this) { state ->
            if (state is LoadingState.Success || state is LoadingState.Error) {
                binding.page.refreshing(false)
            }
        }
    }

    override fun initData() {
        // Falls back to 0 when the extra is missing or was not stored as a Long, and 0 is then
        // passed to the load.
        roleId = intent.getLongExtra(EXTRA_ROLE_ID, 0)
        LogUtil.d(TAG, "roleId: $roleId")
        viewModel.loadSceneList(roleId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.recyclerView.linear().setup {
            // Every TksyAiRoleSceneVO row uses item_show_time; a null name or intro is shown as
            // empty text.
            addType<TksyAiRoleSceneVO>(R.layout.item_show_time)
            onBind {
                val b = getBinding<ItemShowTimeBinding>()
                val item = getModel<TksyAiRoleSceneVO>()
                b.tvTitle.text = item.sceneName ?: ""
                b.tvDesc.text = item.sceneContextIntro ?: ""
                // A dialogueCount of 5 shows as "X5".
                b.tvReward.text = "X${item.dialogueCount}"
                b.tvAction.setOnClickListener { onActionClick(item) }
            }
        }
        binding.page.onRefresh { viewModel.loadSceneList(roleId) }
    }

    private fun onActionClick(item: TksyAiRoleSceneVO) {
        val pairs = arrayOf<Pair<String, Any?>>(
            "sceneId" to item.companionId.toString(),
            "roleName" to item.roleName
        )
        val intent = Intent(this, SceneChatActivity::class.java)
        // Put each extra by its runtime type; null values are skipped
        for ((key, value) in pairs) {
            // String is checked before Serializable, so strings go through the String overload of
            // putExtra.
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
}
