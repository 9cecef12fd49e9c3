/*
 * Forwards each setting chosen in BulletDialog to the activity's barrageView, so a change applies
 * as soon as the dialog reports it, and does nothing on close.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.comic

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.comic.BulletDialog

class ComicDetailsBulletTipListener(
    private val activity: ComicDetailsActivity
) : BulletDialog.TipListener {

    override fun transparency(alpha: Int) {
        // Dividing by 100f maps an integer percentage to a fraction, so an alpha of 60 becomes
        // 0.6f.
        activity.binding.barrageView.setBarrageAlpha(alpha / 100f)
    }

    override fun textSize(size: Int) {
        activity.binding.barrageView.setTextSize(size)
    }

    override fun lineNum(lineNum: Int) {
        activity.binding.barrageView.setLineCount(lineNum)
    }

    override fun speed(speed: Int) {
        activity.binding.barrageView.setSpeed(speed)
    }

    override fun close() {

    }
}
