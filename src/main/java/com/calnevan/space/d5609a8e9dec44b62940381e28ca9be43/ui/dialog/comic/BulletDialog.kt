/*
 * Hosts the bullet comment settings as a DialogFragment. Four seek bars report mapped values to a
 * TipListener, and two child fragments report tapped color and style positions through the two
 * callbacks. onCreateView reads the root's layout params, and onStart later sizes the window from
 * them. The callbacks and listener are read at event time, so they can be set before or after
 * showing.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.comic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.fragment.app.DialogFragment
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.R
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.DialogBulletBinding
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.fragment.comic.BulletColorFragment
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.fragment.comic.BulletStyleFragment

/**
 * 弹幕设置：透明度(0-100)、字号(10-30)、行数(1-5)、速度(1-5)，以及颜色与样式两组格子
 */
class BulletDialog : DialogFragment() {
    lateinit var binding: DialogBulletBinding
    private var tipListener: TipListener? = null
    /** 点选的颜色、样式位置 */
    var onColorSelected: ((Int) -> Unit)? = null
    var onStyleSelected: ((Int) -> Unit)? = null
    /** 布局里根视图的宽高：弹窗按它设置窗口大小 */
    private lateinit var rootSize: ViewGroup.LayoutParams

    init {
        setStyle(STYLE_NORMAL, R.style.CenterDialog)
    }

    interface TipListener {
        fun transparency(alpha: Int)
        fun textSize(size: Int)
        fun lineNum(lineNum: Int)
        fun speed(speed: Int)
        fun close()
    }

    fun setTipListener(listener: TipListener) {
        tipListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflating against a parent keeps the root's XML width and height as layout params. A
        // throwaway FrameLayout is used when no parent is given. Without a parent, the params
        // would be null and onStart could not size the window.
        binding = DialogBulletBinding.inflate(inflater, container ?: FrameLayout(requireContext()), false)
        rootSize = binding.root.layoutParams
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(rootSize.width, rootSize.height)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // fromUser is ignored, so every progress change is reported, programmatic ones included.
        // Each bar maps its progress before reporting.
        onProgress(binding.alphaBar) { tipListener?.transparency(it) }
        // Size adds 10, so progress 0 gives 10 and progress 20 gives 30.
        onProgress(binding.sizeBar) { tipListener?.textSize(it + 10) }
        // Lines and speed add 1, so progress 0 reports 1 and progress 4 reports 5.
        onProgress(binding.lineBar) { tipListener?.lineNum(it + 1) }
        onProgress(binding.speedBar) { tipListener?.speed(it + 1) }
        binding.close.setOnClickListener {
            tipListener?.close()
            dismiss()
        }
        val colorFragment = BulletColorFragment()
        // The lambdas read onColorSelected and onStyleSelected at tap time, not when the fragments
        // are created.
        colorFragment.onColorSelectedListener = { onColorSelected?.invoke(it) }
        val styleFragment = BulletStyleFragment()
        styleFragment.onStyleSelectedListener = { onStyleSelected?.invoke(it) }
        // replace rather than add, so the child fragments don't stack in their containers when the
        // view is created again.
        childFragmentManager.beginTransaction()
            .replace(R.id.colorLayout, colorFragment)
            .replace(R.id.styleLayout, styleFragment)
            .commit()
    }

    private fun onProgress(bar: SeekBar, changed: (Int) -> Unit) {
        bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) = changed(progress)
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }
}
