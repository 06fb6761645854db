/*
 * Lets the user enter a numeric agency id and submit a join request, then toasts the server's
 * reply and closes when the reply code is 200. onCreate inflates the layout, wires the header to
 * close the screen and calls init(), which builds the terms text with a tappable link, limits
 * input to digits, attaches the length counter and sets the submit click. A submit request runs
 * through AuthCenterApiImpl and is registered with addDisposable; its result goes to
 * onJoinResponse or onJoinError.
 */
package com.pelvefen.masti.ui.activity

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import android.widget.Toast
import action.ActionRouter
import app.resources2.ResourceIds3
import app.ui.binding.SearchBarBinding
import com.pelvefen.masti.model.retrofit.authcenter.AuthCenterApiImpl
import com.prilelor.livevoice.ui.base.BaseActivity
import com.prilelor.livevoice.ui.base.view.LinkSpan
import com.prilelor.livevoice.utils.retrofit.BasicResponse
import io.reactivex.Observable

class ActivityJoinAgency : BaseActivity() {
  /**
   * Target handed to ActionRouter.startTarget when the terms link in the footer text is tapped.
   */
  private var termsUrl =
    "app://pkg/com.pelvefen.masti/com.prilelor.livevoice.ui.activity.ActivityWebViewNormal?display_bar=false&extra_external_url=https%3A%2F%2Fcdn.example%2Fhapi-fe-layout%2Frelease%2F64099d17001cedb345965e7b"


  private lateinit var binding: SearchBarBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding=SearchBarBinding.inflate(layoutInflater)
    setContentView(binding.root)
    // Puts the screen title in the header, and makes a click on the header's input view close the
    // screen.
    binding.headerSection.hint.setText(getString(ResourceIds3.join_agency_title))
    binding.headerSection.input.setOnClickListener { onBackClick(it) }

    init()
  }

  override fun onPause() {
    super.onPause()
  }

  override fun onResume() {
    super.onResume()
  }

  override fun onDestroy() {
    super.onDestroy()
  }

  private var inputWatcher: TextWatcher = object : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
    }

    override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
      // Shows the current length against 30, e.g. five digits gives "5/30"; this watcher only
      // displays the count and does not cut the text.
      val curLen = charSequence.length
      binding.label.text = "$curLen/30"
    }

    override fun afterTextChanged(editable: Editable) {
    }
  }

  /**
   * Clears the selection highlight that LinkMovementMethod leaves on the tapped text.
   */
  private fun removeHighlight(context: Context, view: View) {
    if (view is TextView) {
      view.setHighlightColor(context.resources.getColor(android.R.color.transparent))
    }
  }

  private fun onJoinResponse(response: BasicResponse<*>) {
    // The message is shown whatever the code; only code 200 closes the screen, so the user can
    // retry after a refusal.
    Toast.makeText(this@ActivityJoinAgency, response.message, Toast.LENGTH_LONG).show()
    if (response.code == 200) finish()
  }

  private fun onSubmitClick(view: View) {
    // Blank input sends nothing and gives no feedback.
    if (!TextUtils.isEmpty(binding.input.text)) {
      val agent = binding.input.text.toString()
      val call: Observable<BasicResponse<Any?>> =
        (AuthCenterApiImpl.Companion.get()).requestJoinAgency(agent)
      addDisposable(call.subscribe(
        { response: BasicResponse<*> -> this.onJoinResponse(response) },
        { throwable: Throwable -> this.onJoinError(throwable) }))
    }
  }

  private fun onJoinError(throwable: Throwable?) {
    // Failures are only printed; the user sees no message.
    throwable!!.printStackTrace()
  }

  private fun onBackClick(view: View) {
    finish()
  }

  private fun init() {
    // Builds the terms text followed by the link text and a closing full stop.
    val links = SpannableStringBuilder(getString(ResourceIds3.join_agency_terms))
    val term = SpannableStringBuilder(getString(ResourceIds3.join_agency_terms_link))
    // The click span covers the whole link text and opens the terms page.
    term.setSpan(object : LinkSpan() {
      override fun onClick(widget: View) {
        ActionRouter.startTarget(
          widget.context,
          termsUrl,
          ""
        )
        removeHighlight(widget.context, widget)
      }
    }, 0, term.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    // Colors the same link range so it stands out from the surrounding text.
    term.setSpan(
      ForegroundColorSpan(-0xc9873b),
      0,
      term.length,
      Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    links.append(term)
    links.append("。")
    binding.submit.text = links
    // Without LinkMovementMethod the TextView would not deliver taps to the LinkSpan.
    binding.submit.movementMethod = LinkMovementMethod.getInstance()
    // Restricts the keyboard and input to digits.
    binding.input.inputType = InputType.TYPE_CLASS_NUMBER
    binding.input.addTextChangedListener(inputWatcher)
    // The view bound as hint acts as the submit button.
    binding.hint.setOnClickListener { view: View -> this.onSubmitClick(view) }
  }
}
