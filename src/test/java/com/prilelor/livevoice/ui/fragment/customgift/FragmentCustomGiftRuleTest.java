/*
 * Checks that rules handed to FragmentCustomGiftRule before it has a view are shown once it is
 * attached. The fragment is hosted in a plain FragmentActivity under a basic Application and given
 * HTML first. It is then added with commitNow, and the text view must hold that HTML with its tags
 * removed.
 */
package com.prilelor.livevoice.ui.fragment.customgift;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.pelvefen.masti.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FragmentCustomGiftRuleTest {

    /** The custom gift dialog hands the rules over before the page has a view; they show once it does. */
    @Test
    public void rulesGivenBeforeTheViewShowAsText() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentCustomGiftRule page = FragmentCustomGiftRule.Companion.newInstance();
        // Set before the fragment is added, so no view exists yet when the text arrives.
        page.setHtmlText("<b>Upload</b> a video of 5 seconds");
        // commitNow runs the transaction synchronously, so requireView on the next line finds a
        // view instead of throwing.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        TextView text = page.requireView().findViewById(R.id.custom_gift_rule_text);
        assertEquals("Upload a video of 5 seconds", text.getText().toString());
    }
}
