package app.adapter2

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.prilelor.livevoice.model.bean.ItemUserPageBg
import com.prilelor.livevoice.utils.ImageLoader

/**
 * This class is responsible for display backgrounds provided.
 */

class BackgroundPagerAdapter(private val clickable: Boolean) : PagerAdapter() {

    private val visibleBackgrounds = ArrayList<ItemUserPageBg>()
    private val allBackgrounds = ArrayList<ItemUserPageBg>()

    ////////////////////////////////////
    // Override methods
    //////

    /**
     * Return the number of pages: one for a single background, otherwise a large
     * count so the pages can loop.
     */

    override fun getCount(): Int {
        // No background gives no page and one gives one page with no looping. Two or more give
        // 10000 pages that are mapped back with a modulo.
        return if (visibleBackgrounds.size <= 1) visibleBackgrounds.size else 10000
    }

    /**
     * Creates the image view for the background at the given position.
     */

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Positions wrap over the visible list. With 3 backgrounds, page 7 shows item 1.
        val bg = visibleBackgrounds[position % visibleBackgrounds.size]
        val im = ImageView(container.context)
        im.scaleType = ImageView.ScaleType.CENTER_CROP

        ImageLoader.loadKeyedUrl(container.context, bg.bigUrl, im)

        if (clickable) {
            im.setOnClickListener {
                val intent = Intent("com.pelvefen.masti.UserPageRepaceBg")
                val bundle = Bundle()
                // The full list goes out, including backgrounds hidden from the pager.
                bundle.putParcelableArrayList("datas", allBackgrounds)

                intent.putExtras(bundle)
                // NEW_TASK lets startActivity work when the container's context is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                container.context.startActivity(intent)
            }
        }

        container.addView(im)
        return im
    }

    /**
     * Remove the existing image view at position.
     */

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        val im = obj as ImageView
        container.removeView(im)
    }

    /**
     * Determines whether a page View is associated with a specific key object
     * as returned by instantiateItem(ViewGroup, int).
     */

    override fun isViewFromObject(view: View, obj: Any) = view == obj

    /**
     * Always returns POSITION_NONE so every page is recreated when the data changes.
     */

    override fun getItemPosition(obj: Any) = POSITION_NONE

    //////////////////
    // Public methods
    ////////////////

    fun setBackgrounds(backgrounds: List<ItemUserPageBg>) {
        allBackgrounds.clear()
        allBackgrounds.addAll(backgrounds)

        visibleBackgrounds.clear()

        for (item in backgrounds) {
            // A background is shown only if bigUrl is non-empty and status is not 0.
            if (!TextUtils.isEmpty(item.bigUrl) && item.status != 0) {
                visibleBackgrounds.add(item)
            }
        }

        notifyDataSetChanged()
    }

    /**
     * This is the real number of visible backgrounds, unlike getCount, which is inflated for
     * looping.
     */
    fun getRealCount() = visibleBackgrounds.size
}
