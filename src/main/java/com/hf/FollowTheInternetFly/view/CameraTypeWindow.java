/*
 * Three-option camera-type popup. A tap on the location, camera or cancel text is relayed to the
 * ICameraTypeSelectLisener given to the constructor, and then the popup closes. The base
 * constructor inflates the layout, finds the three TextViews in initOtherView and wires their
 * clicks in initLisener, in that order, before this constructor's body runs.
 */
package com.hf.FollowTheInternetFly.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hf.FollowTheInternetFly.Icommon.ICameraTypeSelectLisener;
import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.utils.UnitUtils;

public class CameraTypeWindow extends BasePopuWindowNoHidden<ICameraTypeSelectLisener> implements View.OnClickListener {

    private TextView locationTv;

    private TextView cameraTv;

    private TextView cancelTv;

    /**
     * Assigned in initLisener during the super constructor. It must keep no initialiser, or the
     * value would be reset once subclass initialisers run.
     */
    private ICameraTypeSelectLisener cameraTypeSelectLisener;

    public CameraTypeWindow(Activity activity, ICameraTypeSelectLisener t) {

        super(activity, t);
    }






    @Override
    public int initAnim() {
        // 0 tells the base class to skip setAnimationStyle.
        return 0;
    }

    @Override
    public int initWitdh() {
        return UnitUtils.Dp2Px(200);
    }

    @Override
    public int initHeight() {
        // WRAP_CONTENT is -2, not 0, so the base keeps it instead of substituting the display
        // height.
        return LinearLayout.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public View initView(Activity activity) {
        // Inflated with a null root, so the layout root's own layout_ attributes are not applied
        // as parameters.
        return LayoutInflater.from(activity).inflate(R.layout.popuwindow_camera_type_layout,null);
    }

    @Override
    public void initOtherView(View view) {
        this.locationTv= (TextView) view.findViewById(R.id.location_tv);
        this.cameraTv= (TextView) view.findViewById(R.id.camera_tv);
        this.cancelTv= (TextView) view.findViewById(R.id.cancel_tv);
    }

    @Override
    public void initData(Activity activity) {

    }

    @Override
    public void initLisener(View view, Activity activity, ICameraTypeSelectLisener iCameraTypeSelectLisener) {

        this.cameraTypeSelectLisener=iCameraTypeSelectLisener;
        locationTv.setOnClickListener(this);
        cameraTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.location_tv:
                if (cameraTypeSelectLisener!=null){
                    cameraTypeSelectLisener.changeToLocation();
                }

                break;
            case R.id.camera_tv:
                if (cameraTypeSelectLisener!=null){
                    cameraTypeSelectLisener.changeToCamera();
                }
                break;

            case R.id.cancel_tv:
                if (cameraTypeSelectLisener!=null){
                    cameraTypeSelectLisener.changeToCancel();
                }
                break;
        }

        // Dismiss runs after any click, even when no listener is set.
        this.dismiss();
    }


}
