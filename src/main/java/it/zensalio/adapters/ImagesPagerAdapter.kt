/*
 * Supplies a ViewPager with pages made on demand: each page is a new ImageView added to the
 * container and returned as the page key, so isViewFromObject matches by identity and destroyItem
 * removes that same view.
 */
package it.zensalio.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter

/**
 * One page per drawable id, each showing its image centred.
 */
class ImagesPagerAdapter(private val context: Context, private val imageIds: IntArray) : PagerAdapter() {

    override fun getCount(): Int = imageIds.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        imageView.setImageResource(imageIds[position])
        container.addView(imageView)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
