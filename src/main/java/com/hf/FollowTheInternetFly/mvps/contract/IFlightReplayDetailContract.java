/*
 * Contract for the replay detail map screen. The presenter toggles between 2D and 3D map style and
 * loads replay positions, and the View answers with a position list, a zero-result notice or a
 * network error.
 */
package com.hf.FollowTheInternetFly.mvps.contract;

import com.hf.FollowTheInternetFly.domain.AircraftInfo;
import com.hf.FollowTheInternetFly.mvps.presenter.BasePresenter;

import java.util.List;

public interface IFlightReplayDetailContract {
    interface Presenter extends BasePresenter {
        void switchMapStyle();
        void getFlightPlaneReplay(String currentSelectPlaneId, String beiginTime);
    }

    interface View extends BaseView<Presenter> {
        void changeMapTo2d();

        boolean is2dMap();

        void changeMapTo3d();

        /**
         * Called by the presenter when the replay reply has a zero total or no aircraft list.
         */
        void notifyNumberZero();

        void updateFlightPlane(List<AircraftInfo.Aircraft> flightplanes);

        void notifyNetErr();
    }
}
