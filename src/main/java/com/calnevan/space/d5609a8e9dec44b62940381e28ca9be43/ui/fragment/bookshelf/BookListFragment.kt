/*
 * Shows one bookshelf list, collect or history, chosen by the type argument, in a three-column
 * grid fed by ComicBookshelfViewModel. The list reloads on every onResume and after each delete.
 * An edit mode kept on the adapter turns item taps into selection toggles and shows the delete
 * button. A finished delete flips that mode and clears the selection before reloading.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.fragment.bookshelf

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseFragment
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.ComicBookshelfItem
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.FragmentBookListBinding
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.comic.ComicDetailsActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.mine.ComicBookshelfActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.adapter.mine.BookshelfAdapter
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.mine.ComicBookshelfViewModel

/**
 * 书架的一页（收藏或历史，历史页可打开全部观看历史）；编辑模式下点选漫画，点删除从书架删除
 */
class BookListFragment : BaseFragment<FragmentBookListBinding, ComicBookshelfViewModel>() {
    companion object {
        fun newInstance(type: BookType) = BookListFragment().apply { arguments = Bundle().apply { putSerializable("type", type) } }
    }

    /**
     * Read with a non-null cast, so a fragment created without newInstance fails the first time
     * type is used.
     */
    private val type by lazy { arguments?.getSerializable("type") as BookType }
    /**
     * Every type other than Collect loads the history shelf.
     */
    private val shelfType get() = if (type == BookType.Collect) "collect" else "history"
    private var bookshelfAdapter: BookshelfAdapter? = null

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentBookListBinding.inflate(inflater, container, false)

    override fun getViewModelClass() = ComicBookshelfViewModel::class.java

    override fun initData() {
        val adapter = BookshelfAdapter(mContext)
        bookshelfAdapter = adapter
        binding.recyclerView.layoutManager = GridLayoutManager(mContext, 3)
        binding.recyclerView.adapter = adapter
        adapter.setOnItemClickListener(object : BookshelfAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int, bean: ComicBookshelfItem?) {
                // Items without an id are ignored in both modes.
                val id = bean?.id ?: return
                if (adapter.editMode) {
                    // remove returns false when the id wasn't selected, so one tap adds the id and
                    // the next tap removes it.
                    if (!adapter.selected.remove(id)) adapter.selected.add(id)
                    adapter.notifyItemChanged(position)
                } else {
                    ComicDetailsActivity.start(mContext, id, "书架", if (type == BookType.Collect) "收藏" else "历史")
                }
            }
        })
        // Only the history page shows the more button.
        if (type == BookType.History) binding.more.visibility = View.VISIBLE
        binding.more.setOnClickListener { startActivity(Intent(mContext, ComicBookshelfActivity::class.java)) }
        // Sends the selected ids as a list. The request is made even when nothing is selected.
        binding.delete.setOnClickListener { viewModel.deleteComicShelf(shelfType, adapter.selected.toList()) }
    }

    override fun initObserver() {
        viewModel.comicBookshelfResult.observe(viewLifecycleOwner) {
            bookshelfAdapter?.setData(it)
            bookshelfAdapter?.notifyDataSetChanged()
        }
        viewModel.deleteResult.observe(viewLifecycleOwner) {
            // edit() flips the mode, so after a delete made in edit mode this leaves edit mode and
            // clears the selection.
            edit()
            load()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads every time the page resumes, so shelf changes show on return.
        load()
    }

    /**
     * 进入或退出编辑模式，并清空选择
     */
    fun edit() {
        // Does nothing before initData has created the adapter.
        val adapter = bookshelfAdapter ?: return
        adapter.editMode = !adapter.editMode
        adapter.selected.clear()
        binding.delete.visibility = if (adapter.editMode) View.VISIBLE else View.GONE
        // Redraws every item so each one picks up the new mode and the cleared selection.
        adapter.notifyDataSetChanged()
    }

    /**
     * Always requests page 1 with 100 items, so a longer shelf shows only its first 100 entries.
     */
    private fun load() = viewModel.getComicFindComicShelf(1, 100, shelfType)
}
