/*
 * Shows chat records fetched through ChatRecordViewModel and lets the user pick one to send back
 * to the calling screen. initData builds the adapter and its click handler, attaches it to the
 * RecyclerView, then requests one page of records. The reply arrives in the
 * roleCompanionDetailResult observer, which swaps between the list and the empty view and hands
 * the list to the adapter. Tapping a record finishes the activity with that record's companionId
 * as its result.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.ai

import android.content.Intent
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.App
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.LoadingState
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.LogUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.ToastUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.ai.Records
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.ActivityChatRecordBinding
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.adapter.ai.ChatRecordAdapter
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.ai.ChatRecordViewModel

class ChatRecordActivity: BaseActivity<ActivityChatRecordBinding,ChatRecordViewModel>() {
    private val TAG = "ChatRecordActivity"
    /**
     * page and size are fixed vals, so only page 1 with up to 20 records is ever requested here.
     */
    private val page = 1
    private val size = 20
    private val adsViewModel by lazy { App.adsViewModel }

    private var chatRecordAdapter:ChatRecordAdapter? = null

    override fun getViewBinding() = ActivityChatRecordBinding.inflate(layoutInflater)

    override fun getViewModelClass() = ChatRecordViewModel::class.java

    override fun initObserver() {
        viewModel.roleCompanionDetailResult.observe(this){
            // A null list and an empty list both show the empty view and hide the RecyclerView.
            if (it.list.isNullOrEmpty()){
                binding.emptyView.isVisible = true
                binding.recyclerView.isVisible = false
            }else{
                binding.emptyView.isVisible = false
                binding.recyclerView.isVisible = true
            }
            // The list is passed on even when null or empty, so the adapter decides what to show
            // in that case.
            chatRecordAdapter?.setData(it.list)
            // Redraws every row, since setData replaces the whole list.
            chatRecordAdapter?.notifyDataSetChanged()
        }
        viewModel.errorState.observe(this){
            LogUtil.d(TAG, "errorState: $it")
            ToastUtil.showMessage(it)
        }
        viewModel.loadingState.observe(this){
            when(it){
                LoadingState.Loading->{

                }
                LoadingState.Success->{

                }
                LoadingState.Error->{

                }
            }
        }
    }

    override fun initData() {
        chatRecordAdapter = ChatRecordAdapter(this)
        chatRecordAdapter?.setOnItemClickListener(object : ChatRecordAdapter.OnItemClickListener{
            override fun onItemClick(view: View?, position: Int, dataBean: Records?) {
                // Return the chosen companion to the caller and close
                dataBean?.companionId?.let {
                    val data = Intent().apply {
                        putExtra(EXTRA_COMPANION_ID, it)
                    }
                    // The caller reads the id from the result Intent under EXTRA_COMPANION_ID.
                    setResult(RESULT_OK, data)
                    finish()
                }

            }

        })
        val manager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.layoutManager = manager
        binding.recyclerView.adapter = chatRecordAdapter
        binding.back.setOnClickListener {
            finish()
        }
        // Fetches page 1 with size 20; the data comes back through roleCompanionDetailResult.
        viewModel.roleCompanionDetail("",page,size)
        // With no records shown, tapping the empty view closes the screen.
        binding.emptyView.setOnClickListener {
            finish()
        }
    }

    companion object {
        const val EXTRA_COMPANION_ID = "companionId"
    }
}
