package app.resources2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceHoldersTest {

    @Test
    public void holdersNameRealResourcesAndFormatStringsTakeTheirArguments() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals("Confirm", res.getString(ResourceIds3.confirm));
        assertEquals("Room people num: 12", res.getString(ResourceIds3.room_people_num, 12));
        assertEquals("confirm", res.getResourceEntryName(ResourceIds3.confirm));
        assertEquals("id", res.getResourceTypeName(IdResources.back));
        assertEquals("layout", res.getResourceTypeName(IdResources.layoutSpacer));
        assertTrue(res.getStringArray(ArrayRes.gift_counts).length > 0);
        // the first commit's numeric holders keep their pinned numbers
        assertEquals("id", res.getResourceTypeName(ResourceIds2.id_7f090022));
    }
}
