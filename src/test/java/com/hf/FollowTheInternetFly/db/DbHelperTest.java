/*
 * Writes one UserConfig row through the DAO session and reads it back by user name after clearing
 * the session cache, checking the id and two stored fields.
 */
package com.hf.FollowTheInternetFly.db;

import com.hf.FollowTheInternetFly.bean.UserConfig;
import com.hf.FollowTheInternetFly.dao.UserConfigDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {

    @Test
    public void userConfigRowIsSavedAndReadBackThroughTheSession() {
        UserConfigDao dao = DbHelper.getDaoSession().getUserConfigDao();
        long id = dao.insert(new UserConfig(null, "pilot", 1, 2, 0, 1, 0, 1));

        DbHelper.getDaoSession().clear();
        // unique() expects at most one row for pilot, which holds because each test starts with a
        // new database.
        UserConfig read = dao.queryBuilder().where(UserConfigDao.Properties.UserName.eq("pilot")).unique();
        assertNotNull(read);
        assertEquals(id, (long) read.getId());
        assertEquals(Integer.valueOf(2), read.getHeightRange());
        assertEquals(Integer.valueOf(1), read.getLonggitudeLatitude());
    }
}
