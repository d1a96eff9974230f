/*
 * Follows a plane for a user, stores one position for it, and checks that the follow map marks it;
 * it then removes the positions and the follow and expects both lookups empty.
 */
package com.hf.FollowTheInternetFly.presenter;

import com.hf.FollowTheInternetFly.bean.FollowPlanePosition;
import com.hf.FollowTheInternetFly.db.DbUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlanListPresenterTest {

    @Test
    public void followThenUnfollowLeavesNoRows() {
        PlanListPresenter presenter = new PlanListPresenter();
        presenter.addFollowPlane("pilot", "B-7001");
        DbUtil.getFollowPlanePositionService().insertPosition(Collections.singletonList(
                new FollowPlanePosition(null, "1000", 39.9, 116.4, "900", "180", "90", "B-7001")));
        // getCurrentFollowPlane maps plane id to a Boolean; unboxing would throw if B-7001 were
        // missing.
        assertTrue(presenter.getCurrentFollowPlane("pilot").get("B-7001"));

        presenter.deleteFollowPlaneOldPosition("B-7001");
        presenter.deleteFollowPlane("pilot", "B-7001");
        assertEquals(0, DbUtil.getFollowPlaneService().getFollowPlaneByUserName("pilot").size());
        assertEquals(0, DbUtil.getFollowPlanePositionService().getPositionByPlaneId("B-7001").size());
    }
}
