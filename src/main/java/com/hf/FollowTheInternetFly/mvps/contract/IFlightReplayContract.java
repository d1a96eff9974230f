/*
 * Contract between the flight replay query screen and its presenter. The presenter fills or reads
 * the begin and end times and the selected plane id through the View, and passes grid selection
 * calls on to it.
 */
package com.hf.FollowTheInternetFly.mvps.contract;

import com.hf.FollowTheInternetFly.mvps.presenter.BasePresenter;

public interface IFlightReplayContract {
    interface Presenter extends BasePresenter {
        void resetGridView();
        void changeGridViewSelect(int position);
        void setLastDay();
        void setCurrentDay();
        void commitValue();
        void setBeiginTime();
        void setEndTime();
    }

    interface View extends BaseView<Presenter> {
        void resetGridView();
        void changeGridViewSelect(int position);
        String getCurrentSelectPlaneId();
        void setBeiginTime(String lastDateBeiginTime);
        void setEndTime(String lastDateEndTime);
        /**
         * type is BEIGIN_TYPE (0) or END_TYPE (1), as passed by FlightReplayPresenter.
         */
        void showDateSelectWindow(int type);
        String getBeiginTime();
        String getEndTime();
    }
}
