package app.relation.card;

import static com.prilelor.livevoice.ui.activity.LiveScreens.await;
import static com.prilelor.livevoice.ui.activity.LiveScreens.call;
import static com.prilelor.livevoice.ui.activity.LiveScreens.find;
import static com.prilelor.livevoice.ui.activity.LiveScreens.layout;
import static com.prilelor.livevoice.ui.activity.LiveScreens.login;
import static com.prilelor.livevoice.ui.activity.LiveScreens.open;
import static com.prilelor.livevoice.ui.activity.LiveScreens.signIn;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvefen.masti.R;
import com.pelvefen.masti.ui.activity.ActivityRelation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** A relation invite another user sends shows in the relation list, and accepting it there binds the two. */
@RunWith(RobolectricTestRunner.class)
public class RelationTest {

    private static RelationInviteCardViewHolder invite(RecyclerView list) {
        for (int i = 0; i < layout(list).getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder instanceof RelationInviteCardViewHolder) return (RelationInviteCardViewHolder) holder;
        }
        return null;
    }

    @Test
    public void anInviteReceivedIsListedAndAcceptingItBindsTheTwo() throws Exception {
        Map<String, String> uids = new java.util.HashMap<>();
        String juliet = signIn("juliet");
        // The list's first row is its header; the messages follow.
        for (String name : new String[]{"romeo", "paris"}) {
            Map<?, ?> user = login(name);
            uids.put(name, (String) user.get("uid"));
            call((String) user.get("token"), "user/relation/bind?uid=" + juliet + "&op=1");
        }

        ActivityRelation page = open(ActivityRelation.class, new Intent(RuntimeEnvironment.getApplication(), ActivityRelation.class));
        RecyclerView list = find(page.getWindow().getDecorView(), com.pelvefen.masti.ui.view.MessageRecyclerView.class);
        await(() -> invite(list) != null);
        View card = invite(list).itemView;
        String inviter = uids.get(((TextView) card.findViewById(R.id.tv_name)).getText().toString());

        card.findViewById(R.id.tv_accept).performClick();
        await(() -> Integer.valueOf(1).equals(backend.LocalBackend.get().relationBetween(inviter, juliet)));
    }
}
