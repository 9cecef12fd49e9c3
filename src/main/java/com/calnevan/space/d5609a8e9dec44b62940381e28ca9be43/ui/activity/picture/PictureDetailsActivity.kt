/*
 * Shows an image set as a vertical list of full-width pictures. initData attaches an inline
 * adapter that reads the images field, then requests the set named by the "mid" extra. The
 * observer swaps images and redraws the list. The data lives in the activity rather than in the
 * adapter, so the field must be replaced before notifyDataSetChanged is called.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.picture

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.GlideUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.ToastUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.ActivityPictureDetailsBinding
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.picture.PictureViewModel

/**
 * 图集详情：标题为 extra "name"，逐张显示 extra "mid" 指定图集的图片
 */
class PictureDetailsActivity : BaseActivity<ActivityPictureDetailsBinding, PictureViewModel>() {
    /**
     * Empty until the result arrives, so the list starts with zero rows; a null images list in the
     * result also gives zero rows.
     */
    private var images: List<String> = emptyList()

    override fun getViewBinding() = ActivityPictureDetailsBinding.inflate(layoutInflater)

    override fun getViewModelClass() = PictureViewModel::class.java

    override fun initObserver() {
        // The safe call on adapter covers a result arriving before initData has attached one.
        viewModel.pictureDetailResult.observe(this) { item ->
            images = item.images ?: emptyList()
            binding.recyclerView.adapter?.notifyDataSetChanged()
        }
        viewModel.errorState.observe(this) { ToastUtil.showMessage(it) }
    }

    override fun initData() {
        binding.title.text = intent.getStringExtra("name")
        binding.back.setOnClickListener { finish() }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            // The count reads the field on every call, so replacing images and notifying is all an
            // update needs.
            override fun getItemCount() = images.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                ImageView(parent.context).apply {
                    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    // With full width and wrap-content height, adjustViewBounds keeps each
                    // picture's aspect ratio.
                    adjustViewBounds = true
                }) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                GlideUtil.loadImage(this@PictureDetailsActivity, images[position], holder.itemView as ImageView)
            }
        }
        // A missing extra requests an empty id. The request is sent only after the adapter is
        // attached.
        viewModel.youliaoCoimgDetail(intent.getStringExtra("mid") ?: "")
    }
}
