/*
 * Shows a searchable list of country phone codes. The full list is shown through
 * CountryCodeCardAdapter, and typing in the composer input filters that adapter's countries into a
 * CountryCodeAdapter, which is swapped onto the same RecyclerView. When a search finds nothing,
 * the list is hidden and the toolbar acts as an empty-state view. onCreate must inflate the
 * binding and read the "from" extra before init and bindListeners run. The activity also listens
 * on the EventBus from onCreate to onDestroy and finishes itself on certain events.
 */
package com.pelvefen.masti.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ConversationBinding
import com.pelvefen.masti.R
import com.pelvefen.masti.model.phonecodesearch.PhoneAreaData
import com.pelvefen.masti.ui.adatper.CountryCodeAdapter
import com.pelvefen.masti.ui.adatper.CountryCodeCardAdapter
import com.prilelor.livevoice.ui.base.BaseFragmentActivity
import events.EventBus
import events.EventHandler
import app.model.RequestPayload
import app.resources2.ResourceIds3
import app.event.model.RoomMessage
import java.util.Locale

class ActivityPhoneCodeSearch : BaseFragmentActivity(), EventHandler {

    private lateinit var binding: ConversationBinding
    private var listAdapter: CountryCodeCardAdapter? = null
    private var searchAdapter: CountryCodeAdapter? = null
    /**
     * Read from the "from" intent extra in onCreate. It is passed to the card adapter's
     * constructor and to every searchAdapter.setData call.
     */
    private var source: String? = null

    /**
     * Must run after init, because the watcher reads both adapters. Tapping the icon clears the
     * text, which sends afterTextChanged into its empty branch and restores the full list.
     */
    private fun bindListeners() {
        binding!!.composer.icon.setOnClickListener { binding!!.composer.input.setText("") }
        binding!!.composer.input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if ((s?.length ?: 0) > 0) {
                    binding!!.composer.icon.setVisibility(View.VISIBLE)
                    binding!!.list.setAdapter(searchAdapter)
                    // Every search reads from the card adapter's current countries, with null
                    // entries dropped.
                    val countries: List<PhoneAreaData> = listAdapter?.countries!!.filterNotNull()
                    val results: MutableList<PhoneAreaData> = ArrayList<PhoneAreaData>()
                    for (country in countries) {
                        // The match is a case-insensitive substring test on name or prefix. For
                        // example, typing "9" matches any prefix that contains 9, such as "+91" or
                        // "+49".
                        if (country.countryName!!.lowercase(Locale.ROOT)
                                .contains(s.toString().lowercase(Locale.ROOT)) || (country.phonePrefix!!.lowercase(
                                Locale.ROOT
                            )
                                .contains(s.toString().lowercase(Locale.ROOT)))
                        ) {
                            // This check uses PhoneAreaData equality, so equal entries in the
                            // source list appear only once in the results.
                            if (!results.contains(country)) {
                                results.add(country)
                            }
                        }
                    }
                    // With no matches, the list is hidden and the toolbar empty state prepared in
                    // init is shown.
                    if (results.isEmpty()) {
                        binding!!.toolbar.root.setVisibility(View.VISIBLE)
                        binding!!.list.setVisibility(View.GONE)
                    } else {
                        binding!!.toolbar.root.setVisibility(View.GONE)
                        binding!!.list.setVisibility(View.VISIBLE)
                    }
                    // The results are pushed after searchAdapter is attached at the top of this
                    // branch, so the list shows them directly.
                    searchAdapter?.setData(results, source)
                } else {
                    // Empty text hides the clear icon and the empty state, then puts the full list
                    // adapter back.
                    binding!!.composer.icon.setVisibility(View.GONE)
                    binding!!.list.setVisibility(View.VISIBLE)
                    binding!!.toolbar.root.setVisibility(View.GONE)
                    binding!!.list.setAdapter(listAdapter)
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    private fun init() {
        if (binding!!.avatar != null) {
            binding!!.avatar!!.setOnClickListener { onBackPressed() }
        }

        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        binding!!.list.layoutManager = linearLayoutManager
        binding!!.list.setHasFixedSize(true)

        // listAdapter must exist before bindListeners, because the filter reads its countries.
        listAdapter = CountryCodeCardAdapter(source)
        binding!!.list.setAdapter(listAdapter)

        searchAdapter = CountryCodeAdapter()

        // Sets up the toolbar as the empty-search view: a search-empty icon and a no-result
        // message, with the first text hidden.
        binding!!.toolbar.firstTextView.visibility = View.GONE
        binding!!.toolbar.imageView.setImageResource(R.drawable.ic_search_empty)
        binding!!.toolbar.secondTextView.text = getString(ResourceIds3.no_search_result)
    }

    // The screen closes on request event 14 and room event 125.
    override fun getSupportedEventTypes(obj: Any?): Boolean {
        if (obj is RequestPayload) {
            return (obj as RequestPayload).type == 14L
        } else if (obj is RoomMessage) {
            return (obj as RoomMessage).type == 125L
        }
        return false
    }

    override fun handleEvent(obj: Any?) {
        if (obj is RequestPayload) {
            if ((obj as RequestPayload).type == 14L) {
                // finish is posted to the UI thread, so it runs there whichever thread delivers
                // the event.
                runOnUiThread(Runnable { this.finish() })
            }
        } else if (obj is RoomMessage) {
            if ((obj as RoomMessage).type == 125L) {
                runOnUiThread(Runnable { this.finish() })
            }
        }
    }

    override fun asyncObserver(): Boolean {
        return false
    }

    override fun handleError(t: Throwable?) {}

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every other method reads binding, so it is set before anything else.
        binding = ConversationBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        source = getIntent().getStringExtra("from")
        // Paired with the unregister call in onDestroy.
        EventBus.getInstance().register(this)
        init()
        bindListeners()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        EventBus.getInstance().unregister(this)
        super.onDestroy()
    }
}
