package com.pelvefen.masti;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.pelvefen.masti.model.AppModel;
import com.prilelor.base.AppBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void theManifestsApplicationStartsWithItsModelInTheMainProcess() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof HapiApp);
        assertSame(RuntimeEnvironment.getApplication(), AppBase.getInstance());
        assertTrue(AppBase.getInstance().getModel() instanceof AppModel);
    }
}
