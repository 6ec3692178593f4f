/*
 * Two widget checks. The first fills a MultiFilterMenu with two groups, opens group 1 and picks
 * its third entry through MultiFilterItemClickListener, then checks the listener, the header text
 * and the stored positions. The second checks the limit of the shared PhotoSelectionManager.
 */
package com.baidu.nuomi.sale.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.baidu.commonkit.ui.photopicker.PhotoSelectionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    @Test
    public void theFilterMenuReportsAndShowsTheChoiceOfTheOpenGroup() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MultiFilterMenu menu = new MultiFilterMenu(activity);
        activity.setContentView(menu);
        // Two groups; group 0 is never touched, and getSelectedPositions still gives 0 for it.
        menu.fillArray(Arrays.asList(Arrays.asList("全部类型", "私海"), Arrays.asList("默认排序", "距离", "流水")));
        final List<String> reported = new ArrayList<String>();
        menu.setOnItemClickListener(new MultiFilterMenu.OnFilterItemSelectedListener() {
            @Override
            public void onFilterChanged(MultiFilterMenu m, View view, int group, int position) {
                reported.add(group + ":" + position);
            }
        });

        // Child 1 is group 1's header; clicking it opens the menu for that group.
        menu.getChildAt(1).performClick();
        assertTrue(menu.isMenuShown());
        // Parent and view are null and the position is 2; with group 1 open this selects index 2,
        // "流水", and is reported as "1:2".
        new MultiFilterItemClickListener(menu).onItemClick(null, null, 2, 2);

        assertEquals("[1:2]", reported.toString());
        assertEquals("流水", ((TextView) menu.getChildAt(1)).getText().toString());
        assertArrayEquals(new int[]{0, 2}, menu.getSelectedPositions());
        // Picking an entry also closes the menu.
        assertFalse(menu.isMenuShown());
    }

    @Test
    public void thePhotoPickerStopsAtItsMaximum() {
        PhotoSelectionManager selection = PhotoSelectionManager.getInstance();
        // The manager is a singleton whose selection outlives a test, so it is cleared before the
        // limit is set.
        selection.clear();
        selection.setMaxCount(2);
        selection.toggleSelection("/a.jpg");
        selection.toggleSelection("/b.jpg");
        // The third toggle is ignored at the limit of 2, and the first two keep their order.
        selection.toggleSelection("/c.jpg");
        assertEquals(Arrays.asList("/a.jpg", "/b.jpg"), selection.getSelectedPaths());
        assertFalse(selection.canSelectMore());
        // Toggling a selected path removes it, which frees a slot again.
        selection.toggleSelection("/a.jpg");
        assertTrue(selection.canSelectMore());
    }
}
