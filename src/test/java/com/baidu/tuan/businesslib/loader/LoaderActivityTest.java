package com.baidu.tuan.businesslib.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.baidu.tuan.businesslib.app.BDApplication;
import com.baidu.tuan.businesslib.loader.bean.MappingSpec;
import com.baidu.tuan.businesslib.loader.bean.PageSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = LoaderActivityTest.PagesApplication.class)
public class LoaderActivityTest {

    /**
     * Overrides createLoader so readSpec returns a fixed mapping instead of one read from
     * elsewhere.
     */
    public static class PagesApplication extends BDApplication {
        @Override
        protected MappingLoader createLoader() {
            return new MappingLoader(this) {
                @Override
                protected MappingSpec readSpec() {
                    // "detail" has a fragment class and true as its last argument, which the first
                    // test finds as the _login argument; "home" has only an activity class.
                    return new MappingSpec(LoaderActivity.class, new PageSpec[] {
                            new PageSpec("detail", Fragment.class, null, true),
                            new PageSpec("home", null, Activity.class, false)});
                }
            };
        }
    }

    private static Intent open(String url) {
        // A view intent whose URI host names the page, with any query carried along.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    @Test
    public void fragmentPageBecomesTheRootFragmentWithTheQueryAsArguments() {
        LoaderActivity activity = Robolectric.buildActivity(LoaderActivity.class, open("btm://detail?firmId=12"))
                .setup().get();

        Fragment root = activity.getRootFragment();
        assertEquals(Fragment.class, root.getClass());
        // Query parameters arrive in the fragment's arguments as strings, so firmId=12 gives "12".
        assertEquals("12", root.getArguments().getString("firmId"));
        assertTrue(root.getArguments().getBoolean("_login"));
    }

    @Test
    public void activityPageIsHandedToItsActivity() {
        LoaderActivity activity = Robolectric.buildActivity(LoaderActivity.class, open("btm://home")).setup().get();

        Intent started = shadowOf(activity).getNextStartedActivity();
        // The activity page is started by its class name from the mapping.
        assertEquals(Activity.class.getName(), started.getComponent().getClassName());
        assertNull(activity.getRootFragment());
        // After forwarding, the loader keeps no fragment and finishes.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownPageFinishes() {
        LoaderActivity activity = Robolectric.buildActivity(LoaderActivity.class, open("btm://nowhere")).setup().get();

        assertTrue(activity.isFinishing());
        // An unknown host starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
