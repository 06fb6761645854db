/*
 * Robolectric tests of relation invites, driven through real screens while the local backend
 * records the relation between two uids. Users are created with signIn, which makes the user
 * current, or with login, which returns a uid and token; call sends requests either as the current
 * user or with an explicit token. The tests send invites with user/relation/bind, accept or reject
 * them through the list's invite cards, a relation message row's dialog, or the user page's
 * followed-user picker, and then poll the backend until the relation reaches the expected value.
 */
package app.relation.card;

import static com.prilelor.livevoice.ui.activity.LiveScreens.await;
import static com.prilelor.livevoice.ui.activity.LiveScreens.call;
import static com.prilelor.livevoice.ui.activity.LiveScreens.find;
import static com.prilelor.livevoice.ui.activity.LiveScreens.layout;
import static com.prilelor.livevoice.ui.activity.LiveScreens.login;
import static com.prilelor.livevoice.ui.activity.LiveScreens.open;
import static com.prilelor.livevoice.ui.activity.LiveScreens.row;
import static com.prilelor.livevoice.ui.activity.LiveScreens.signIn;
import static com.prilelor.livevoice.ui.activity.LiveScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvefen.masti.R;
import com.pelvefen.masti.ui.activity.ActivityRelation;
import com.pelvefen.masti.ui.activity.ActivityUserPage;
import com.prilelor.livevoice.ui.activity.ActivityChooseFollowing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** A relation invite another user sends shows in the relation list, and accepting it there binds the two; an answer shows on its card. */
@RunWith(RobolectricTestRunner.class)
public class RelationTest {

    /**
     * Only the rows currently laid out are scanned, and the first invite card found is returned,
     * or null if none is shown yet.
     */
    private static RelationInviteCardViewHolder invite(RecyclerView list) {
        for (int i = 0; i < layout(list).getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder instanceof RelationInviteCardViewHolder) return (RelationInviteCardViewHolder) holder;
        }
        return null;
    }

    @Test
    public void anInviteReceivedIsListedAndAcceptingItBindsTheTwo() throws Exception {
        // Maps each inviter's name to their uid, so the name shown on a card can be turned back
        // into the uid to check in the backend.
        Map<String, String> uids = new java.util.HashMap<>();
        String juliet = signIn("juliet");
        // The list's first row is its header; the messages follow.
        for (String name : new String[]{"romeo", "paris"}) {
            Map<?, ?> user = login(name);
            uids.put(name, (String) user.get("uid"));
            // Each inviter sends op=1 to juliet using their own token, which leaves two pending
            // invites in juliet's list.
            call((String) user.get("token"), "user/relation/bind?uid=" + juliet + "&op=1");
        }

        ActivityRelation page = open(ActivityRelation.class, new Intent(RuntimeEnvironment.getApplication(), ActivityRelation.class));
        RecyclerView list = find(page.getWindow().getDecorView(), com.pelvefen.masti.ui.view.MessageRecyclerView.class);
        await(() -> invite(list) != null);
        View card = invite(list).itemView;
        // The card's name decides which inviter is checked, so the test does not depend on the
        // order in which the two invites are listed.
        String inviter = uids.get(((TextView) card.findViewById(R.id.tv_name)).getText().toString());

        card.findViewById(R.id.tv_accept).performClick();
        // Accepting is asynchronous; the backend's relation value of 1 between inviter and juliet
        // marks the pair as bound.
        await(() -> Integer.valueOf(1).equals(backend.LocalBackend.get().relationBetween(inviter, juliet)));
        // The answer shows on the card at once: the accepted invite becomes the pair's card, the other one declined reads so.
        await(() -> texts(layout(list)).contains("are bound"));
        // The pair's card's button opens the partner's page.
        layout(list).findViewById(R.id.btn_action).performClick();
        assertEquals(ActivityUserPage.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The card still left as an invite belongs to the other inviter, and this rejects it.
        invite(list).itemView.findViewById(R.id.tv_reject).performClick();
        // The "Accept" check runs over the whole list rather than only the laid-out rows, so no
        // accept button may remain anywhere in it.
        await(() -> texts(layout(list)).contains("Declined") && !texts(list).contains("Accept"));
    }

    /** A received invite in a relation message row is accepted through its dialog's confirm button. */
    @Test
    public void acceptingAReceivedInviteInAMessageRowBindsTheTwo() throws Exception {
        String viola = signIn("viola");
        Map<?, ?> orsino = login("orsino");
        call((String) orsino.get("token"), "user/relation/bind?uid=" + viola + "&op=1");
        // The call is made without a token, so it runs as viola, and it takes the first entry of
        // the result list of her relation messages.
        Object message = ((java.util.List<?>) ((Map<?, ?>) call("relation/messages")).get("result")).get(0);
        ActivityRelation page = open(ActivityRelation.class, new Intent(RuntimeEnvironment.getApplication(), ActivityRelation.class));
        // The row is inflated and bound by hand, outside any list, so the test exercises the view
        // holder alone.
        RelationViewHolder row = new RelationViewHolder(android.view.LayoutInflater.from(page).inflate(R.layout.item_relation, null));
        // The message map is written to JSON and read back with Gson to turn it into the Relation
        // model the holder binds.
        row.bindItem(null, new com.google.gson.Gson().fromJson(new com.google.gson.Gson().toJson(message), com.pelvefen.masti.model.relation.Relation.class), 1, 0);
        // Clicking R.id.o00000O0 opens an alert dialog, and its positive button sends the accept.
        row.itemView.findViewById(R.id.o00000O0).performClick();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> Integer.valueOf(1).equals(backend.LocalBackend.get().relationBetween((String) orsino.get("uid"), viola)));
    }

    /** The empty partner's place on the user's own page opens the followed users; the one picked is invited, and once they accept, their page shows the pair. */
    @Test
    public void anInviteFromTheUsersPageShowsThePairOnceAccepted() throws Exception {
        Map<?, ?> tristan = login("tristan");
        String isolde = signIn("isolde");
        // isolde follows tristan so that he appears in the list of followed users she picks from.
        call("followAction/follow?followUid=" + tristan.get("uid"));
        ActivityUserPage mine = open(ActivityUserPage.class, new Intent(RuntimeEnvironment.getApplication(), ActivityUserPage.class).putExtra("userId", isolde));
        // The test waits until R.id.o000OoOo exists and is shown before it clicks R.id.o0O0OoOo.
        await(() -> mine.findViewById(R.id.o000OoOo) != null && mine.findViewById(R.id.o000OoOo).isShown());
        mine.findViewById(R.id.o0O0OoOo).performClick();
        ActivityChooseFollowing following = open(ActivityChooseFollowing.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        await(() -> row(following.findViewById(app.resources2.IdResources.following_list), 0) != null);
        row(following.findViewById(app.resources2.IdResources.following_list), 0).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(app.resources2.ResourceIds2.confirm_button).performClick();
        // After the invite is sent, the backend holds relation value 0 between the two, which
        // differs from the 1 that marks an accepted pair.
        await(() -> Integer.valueOf(0).equals(backend.LocalBackend.get().relationBetween(isolde, (String) tristan.get("uid"))));

        // tristan answers as himself: the inviteId is taken from his first relation message and
        // sent with action=1.
        call((String) tristan.get("token"), "relation/handle?inviteId=" + ((Map<?, ?>) ((java.util.List<?>) ((Map<?, ?>) call((String) tristan.get("token"), "relation/messages")).get("result")).get(0)).get("inviteId") + "&action=1");
        ActivityUserPage theirs = open(ActivityUserPage.class, new Intent(RuntimeEnvironment.getApplication(), ActivityUserPage.class).putExtra("userId", (String) tristan.get("uid")));
        // The wait is satisfied once R.id.o0O0o000 on tristan's page reads "isolde".
        await(() -> theirs.findViewById(R.id.o0O0o000) != null && "isolde".contentEquals(((TextView) theirs.findViewById(R.id.o0O0o000)).getText()));
    }
}
