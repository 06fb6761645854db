/*
 * A horizontal row built from a Tracker that shows a room image and up to three anchor avatars,
 * reporting a display event on creation and a click event when tapped. Construction first reports
 * "event_tracker_dialog_display" to both UsageApiImpl and AppEventLogger, then calls setupViews,
 * which inflates the binding and shows or hides containers by anchorCount. setupViews also fills
 * the avatar slots by list position and sets the middle container's side margins. Four tap targets
 * share one handler: log the click, enter the room with the first anchor's name and image, then
 * notify clickCallBack.
 */
package app.gift

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.google.gson.Gson
import com.prilelor.livevoice.model.common.newuser.Tracker
import com.prilelor.livevoice.model.useage.UsageApiImpl
import com.prilelor.livevoice.utils.DensityUtils
import com.prilelor.livevoice.utils.GeneralPreference
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.RoomCommandHelper
import app.analytics.AppEventLogger
import app.ui.binding2.AvatarRowBinding

class EventTrackerDialog(context: Context, tracker: Tracker) : LinearLayout(context) {

	/**
	 * Held as nullable but never reassigned in this class, so the `tracker != null` checks in the
	 * listeners always pass.
	 */
	private var tracker: Tracker? = tracker
	private lateinit var binding: AvatarRowBinding

	/**
	 * Side margins in dp for the middle container, chosen by anchor count: 1 anchor gives 129, 2
	 * gives 72, and 3 or any other count gives 48.
	 */
	private val cardWidthOne: Float = 48f
	private val cardWidthTwo: Float = 72f
	private val cardWidthThree: Float = 129f

	/**
	 * Set by the owner; each tap calls it, even when the tracker has no anchors and no room is
	 * entered.
	 */
	var clickCallBack: ClickCallback? = null

	interface ClickCallback {
		fun onClick()
	}

	init {
		// A null roomId or anchorList makes `!!` throw, and the catch swallows it, so reporting is
		// skipped but the view is still built. If report throws, AppEventLogger is not called
		// either.
		try {
			val params: HashMap<String, String> = HashMap()
			params["roomId"] = tracker.roomId!!
			params["anchorCount"] = tracker.anchorCount.toString()
			params["anchorList"] = Gson().toJson(tracker.anchorList!!)
			params["platform"] = "Android"
			params["language"] = GeneralPreference.getSelectLanguage("en")
			UsageApiImpl.get().report(
				context,
				"event_tracker_dialog_display",
				Gson().toJson(params)
			)
			AppEventLogger.logEventWithParams("event_tracker_dialog_display", params)
		} catch (e: Exception) {
			e.printStackTrace()
		}
		// Runs outside the try, so a reporting failure never stops the layout from being inflated.
		setupViews(context)
	}

	private fun setupViews(context: Context) {
		// Passing `this` with attach set to true adds the inflated row as a child of this layout.
		binding = AvatarRowBinding.inflate(LayoutInflater.from(context), this, true)
		val params = LayoutParams(
			LayoutParams.MATCH_PARENT,
			LayoutParams.WRAP_CONTENT
		)
		ImageLoader.loadKeyedUrl(context, tracker?.roomImageUrl, binding.badgeImage)

		// The side margin of the middle container depends on how many anchors are shown
		var cardWidth: Float = cardWidthOne
		// Visibility follows anchorCount, while images follow anchorList, so the two can disagree.
		// For example, a null count falls to else: every container is hidden and the margin stays
		// 48dp.
		when (tracker?.anchorCount) {
			1 -> {
				cardWidth = cardWidthThree
				binding.leftContainer.visibility = View.VISIBLE
				binding.rightContainer.visibility = View.GONE
				binding.bottomContainer.visibility = View.GONE
			}
			2 -> {
				cardWidth = cardWidthTwo
				binding.leftContainer.visibility = View.VISIBLE
				binding.rightContainer.visibility = View.VISIBLE
				binding.bottomContainer.visibility = View.GONE
			}
			3 -> {
				cardWidth = cardWidthOne
				binding.leftContainer.visibility = View.VISIBLE
				binding.rightContainer.visibility = View.VISIBLE
				binding.bottomContainer.visibility = View.VISIBLE
			}
			else -> {
				binding.leftContainer.visibility = View.GONE
				binding.rightContainer.visibility = View.GONE
				binding.bottomContainer.visibility = View.GONE
			}
		}
		// Only the first three entries are used. A shorter list leaves the later slots at their
		// layout defaults.
		for ((index, item) in tracker?.anchorList.orEmpty().withIndex()) {
			when (index) {
				0 -> {
					ImageLoader.loadKeyedUrl(context, item.faceImgUrl, binding.avatarImage)
					binding.nameText.text = item.userName
				}
				1 -> {
					ImageLoader.loadKeyedUrl(context, item.faceImgUrl, binding.avatar2Image)
					binding.scoreText?.text = item.userName
				}
				2 -> {
					ImageLoader.loadKeyedUrl(context, item.faceImgUrl, binding.avatar3Image)
					binding.countText?.text = item.userName
				}
			}
		}

		// The same dp value on both sides keeps the middle container centred. With two anchors,
		// each side gets 72dp converted to pixels.
		params.setMargins(
			DensityUtils.dpToPx(context, cardWidth),
			0,
			DensityUtils.dpToPx(context, cardWidth),
			0
		)
		binding.middleContainer.layoutParams = params

		// The non-empty check guards the `[0]` reads below. enterRoomWithPush sits outside the
		// try, so a null anchorList here would throw from the listener.
		binding.leftContainer.setOnClickListener {
			if (tracker != null && tracker?.anchorList.orEmpty().isNotEmpty()) {
				try {
					val params: HashMap<String, String> = HashMap()
					params["roomId"] = tracker?.roomId!!
					params["anchorCount"] = tracker?.anchorCount.toString()
					params["anchorList"] = Gson().toJson(tracker?.anchorList!!)
					params["platform"] = "Android"
					params["language"] = GeneralPreference.getSelectLanguage("en")
					UsageApiImpl.get().report(
						context,
						"event_tracker_dialog_click",
						Gson().toJson(params)
					)
					AppEventLogger.logEventWithParams("event_tracker_dialog_click", params)
				} catch (e: Exception) {
					e.printStackTrace()
				}
				// Always opens the room with the first anchor's name and image, whichever
				// container was tapped.
				RoomCommandHelper.enterRoomWithPush(
					context,
					tracker?.roomId,
					"tracker_dialog",
					tracker?.anchorList!![0].userName,
					tracker?.anchorList!![0].faceImgUrl,
					"false"
				)
			}
			// Called whether or not the guard passed.
			clickCallBack?.onClick()
		}
		// Same handling as the left container. It still passes the first anchor, not the second.
		binding.rightContainer.setOnClickListener {
			if (tracker != null && tracker?.anchorList.orEmpty().isNotEmpty()) {
				try {
					val params: HashMap<String, String> = HashMap()
					params["roomId"] = tracker?.roomId!!
					params["anchorCount"] = tracker?.anchorCount.toString()
					params["anchorList"] = Gson().toJson(tracker?.anchorList!!)
					params["platform"] = "Android"
					params["language"] = GeneralPreference.getSelectLanguage("en")
					UsageApiImpl.get().report(
						context,
						"event_tracker_dialog_click",
						Gson().toJson(params)
					)
					AppEventLogger.logEventWithParams("event_tracker_dialog_click", params)
				} catch (e: Exception) {
					e.printStackTrace()
				}
				RoomCommandHelper.enterRoomWithPush(
					context,
					tracker?.roomId,
					"tracker_dialog",
					tracker?.anchorList!![0].userName,
					tracker?.anchorList!![0].faceImgUrl,
					"false"
				)
			}
			clickCallBack?.onClick()
		}
		// Same handling again. This container is visible only when anchorCount is 3.
		binding.bottomContainer.setOnClickListener {
			if (tracker != null && tracker?.anchorList.orEmpty().isNotEmpty()) {
				try {
					val params: HashMap<String, String> = HashMap()
					params["roomId"] = tracker?.roomId!!
					params["anchorCount"] = tracker?.anchorCount.toString()
					params["anchorList"] = Gson().toJson(tracker?.anchorList!!)
					params["platform"] = "Android"
					params["language"] = GeneralPreference.getSelectLanguage("en")
					UsageApiImpl.get().report(
						context,
						"event_tracker_dialog_click",
						Gson().toJson(params)
					)
					AppEventLogger.logEventWithParams("event_tracker_dialog_click", params)
				} catch (e: Exception) {
					e.printStackTrace()
				}
				RoomCommandHelper.enterRoomWithPush(
					context,
					tracker?.roomId,
					"tracker_dialog",
					tracker?.anchorList!![0].userName,
					tracker?.anchorList!![0].faceImgUrl,
					"false"
				)
			}
			clickCallBack?.onClick()
		}
		// The title has no visibility rule, so it stays tappable even when every container is
		// hidden. Tapping it logs the click and enters the room only if anchorList is non-empty.
		binding.titleText.setOnClickListener {
			if (tracker != null && tracker?.anchorList.orEmpty().isNotEmpty()) {
				try {
					val params: HashMap<String, String> = HashMap()
					params["roomId"] = tracker?.roomId!!
					params["anchorCount"] = tracker?.anchorCount.toString()
					params["anchorList"] = Gson().toJson(tracker?.anchorList!!)
					params["platform"] = "Android"
					params["language"] = GeneralPreference.getSelectLanguage("en")
					UsageApiImpl.get().report(
						context,
						"event_tracker_dialog_click",
						Gson().toJson(params)
					)
					AppEventLogger.logEventWithParams("event_tracker_dialog_click", params)
				} catch (e: Exception) {
					e.printStackTrace()
				}
				RoomCommandHelper.enterRoomWithPush(
					context,
					tracker?.roomId,
					"tracker_dialog",
					tracker?.anchorList!![0].userName,
					tracker?.anchorList!![0].faceImgUrl,
					"false"
				)
			}
			clickCallBack?.onClick()
		}
	}
}
