/*
 * Opens OfflineMapActivity and reads its expandable list through the adapter. It checks for more
 * than 30 province groups, the first province and its first city, and the city's size label ending
 * in M and its not-downloaded status.
 */
package com.hf.FollowTheInternetFly.offlinemap;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.hf.FollowTheInternetFly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OfflineMapActivityTest {

    @Test
    public void listsProvincesAndCitiesWithTheirStateAsTheMapPackageReportsThem() {
        OfflineMapActivity activity = Robolectric.buildActivity(OfflineMapActivity.class).setup().get();
        ExpandableListView list = activity.findViewById(R.id.province_download_list);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // More than 30 rather than an exact count, so the check holds if the number of groups
        // shifts slightly.
        assertTrue(adapter.getGroupCount() > 30);

        // Views are built straight from the adapter with list as parent, so nothing needs
        // scrolling or expanding to be inspected.
        View province = adapter.getGroupView(0, true, null, list);
        assertEquals("安徽省", ((TextView) province.findViewById(R.id.group_text)).getText().toString());
        View city = adapter.getChildView(0, 0, false, null, list);
        assertEquals("合肥市", ((TextView) city.findViewById(R.id.name)).getText().toString());
        assertTrue(((TextView) city.findViewById(R.id.name_size)).getText().toString().endsWith("M"));
        assertEquals("未下载", ((TextView) city.findViewById(R.id.download_progress_status)).getText().toString());
    }
}
