/*
 * A search panel with a text field above a vertical load-more list of users, backed by an adapter
 * built with the given type. The adapter runs each search and also serves as the list's load-more
 * listener. Typing is debounced through a Handler: an edit cancels any pending search and
 * schedules a new one, and clearing the text searches with an empty query at once.
 */
package app.gift;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.prilelor.livevoice.ui.base.view.LoadMoreRecyclerView;
import com.prilelor.livevoice.utils.DialogHelper;

import app.adapter.InviteUserAdapter;
import app.resources2.IdResources;
import app.resources2.ResourceIds2;

public class SearchListView extends LinearLayout {
    private InviteUserAdapter adapter;
    private DialogHelper callback;
    private View.OnClickListener clickListener;
    private LoadMoreRecyclerView listView;
    private View rootView;
    private EditText searchEdit;
    private int type;

    public SearchListView(Context context, int type, DialogHelper dialogHelper, View.OnClickListener onClickListener) {
        super(context);
        this.callback = dialogHelper;
        this.type = type;
        this.clickListener = onClickListener;
        initViews(context);
    }


    private void initViews(Context context) {
        this.rootView = View.inflate(context, IdResources.searchListLayout, this);
        // The cancel button is wired only when a click listener was supplied; otherwise it has no
        // handler.
        if (clickListener != null) {
            rootView.findViewById(ResourceIds2.cancelButton).setOnClickListener(clickListener);
        }
        this.listView = rootView.findViewById(ResourceIds2.searchRecycler);
        this.listView.setHasFixedSize(true);
        this.listView.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.listView.setLayoutManager(linearLayoutManager);
        this.listView.setBeforeLoad(15);
        this.adapter = new InviteUserAdapter(type);
        this.listView.swapAdapter(this.adapter, false);
        // The adapter also fetches further pages when the list asks for more.
        this.listView.setLoadMoreListener(this.adapter);
        this.listView.requestFocus();
        this.searchEdit = rootView.findViewById(ResourceIds2.searchEdit);
        this.searchEdit.addTextChangedListener(searchWatcher);
    }

    // Debounces typing: a search runs 500 ms after the last change
    private TextWatcher searchWatcher = new TextWatcher() {

        // The no-argument Handler binds to the looper of the thread that builds this view, so the
        // search runs on that thread.
        private Handler handler = new Handler();

        private Runnable searchRunnable = new Runnable() {
            @Override
            public void run() {
                if(adapter != null){
                    // The text is read when the delayed search runs, not when it was scheduled, so
                    // the latest text is always searched.
                    if(searchEdit.getText() == null) return;
                    if(!TextUtils.isEmpty(searchEdit.getText().toString())) {
                        adapter.search(searchEdit.getText().toString());
                        return;
                    }
                    adapter.search("");
                }
            }
        };

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if(adapter == null) return;

            // Dropping the pending search means that typing "a" then "ab" within 500 ms runs one
            // search, for "ab".
            handler.removeCallbacks(searchRunnable);

            if(!TextUtils.isEmpty(editable.toString())) {
                handler.postDelayed(searchRunnable, 500);
                return;
            }

            // Cleared text searches with an empty query at once, with no delay; any pending search
            // was already removed above.
            adapter.search("");
        }

    };

}
