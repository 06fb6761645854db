/*
 * A bottom-anchored, full-width dialog fragment that shows the page for the url given to create in
 * a one-page pager of CinemaWebFragment. onCreateView inflates the layout, setupPager fills the
 * page list and adapter once the view exists, and the icon button lets the current page handle
 * back before dismissing. The showing flag is set only in show, and onResume dismisses the dialog
 * when the flag is false. On dismiss the pages' web views are released and a room message and a
 * play sync are posted.
 */
package cinema.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.animation.RoomController
import app.event.model.RoomMessage
import app.resources2.StringResources
import app.ui.binding2.PagerItemBinding
import cinema.CinemaWebFragment
import com.prilelor.livevoice.utils.DensityUtils
import events.EventBus

class UrlPagerDialog : DialogFragment() {

    private lateinit var binding: PagerItemBinding
    private var dialog: Dialog? = null
    private var showing = false
    private val pages = mutableListOf<CinemaWebFragment>()
    /**
     * Null when the fragment has no arguments or lacks this key, and newInstance then receives
     * null.
     */
    private val url: String? get() = arguments?.getString("url")

    companion object {
        fun create(url: String): UrlPagerDialog {
            return UrlPagerDialog().apply {
                // This key must match the one read back by url.
                arguments = Bundle().apply { putString("url", url) }
            }
        }
    }

    private fun releasePages() {
        pages.forEach {
            // A re-created dialog's pager shows the page it restored, so this list's page has no view.
            if (it.view != null) it.destroyWebView()
        }
    }

    private fun setupPager() {
        // Clearing first keeps the list at one page when the view is created again, so getCount
        // stays 1.
        pages.clear()
        pages.add(CinemaWebFragment.newInstance(url))

        binding.pager.offscreenPageLimit = 1
        binding.pager.adapter = object : FragmentStatePagerAdapter(childFragmentManager) {
            override fun getCount() = pages.size
            override fun getItem(position: Int) = pages[position]
        }
        binding.pager.currentItem = 0

        binding.icon.setOnClickListener(this::onButtonClick)
    }

    private fun onButtonClick(view: View) {
        val fragment: CinemaWebFragment = pages[binding.pager.currentItem]
        // Let the current page consume the back action first; otherwise close the dialog.
        if (!fragment.handleBackPress()) {
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // activity!! throws if the fragment is not attached, and the dialog is kept in the field
        // as well as returned.
        return Dialog(activity!!, StringResources.dialogTheme).also { dialog ->
            this.dialog = dialog
            dialog.setCanceledOnTouchOutside(true)
            val window = dialog.window!!
            with(window.attributes) {
                gravity = Gravity.BOTTOM
                width = ViewGroup.LayoutParams.MATCH_PARENT
                window.setAttributes(this)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = LayoutInflater.from(context)
        binding = PagerItemBinding.inflate(context, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupPager()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Cleared before super so that a later onResume of this instance dismisses it instead of
        // keeping it open.
        showing = false
        super.onDismiss(dialog)
        releasePages()
        EventBus.getDefault().post(RoomMessage.forType(140))
        RoomController.syncCinemaPlay2()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Any exception from the transaction or super.show is printed and swallowed, which
            // leaves showing true.
            showing = true
            // Drop any earlier instance of this fragment before showing it again.
            manager.beginTransaction().remove(this).commit()
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // showing is not saved in state, so a fragment restored by the system resumes with false
        // and closes itself.
        if (!showing) {
            dismiss()
            return
        }

        val dialog = getDialog()
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                // A fixed height of 600 dp in pixels, applied on each resume once the dialog
                // window exists.
                window.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.dpToPx(activity, 600F)
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
