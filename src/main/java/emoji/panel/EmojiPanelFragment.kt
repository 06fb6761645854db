/*
 * Shows the emojis of one category in a four-column grid and then caches each emoji's SVGA file
 * locally, one item at a time. onCreateView builds the grid; if no emojis are held yet it asks the
 * API for the category, otherwise it rebinds the held list. Caching runs as a chain: each step
 * calls downloadEmojis again with the next index, directly or from the download callback, so one
 * chain has at most one download in flight. A failed download is reported and retried through the
 * shared retryCount before the chain moves on.
 */
package emoji.panel

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager

import com.google.gson.Gson
import com.prilelor.livevoice.model.common.CommonLiveApiImpl
import com.prilelor.livevoice.model.emoji.Emoji
import com.prilelor.livevoice.model.useage.UsageApiImpl
import com.prilelor.livevoice.ui.base.BaseFragment
import com.prilelor.livevoice.utils.StringLists
import com.prilelor.livevoice.utils.SvgaLoader
import com.prilelor.uikit.svgaplayer.SVGACache

import app.mic.emoji.EmojiAdapter
import app.ui.binding2.RecyclerContainerBinding

/**
 * An emoji panel that loads the emojis of a type and caches their SVGA files.
 */
class EmojiPanelFragment : BaseFragment() {
    /**
     * Set by the host through setOnEmojiClickListener; until then, adapter clicks are dropped.
     */
    private var listener: EmojiAdapter.OnItemClickListener? = null
    private var adapter: EmojiAdapter? = null
    private lateinit var binding: RecyclerContainerBinding
    /**
     * Outlives the view, so a recreated view rebinds these emojis instead of fetching them again.
     */
    private val emojis = ArrayList<Emoji?>()
    /**
     * Failures of the current position only; it is reset to 0 after a success or after giving up
     * on an item.
     */
    private var retryCount = 0
    /**
     * It will be true when do downloading emoji files.
     */
    private var busy = false
    private var active = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RecyclerContainerBinding.inflate(inflater)
        setupRecyclerView()
        return binding.root
    }

    fun setOnEmojiClickListener(l: EmojiAdapter.OnItemClickListener) {
        this.listener = l;
    }

    private fun setupRecyclerView() {
        // Missing arguments become empty strings before they reach the adapter.
        val scenariosId = arguments?.getString(ARG_SCENARIO_ID) ?: ""
        var roomId = ""
        arguments?.getString(ARG_TO_UID)?.let { uid -> roomId = uid }
        // Zero change duration lets refreshEmojiByUrl update a single cell without a change
        // animation.
        binding.recyclerView.itemAnimator?.changeDuration = 0L
        binding.recyclerView.layoutManager = GridLayoutManager(context, 4)
        adapter = EmojiAdapter(object : EmojiAdapter.OnItemClickListener {
            override fun onClick() {
                listener?.onClick()
            }
        })
        binding.recyclerView.swapAdapter(adapter, false)
        if (emojis.isNullOrEmpty()) {
            loadEmojis(scenariosId, roomId)
        } else {
            adapter?.setEmojis(emojis, scenariosId, roomId)
            showEmojiList()
        }
    }

    private fun showEmojiList() {
        binding.footer.root.visibility = View.GONE
        binding.recyclerView.visibility = View.VISIBLE
    }

    private fun loadEmojis(scenariosId: String, roomId: String) {
        val cateId = arguments?.getString(ARG_EMOJI_TYPE_ID) ?: ""
        CommonLiveApiImpl.getEmojiList(cateId)
            .subscribe({ emojis ->
                emojis?.let {
                    // The response can arrive after the fragment is detached; it is then ignored
                    // and no download chain starts.
                    if (isAdded) {
                        this.emojis.clear()
                        this.emojis.addAll(emojis)
                        adapter?.setEmojis(emojis, scenariosId, roomId)
                        downloadEmojis(emojis, 0)
                        showEmojiList()
                    }
                }
            }, { t -> t.printStackTrace() })
    }

    /**
     * Each step either skips the item, finds it already cached, or downloads it, then moves to
     * position + 1. For example, with three emojis where index 1 has no URL, the chain goes 0, 1
     * (skipped), 2, then 3 ends it and clears both flags.
     */
    fun downloadEmojis(list: List<Emoji>, position: Int) {
        if (position >= list.size) {
            busy = false
            active = false
            return
        }
        busy = true
        active = true
        val emoji = list[position]
        // skip emojis whose id is in the secondary list
        if (!TextUtils.isEmpty(emoji.id)) {
            // Emojis whose id is in this list are never cached here.
            for (secondaryEmojiId in StringLists.secondaryArray) {
                if (secondaryEmojiId!!.contentEquals(emoji.id!!)) {
                    downloadEmojis(list, position + 1)
                    return
                }
            }
        }
        if (TextUtils.isEmpty(emoji.emojiUrl)) {
            downloadEmojis(list, position + 1)
            return
        }
        // The cache file name comes from the URL, so an existing file means this URL was already
        // stored.
        val cacheKey = SVGACache.buildCacheKey(emoji.emojiUrl!!)
        val cacheFile = SVGACache.buildSvgaFile(cacheKey)
        if (!cacheFile.exists()) {
            SvgaLoader.downloadSvga(emoji.emojiUrl, cacheKey, object : SvgaLoader.DownloadListener {
                override fun downloadFailed(error: String) {
                    val tag = "MicEmojiError"
                    val map = HashMap<String, Any>()
                    map["EmojiId"] = emoji.id ?: ""
                    map["EmojiUrl"] = emoji.emojiUrl ?: ""
                    map["ErrorDesc"] = error ?: ""
                    val r = Gson().toJson(map)
                    // Sent on every failed attempt, retries included, as JSON with the id, URL and
                    // error text.
                    UsageApiImpl.get().report(context, tag, r)
                    // Allows four attempts in all: failures raise retryCount from 0 to 3, and the
                    // fourth failure, seeing 3, resets it and skips the item.
                    if (retryCount < 3) {
                        retryCount++
                        downloadEmojis(list, position)
                    } else {
                        retryCount = 0
                        downloadEmojis(list, position + 1)
                    }
                }

                override fun downloadFinish() {
                    // Lets the cell showing this URL redraw now that its file is cached.
                    adapter?.refreshEmojiByUrl(emoji.emojiUrl!!)
                    retryCount = 0
                    downloadEmojis(list, position + 1)
                }

            })
        } else {
            // if the file is exist, no need to download it
            downloadEmojis(list, position + 1)
        }
    }

    companion object {
        private const val ARG_EMOJI_TYPE_ID = "emoji_type_id"
        /**
         * Only the key's use in both newInstance and setupRecyclerView matters, not its spelling.
         */
        private const val ARG_SCENARIO_ID = "secenariosId"
        private const val ARG_TO_UID = "to_uid"

        /**
         * Null ids are stored as null and read back as empty strings.
         */
        fun newInstance(emojiTypeId: String?, scenariosId: String?, toUid: String?): EmojiPanelFragment {
            val fragment = EmojiPanelFragment()
            val args = Bundle()
            args.putString(ARG_EMOJI_TYPE_ID, emojiTypeId)
            args.putString(ARG_SCENARIO_ID, scenariosId)
            args.putString(ARG_TO_UID, toUid)
            fragment.arguments = args
            return fragment
        }
    }
}
