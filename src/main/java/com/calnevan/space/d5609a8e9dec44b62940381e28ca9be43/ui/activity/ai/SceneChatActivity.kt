/*
 * Opens a scene chat using the scene id, role id and role name passed in the Intent extras. After
 * onCreate it asks SceneChatViewModel to enter the scene, and the sceneEnterResult observer fills
 * the top bar with the role name, scene title and round progress. initClick wires the back button
 * and the button that opens the inspiration dialog.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.ai

import android.os.Bundle
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.LogUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.ActivitySceneChatBinding
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.ai.SceneInspirationDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.ai.SceneChatViewModel

class SceneChatActivity : BaseActivity<ActivitySceneChatBinding, SceneChatViewModel>() {
    /**
     * When the extra is missing, "0" is used and is still sent to sceneEnter.
     */
    val sceneId by lazy {
        intent.getStringExtra(EXTRA_SCENE_ID) ?: "0"
    }
    val roleId by lazy {
        intent.getStringExtra(EXTRA_ROLE_ID) ?: "0"
    }
    val roleName by lazy {
        // A missing role name leaves the name label blank.
        intent.getStringExtra(EXTRA_ROLE_NAME) ?: ""
    }

    override fun getViewBinding() = ActivitySceneChatBinding.inflate(layoutInflater)

    override fun getViewModelClass() = SceneChatViewModel::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The scene is entered on every onCreate, so each new activity instance requests it again.
        viewModel.sceneEnter(sceneId)
    }

    override fun initObserver() {
        super.initObserver()
        viewModel.sceneEnterResult.observe(this) { data ->
            LogUtil.d(TAG, "sceneEnterResult: $data")
            binding.tvCharacterName.text = roleName
            binding.tvSceneTitle.text = data.sceneName
            // Progress is shown as current round over total, for example currentRound 3 and
            // totalRounds 10 give "3/10".
            binding.tvSceneProgress.text="剧情进度：${data.currentRound}/${data.totalRounds}"
        }
    }

    override fun initClick() {
        super.initClick()
        setupWindowInsetsForTopBar()
        setupWindowInsetsForTopBar(binding.llBody)
        binding.btnBack.setOnClickListener {
            finish()
        }
        binding.ivLight.setOnClickListener {
            // Each tap creates and shows a new dialog instance.
            val sceneInspirationDialog = SceneInspirationDialog(this)
            sceneInspirationDialog.show()
        }
    }

    companion object {
        const val EXTRA_SCENE_ID = "sceneId"
        const val EXTRA_ROLE_ID = "roleId"
        const val EXTRA_ROLE_NAME = "roleName"
        private const val TAG = "SceneChatActivity"
    }

}
