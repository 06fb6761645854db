/*
 * Shows the conversation list through an adapter shared via ChatUtils, switching between the list
 * and an empty view. The first choice comes from hasMessages; after that, RoomMessage events of
 * type 87 decide it, and type 123 closes the screen. While the screen exists the floating view is
 * turned off, and each resume removes the adapter's header card and reloads conversations.
 * onDestroy restores the header card, detaches the shared adapter and re-enables the floating view
 * only for a logged-in user.
 */
package com.pelvefen.masti.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvefen.masti.R;
import com.pelvefen.masti.model.UserManager;
import com.pelvefen.masti.model.chat.ChatUtils;
import com.pelvefen.masti.ui.adatper.ConversationCardAdapter;
import com.pelvefen.masti.util.ImLoginUtils;
import com.prilelor.base.ui.ActivityBaseAppCompat;

import app.singleton.InstanceHolder;

import app.floatview.FloatViewManager;

import quaratro.GlobalQuaratroManager;

import app.event.model.RoomMessage;

import events.EventBus;
import events.EventHandler;

public class ActivityMessageList extends ActivityBaseAppCompat implements EventHandler
{
    private View emptyView;
    private RecyclerView recyclerView;
    private ConversationCardAdapter messageAdapter;
    /**
     * Reports code 6014 under "message_tab_refresh" only when getLoginStatus2 returns 3; any other
     * status reports nothing.
     */
    private void reportLoginStatus() {
        if (InstanceHolder.Companion.getInstance().getLoginStatus2() == 3) {
            ImLoginUtils.reportError("message_tab_refresh", 6014, "login_status:3");
        }
    }

    private void init()
    {
        View btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(v -> finish());
        this.emptyView = findViewById(R.id.message_empty_view);
        this.recyclerView = (RecyclerView) findViewById(R.id.conversation_list);
        // The adapter is a shared instance that this screen does not own, which is why onDestroy
        // detaches it instead of discarding it.
        this.messageAdapter = ChatUtils.getInstance().getMessageInstance();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(manager);
        this.recyclerView.setAdapter(this.messageAdapter);
        if (this.messageAdapter.hasMessages())
        {
            this.recyclerView.setVisibility(View.VISIBLE);
            this.emptyView.setVisibility(View.GONE);
        }
        else
        {
            this.recyclerView.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.VISIBLE);
        }
        reportLoginStatus();
    }

    /**
     * Only RoomMessage types 87 and 123 reach handleEvent.
     */
    @Override
    public boolean getSupportedEventTypes(Object o)
    {
        return (o instanceof RoomMessage)
                && (((RoomMessage)o).type == 87L
                || ((RoomMessage)o).type == 123L);
    }

    @Override
    public void handleEvent(Object o)
    {
        RoomMessage event = (RoomMessage)o;
        // For type 87 (RoomMessage.forLiked, once conversations and official cards have loaded),
        // liked decides between the list and the empty view; type 123 closes the screen.
        if (event.type == 87L) {
            if(event.liked) {
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        } else if(event.type == 123L) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle paramBundle)
    {
        // Disabled before super.onCreate so the floating view stays off for this screen's whole
        // life; onDestroy sets it back from the login state.
        FloatViewManager.getInstance().enabled = false;
        super.onCreate(paramBundle);
        EventBus.getInstance().register(this);
        setContentView(R.layout.activity_message_list);

        init();
    }

    @Override
    public void onDestroy()
    {
        FloatViewManager.getInstance().enabled = UserManager.getInstance(this).getIsLogin();
        if (this.recyclerView != null)
        {
            // Detaching the shared adapter stops it from keeping a reference to this screen's
            // RecyclerView once the screen is gone.
            this.recyclerView.setAdapter(null);
            this.recyclerView = null;
        }
        if (this.messageAdapter != null)
        {
            this.messageAdapter.restoreHeaderCard();
        }
        EventBus.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        if (this.messageAdapter != null)
        {
            // The header card is removed on every resume and is put back only in onDestroy.
            this.messageAdapter.removeHeaderCard();
            this.messageAdapter.reloadConversations();
        }
        super.onResume();
        GlobalQuaratroManager.Companion.getInstance().unregister();
    }

    @Override
    public boolean asyncObserver()
    {
        return false;
    }

    @Override
    public void handleError(Throwable paramThrowable) {}
}
