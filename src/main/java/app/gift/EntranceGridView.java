/*
 * Builds four grids of entrance buttons from an entrance list. setEntranceData filters each
 * Entrance, sorts the entries into four lists by game group, gives each list to its own
 * GameEntranceAdapter, and shows a section title only when that list is non-empty and its group
 * number was selected at construction. The constructor runs initGrids first, since setEntranceData
 * uses the views and adapters it creates. Tapping an entry in any grid dismisses the supplied
 * DialogHelper.
 */
package app.gift;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.prilelor.livevoice.model.liveroom.common.entrance.Entrance;
import com.prilelor.livevoice.net.message.GameId;
import com.prilelor.livevoice.utils.DialogHelper;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.LevelPermissions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.resources2.IdResources;
import app.resources2.ResourceIds2;
import game.entrance.ui.GameEntranceAdapter;

//按分组显示入口按钮的网格
public class EntranceGridView extends LinearLayout {
    /**
     * Group numbers chosen by the caller. setEntranceData tests them with contains(1) through
     * contains(4), so they must be Integer values to match.
     */
    private List selectedGroups = new ArrayList();
    private View gridRootView;
    private View emptyView;
    private View thirdTitleView;
    private View firstTitleView;
    private View secondTitleView;
    private RecyclerView firstGrid;
    private RecyclerView secondGrid;
    private RecyclerView thirdGrid;
    private View fourthGridView;
    private RecyclerView fourthGrid;
    private DialogHelper callback;
    private GameEntranceAdapter firstGridAdapter;
    private GameEntranceAdapter secondGridAdapter;
    private GameEntranceAdapter thirdGridAdapter;
    private GameEntranceAdapter fourthGridAdapter;
    private Activity activity;

    /**
     * Copies groups into selectedGroups, so later changes to the caller's list have no effect.
     * groups must be non-null, or addAll throws.
     */
    public EntranceGridView(Activity activity,
                            String roomId,
                            List groups,
                            DialogHelper cb) {
        super(activity);
        this.activity = activity;
        this.callback = cb;
        selectedGroups.clear();
        selectedGroups.addAll(groups);
        initGrids(activity);
    }

    private void initGrids(Activity activity) {
        gridRootView = inflate(activity, IdResources.entranceGridView, this);
        emptyView = gridRootView.findViewById(ResourceIds2.entranceEmpty);
        // Titles are paired with layout ids as written: thirdTitleView takes the group-one title
        // and heads cats1, firstTitleView is group two for cats2, secondTitleView is group three
        // for cats3, and fourthGridView is the group-four title for cats4.
        thirdTitleView = gridRootView.findViewById(ResourceIds2.entranceGroupOneTitle);
        firstTitleView = gridRootView.findViewById(ResourceIds2.entranceGroupTwoTitle);
        secondTitleView = gridRootView.findViewById(ResourceIds2.entranceGroupThreeTitle);
        fourthGridView = gridRootView.findViewById(ResourceIds2.entranceGroupFourTitle);

        firstGrid = gridRootView.findViewById(ResourceIds2.entranceGroupOneList);
        // All four grids get the same setup: four columns, fixed size, nested scrolling off so the
        // parent handles scrolling, and change animations off so updated items are not animated.
        GridLayoutManager firstGridLM = new GridLayoutManager(activity,4);
        firstGrid.setLayoutManager(firstGridLM);
        firstGrid.setHasFixedSize(true);
        firstGrid.setNestedScrollingEnabled(false);
        // The cast below assumes the grid still has its default item animator, which extends
        // SimpleItemAnimator. Any other animator type would throw ClassCastException.
        firstGridAdapter = new GameEntranceAdapter(activity, () -> fireFirstCallback());
        ((SimpleItemAnimator) firstGrid.getItemAnimator()).setSupportsChangeAnimations(false);
        firstGrid.swapAdapter(firstGridAdapter, false);

        secondGrid = gridRootView.findViewById(ResourceIds2.entranceGroupTwoList);
        GridLayoutManager secondGridLM = new GridLayoutManager(activity,4);
        secondGrid.setLayoutManager(secondGridLM);
        secondGrid.setHasFixedSize(true);
        secondGrid.setNestedScrollingEnabled(false);
        secondGridAdapter = new GameEntranceAdapter(activity, () -> fireSecondCallback());
        ((SimpleItemAnimator) secondGrid.getItemAnimator()).setSupportsChangeAnimations(false);
        secondGrid.swapAdapter(secondGridAdapter, false);

        thirdGrid = gridRootView.findViewById(ResourceIds2.entranceGroupThreeList);
        GridLayoutManager thirdGridLM = new GridLayoutManager(activity,4);
        thirdGrid.setLayoutManager(thirdGridLM);
        thirdGrid.setHasFixedSize(true);
        thirdGrid.setNestedScrollingEnabled(false);
        thirdGridAdapter = new GameEntranceAdapter(activity, () -> fireThirdCallback());
        ((SimpleItemAnimator) thirdGrid.getItemAnimator()).setSupportsChangeAnimations(false);
        thirdGrid.swapAdapter(thirdGridAdapter, false);

        fourthGrid = gridRootView.findViewById(ResourceIds2.entranceGroupFourList);
        GridLayoutManager fourthGridLM = new GridLayoutManager(activity,4);
        fourthGrid.setLayoutManager(fourthGridLM);
        fourthGrid.setHasFixedSize(true);
        fourthGrid.setNestedScrollingEnabled(false);
        fourthGridAdapter = new GameEntranceAdapter(activity, () -> fireFourthCallback());
        ((SimpleItemAnimator) fourthGrid.getItemAnimator()).setSupportsChangeAnimations(false);
        fourthGrid.swapAdapter(fourthGridAdapter, false);
    }

    /**
     * A type-2 entrance is visible only when its name is the decimal form of some GameId number.
     * Every other type is visible. For example, a type-2 entrance named "5" passes if a GameId
     * other than UNRECOGNIZED has number 5, and one named "abc" fails. The UNRECOGNIZED test comes
     * first, so getNumber is never called on it.
     */
    private boolean isEntranceVisible(Entrance e) {
        boolean rst = true;
        if(e.getGameType() == 2){
            for (GameId id : GameId.values()) {
                if (!id.equals(GameId.UNRECOGNIZED)
                && e.getName().equals("" + id.getNumber())) {
                    rst = true;
                    break;
                } else {
                    // A miss only sets false. A later match overwrites it and ends the loop, so
                    // the result says whether any id matched.
                    rst = false;
                }
            }
        }
        return rst;
    }

    public void setEntranceData(@Nullable List<Entrance> entrances) {
        // Null or empty input returns before any view is touched, so the grids and empty view keep
        // whatever they showed before.
        if (null == entrances || entrances.size() == 0){
            return;
        }
        // 若有入口按钮数据
        emptyView.setVisibility(View.GONE);
        // Sorts a copy, which leaves the caller's list unchanged. The sort uses Entrance's natural
        // ordering, so each group list below keeps that order.
        List copy =  new ArrayList();
        copy.addAll(entrances);
        Collections.sort(copy);
        List cats1 = new ArrayList();
        List cats2 = new ArrayList();
        List cats3 = new ArrayList();
        List cats4 = new ArrayList();
        for (Object obj : copy) {
            Entrance e = (Entrance) obj;
            if (e == null){
                continue;
            }
            if (!isEntranceVisible(e)){
                continue;
            }
            // An entrance whose game group is not 1 to 4 matches no case and is dropped.
            switch (e.getGameGroup()) {
                case 1:
                    cats1.add(e);
                    break;
                case 2:
                    cats2.add(e);
                    break;
                case 3:
                    // Group 3 has extra gates: Music and CleanChat need level-3 access from
                    // LevelPermissions, Effect needs AB test flag 2048 to be on, and any other
                    // name is added without a check.
                    if (e.getName().equals("Music") || e.getName().equals("CleanChat")){
                        if (LevelPermissions.INSTANCE.canAccess(LevelPermissions.INSTANCE.getLevel3())){
                            cats3.add(e);
                        }
                    } else if (e.getName().equals("Effect")) {
                        if (GeneralPreference.isAbTestEnabled(2048)) {
                            cats3.add(e);
                        }
                    } else {
                        cats3.add(e);
                    }
                    break;
                case 4:
                    cats4.add(e);
                    break;
            }
        }
        // Each title shows only if its list is non-empty and its group was selected. The adapters
        // get their lists either way, so an unselected group's grid still receives its entries and
        // only the title is hidden.
        if (null != thirdTitleView) {
            if (!cats1.isEmpty() && selectedGroups.contains(1)) {
                thirdTitleView.setVisibility(View.VISIBLE);
            } else {
                thirdTitleView.setVisibility(View.GONE);
            }
        }
        if (null != firstGridAdapter) {
            firstGridAdapter.setEntrances(cats1);
        }
        if (null != firstTitleView) {
            if (!cats2.isEmpty() && selectedGroups.contains(2)) {
                firstTitleView.setVisibility(View.VISIBLE);
            } else {
                firstTitleView.setVisibility(View.GONE);
            }
        }
        if (null != secondGridAdapter) {
            secondGridAdapter.setEntrances(cats2);
        }
        if (null != secondTitleView) {
            if (!cats3.isEmpty() && selectedGroups.contains(3)) {
                secondTitleView.setVisibility(View.VISIBLE);
            } else {
                secondTitleView.setVisibility(View.GONE);
            }
        }
        if (null != thirdGridAdapter) {
            thirdGridAdapter.setEntrances(cats3);
        }
        if (null != fourthGridView) {
            if (!cats4.isEmpty() && selectedGroups.contains(4)) {
                fourthGridView.setVisibility(View.VISIBLE);
            } else {
                fourthGridView.setVisibility(View.GONE);
            }
        }

        if (null != fourthGridAdapter) {
            fourthGridAdapter.setEntrances(cats4);
        }
    }

    /**
     * All four callbacks do the same thing: they dismiss the helper when one was given. With a
     * null helper, a tap closes nothing.
     */
    private void fireFirstCallback() {
        if (null != callback) {
            callback.dismiss();
        }
    }

    private void fireSecondCallback() {
        if (null != callback) {
            callback.dismiss();
        }
    }

    private void fireThirdCallback() {
        if (null != callback) {
            callback.dismiss();
        }
    }

    private void fireFourthCallback() {
        if (null != callback) {
            callback.dismiss();
        }
    }
}
