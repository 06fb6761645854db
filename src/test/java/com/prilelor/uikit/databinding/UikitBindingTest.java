package com.prilelor.uikit.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UikitBindingTest {

    @Test
    public void bindingFindsItsViewsAndNamesAMissingOne() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.pelvefen.masti.R.style.Theme_AppCompat_Light);
        CustomProgressBarBinding binding = CustomProgressBarBinding.inflate(LayoutInflater.from(context));
        assertSame(binding.getRoot(), binding.progressNum.getParent());
        assertSame(binding.getRoot(), binding.processExp.getParent());
        try {
            BaseCardEmptyItemBinding.bind(new LinearLayout(context));
            fail();
        } catch (NullPointerException e) {
            assertTrue(e.getMessage().endsWith("id/divider"));
        }
    }
}
