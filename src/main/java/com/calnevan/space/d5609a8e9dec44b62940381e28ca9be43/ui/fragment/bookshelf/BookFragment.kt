/*
 * Shows a bookshelf with a collected tab and a history tab in a ViewPager2, with tab titles taken
 * from tabs through TabLayoutMediator. initData builds the two list fragments and sets the
 * adapter. It then registers a page callback that stores the current page and logs a click event,
 * and wires the delete button to edit() on that page's fragment. The page field is shared between
 * the callback and the button, and tabs and fragmentList are both indexed by the same position.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.fragment.bookshelf

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.App
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseFragment
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.constants.BehaviorTrigger
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.FragmentBookBinding
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.adapter.comic.ComicLabelViewPagerAdapter
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.ads.AdsViewModel
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.book.BookViewModel

class BookFragment : BaseFragment<FragmentBookBinding, BookViewModel>() {

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentBookBinding {
        return FragmentBookBinding.inflate(inflater,container,false)
    }

    override fun getViewModelClass(): Class<BookViewModel> {
        return BookViewModel::class.java
    }
    private val TAG = "BookFragment"


    private val adsViewModel: AdsViewModel by lazy { App.adsViewModel }
    /**
     * Starts at 0 to match the first page, and is replaced on every page selection.
     */
    private var page:Int=0

    private val tabs=listOf("收藏", "历史")
    private val fragmentList= mutableListOf<BookListFragment>()
    override fun initData() {
        // The order of these adds fixes the positions: 0 is Collect and 1 is History, matching
        // tabs.
        fragmentList.add(BookListFragment.newInstance(BookType.Collect))
        fragmentList.add(BookListFragment.newInstance(BookType.History))

        // Uses the activity's fragment manager and lifecycle. If the fragment has no activity, the
        // adapter is set to null and the pager shows nothing.
        binding.viewPager.adapter = activity?.let {
            ComicLabelViewPagerAdapter(it.supportFragmentManager, it.lifecycle, fragmentList)
        }

        binding.viewPager.registerOnPageChangeCallback(object:ViewPager2.OnPageChangeCallback(){
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                page=position
                // Any position other than 0 logs the history event.
                if(position==0){
                    viewModel.behaviorAdd(
                        BehaviorTrigger.COMIC_BOOK_COLLECT.value,"other","userClick",
                        "书架页","点击收藏","漫画作品-书架-收藏","","书架页","")
                }else{
                    viewModel.behaviorAdd(BehaviorTrigger.COMIC_BOOK_HISTORY.value,"other","userClick",
                        "书架页", "点击历史", "漫画作品-书架-历史", "","书架页","")
                }

            }
        })
        // Stops ViewPager2 from saving and restoring its own state when the view is recreated.
        binding.viewPager.isSaveEnabled=false

        TabLayoutMediator(
            binding.tabLayout, binding.viewPager
        ) { tab, position ->
            tab.text = tabs[position]
        }.attach()

        binding.tvDelete.setOnClickListener {
            // Edits whichever list is showing; e.g. after swiping to the history tab, page is 1
            // and the History fragment gets edit().
            fragmentList[page].edit()
        }

    }

    override fun initObserver() {
      }


}
