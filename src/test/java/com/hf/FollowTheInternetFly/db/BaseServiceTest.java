/*
 * Checks two DbUtil services: saving a DrawData writes its generated key back so DrawLalon rows
 * can point at it and load as its list, and a user's collection rows come back sorted newest
 * first.
 */
package com.hf.FollowTheInternetFly.db;

import com.hf.FollowTheInternetFly.bean.CollectionData;
import com.hf.FollowTheInternetFly.bean.DrawData;
import com.hf.FollowTheInternetFly.bean.DrawLalon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class BaseServiceTest {

    @Test
    public void saveWritesTheKeyBackAndTheToManyListLoads() {
        DrawData drawData = new DrawData();
        drawData.setDrawDataUserName("pilot");
        DbUtil.getDrawDataService().save(drawData);
        assertNotNull(drawData.getDrawDataId());

        // Null ids leave key assignment to the database; both points carry the parent's key as
        // their link.
        DbUtil.getDrawLaLonService().save(Arrays.asList(new DrawLalon(null, "116.1", "39.1", drawData.getDrawDataId()),
                new DrawLalon(null, "116.2", "39.2", drawData.getDrawDataId())));
        // Clearing the session's cached entities forces the query to read DrawData and its points
        // from the database rather than return the saved instance.
        DbHelper.getDaoSession().clear();
        assertEquals(2, DbUtil.getDrawDataService().query(drawData.getDrawDataId()).getDrawLalons().size());
    }

    @Test
    public void collectionsComeBackNewestFirst() {
        // Saved out of order (100, 300, 200), so 300 first and 100 last can only come from the
        // query's ordering.
        for (long time : new long[]{100L, 300L, 200L}) {
            CollectionData data = new CollectionData();
            data.setCollectionUserName("collector");
            data.setCollectionTimeStamp(time);
            DbUtil.getCollectionDataService().save(data);
        }
        List<CollectionData> list = DbUtil.getCollectionDataService().getCollectionDatasByUserName("collector");
        assertEquals(Long.valueOf(300L), list.get(0).getCollectionTimeStamp());
        assertEquals(Long.valueOf(100L), list.get(2).getCollectionTimeStamp());
    }
}
