/*
 * Fills a fixed three-slot podium from a ranking list. Each slot has an avatar, a name and a coin
 * total. On inflation the slot views are gathered into three parallel lists in a set order, so
 * index i in each list belongs to the same rank. setTopThreeList then walks indices 0 to 2. It
 * fills each slot from the matching ranking or, when the list is short, from placeholders.
 */
package com.prilelor.livevoice.ui.view.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.prilelor.livevoice.net.message.NtUserRanking
import com.prilelor.livevoice.utils.FormatUtils
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.uikit.textview.NenoRobotoMediumTextView
import app.resources2.ResourceIds
import app.ui.binding2.ChatRowBinding

class ContributionTopThreeItemView : RelativeLayout
{
    private lateinit var binding: ChatRowBinding
    // Index 0 holds avatarView, index 1 firstAvatarView and index 2 secondAvatarView. The name and
    // coin lists follow the same index order, so the order of the add calls decides which ranking
    // each view shows.
    private val avatarViews: MutableList<ImageView> = ArrayList()
    private val nameViews: MutableList<NenoRobotoMediumTextView> = ArrayList()
    private val coinViews: MutableList<TextView> = ArrayList()

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    {
        bindViews()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)
    {
        bindViews()
    }

    private fun bindViews()
    {
        binding = ChatRowBinding.inflate(LayoutInflater.from(context), this, true)

        avatarViews.add(binding.avatarView)
        avatarViews.add(binding.firstAvatarView)
        avatarViews.add(binding.secondAvatarView)

        nameViews.add(binding.nameView)
        nameViews.add(binding.firstNameView)
        nameViews.add(binding.secondNameView)

        coinViews.add(binding.titleView)
        coinViews.add(binding.subtitleView)
        coinViews.add(binding.firstSubtitleView)
    }

    fun setTopThreeList(list: List<NtUserRanking>)
    {
        // Only three slots exist, so entries after the third are ignored. A list of two fills
        // slots 0 and 1 and gives slot 2 the placeholder.
        for(i in 0 until 3)
        {
            if(list.size > i)
            {
                val ranking = list[i]
                ImageLoader.loadRoundedUrlWithContext(context, ranking.avatar, ResourceIds.defaultAvatar, avatarViews[i])
                nameViews[i].text = ranking.name

                // Name style: 2 draws the decorated name, 1 the gold name
                if(ranking.newSvipLimites.colorNameType == 2)
                {
                    // In this branch the text style is left as it was. Only values 1 and
                    // everything else reset the text to gold or normal.
                    nameViews[i].setNeedDrawable(true)
                }
                else
                {
                    nameViews[i].setNeedDrawable(false)

                    if(ranking.newSvipLimites.colorNameType == 1)
                    {
                        nameViews[i].setDrawGoldText()
                    }
                    else
                    {
                        nameViews[i].setNormalText()
                    }
                }

                // sendGiftCoins is turned into a Long before formatting, whatever numeric type it
                // has.
                coinViews[i].text = FormatUtils.formatLong(ranking.sendGiftCoins.toLong())
            }
            else
            {
                // Placeholder slots get the default avatar, a dash for the name and a coin count
                // of 0.
                ImageLoader.loadResId(context, ResourceIds.defaultAvatar, avatarViews[i])
                nameViews[i].text = "-"
                nameViews[i].setNormalText()
                coinViews[i].text = "0"
            }
        }
    }
}
