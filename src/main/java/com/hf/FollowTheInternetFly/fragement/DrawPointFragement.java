/*
 * A Fragment form for entering one named point, either as degree/minute/second fields or as
 * decimal fields, with a button that switches between the two. Typing in a decimal field is
 * checked one character at a time by a text watcher; valid text fills the matching
 * degree/minute/second fields and is passed to the host activity. The degree/minute/second fields
 * are set through a picker dialog, whose onchange callback fills the decimal field and notifies
 * the host. update() fills both forms from a map point. Saving takes two steps: OK runs checkValue
 * and opens the type dialog, and that dialog's onClickOk callback writes the records.
 */
package com.hf.FollowTheInternetFly.fragement;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.hf.FollowTheInternetFly.Icommon.ICancelOrOkLisenenr;
import com.hf.FollowTheInternetFly.Icommon.ICollectionValueChangeLisener;
import com.hf.FollowTheInternetFly.Icommon.IDegreeSelectLisener;
import com.hf.FollowTheInternetFly.Icommon.IDialogOkLisener;
import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.bean.CollectionData;
import com.hf.FollowTheInternetFly.bean.CollectionLaLon;
import com.hf.FollowTheInternetFly.db.DbUtil;
import com.hf.FollowTheInternetFly.model.CollectionDataModel;
import com.hf.FollowTheInternetFly.model.ICollectionDataModel;
import com.hf.FollowTheInternetFly.utils.Constant;
import com.hf.FollowTheInternetFly.utils.InputMethodUtils;
import com.hf.FollowTheInternetFly.utils.MathUtil;
import com.hf.FollowTheInternetFly.utils.MemoryCache;
import com.hf.FollowTheInternetFly.utils.RegularUtils;
import com.hf.FollowTheInternetFly.utils.ToastUtils;
import com.hf.FollowTheInternetFly.utils.UserConfigParameter;
import com.hf.FollowTheInternetFly.view.CollectionTypeDialog;
import com.hf.FollowTheInternetFly.view.DegreeAndMinuteSelectDialog;

/**
 * 手绘界面
 * 
 */
public class DrawPointFragement extends Fragment implements View.OnClickListener,
		IDialogOkLisener, IDegreeSelectLisener {

	private EditText pointNameEt;
	private TextView pointLonDegreeEt;
	private TextView pointLonMinuteEt;
	private TextView pointLonSecondEt;
	private TextView pointLaDegreeEt;
	private TextView pointLaMinuteEt;
	private TextView pointLaSecondEt;
	private TextView pointCancelTextView;
	private TextView pointOkTextView;
	private EditText pointLonLittleEt;
	private EditText pointLaLittleEt;
	private LinearLayout pointLonDegreeLayout;
	private LinearLayout pointLaDegreeLayout;
	/**
	 * Both listener fields point at the host activity. They are set only in onAttach, and only
	 * when the activity implements both interfaces.
	 */
	Button changeBtn;
	ICancelOrOkLisenenr cancelOrOkLisenenr;
	ICollectionValueChangeLisener collectionValueChangeLisener;
	private ICollectionDataModel collectionDataModel;
	/**
	 * Opened after checkValue passes. The chosen show type comes back through onClickOk, and only
	 * then is the point written.
	 */
	private CollectionTypeDialog collectionTypeDialog;
	/**
	 * The picker reports through onchange. currentType records whether it is editing longitude or
	 * latitude.
	 */
	private DegreeAndMinuteSelectDialog degreeAndMinuteSelectDialog;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_switch_point_layout,
				container, false);
		// initView must run before initLisener, because the listeners attach to the views that
		// initView looks up.
		initView(view);
		initData();
		initLisener();
		return view;
	}

	private void initLisener() {

		pointCancelTextView.setOnClickListener(this);
		pointOkTextView.setOnClickListener(this);
		changeBtn.setOnClickListener(this);
		pointLonDegreeLayout.setOnClickListener(this);
		pointLaDegreeLayout.setOnClickListener(this);

		// Checks the point name after each edit: special characters are stripped, and the length
		// is capped at 14.
		pointNameEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!s.toString().equals("")) {
					if (RegularUtils.hasSpecialCharacter(s.toString())) {
						ToastUtils.showInfoToast(getActivity(),
								"含有特殊字符（不要输入含有&%$#的类似字符）！");
						// Each rejection deletes the last special character. That edit fires this
						// watcher again with the shorter text.
						RegularUtils.deleteLastSpecialCharacter(s);
					} else {
						// Over 14 characters, only the last character is removed. Because the
						// delete fires this watcher again, a 16-character paste shrinks to 15 and
						// then to 14.
						if(s.length()>14)
						{
							ToastUtils.showInfoToast(getActivity(), "不要输入超过14个字符！");
							s.delete(s.length() - 1, s.length());
						}
					}
				}

			}
		});

		// Validates the latitude decimal text after each keystroke and rolls back the last
		// character when the text is invalid.
		pointLaLittleEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Stops when the field is empty or hidden. So clearShowContent, update and
				// onchange setting this text in degree mode do not overwrite the degree fields or
				// notify the host.
				if (s.toString().equals("")|| pointLaLittleEt.getVisibility() != View.VISIBLE) {
					return ;
				}
				// A lone "-" is left alone as the start of a negative value and falls out of the
				// chain unparsed. A lone "." is cleared.
				if (s.toString().equals("-") || s.toString().equals(".")) {
					if (s.toString().equals(".")) {
						s.clear();
						return;
					}
				} else if (s.toString().indexOf(".") == s.toString().length() - 1) {

					if (s.toString()
							.substring(s.toString().length() - 2,
									s.toString().length() - 1).equals("-")
							|| s.length() <= 1) {
						ToastUtils.showInfoToast(getActivity(), "纬度超出范围");
						s.delete(s.length() - 1, s.length());
					} else {
						if (!RegularUtils.isLaRang(s.toString())) {
							ToastUtils.showInfoToast(getActivity(), "纬度超出范围");
							s.delete(s.length() - 1, s.length());
						}
					}
					return;
				} else if (!RegularUtils.isNumber(s.toString())) {
					ToastUtils.showInfoToast(getActivity(), "请输入数字");
					s.delete(s.length() - 1, s.length());
				} else if (!RegularUtils.isLaRang(s.toString())) {
					ToastUtils.showInfoToast(getActivity(), "纬度超出范围");
					s.delete(s.length() - 1, s.length());
				} else {
					// Only when litillePointLessSix accepts the text are the degree fields
					// refilled and the host notified. Otherwise the last digit is dropped with the
					// decimal-places toast.
					if (RegularUtils.litillePointLessSix(s.toString())) {
						String littleLa = s.toString();
						Double littleLaDouble = Double.parseDouble(littleLa);
						pointLaDegreeEt.setText(UserConfigParameter
								.getDegree(littleLaDouble));
						pointLaMinuteEt.setText(UserConfigParameter
								.getMinute(littleLaDouble));
						pointLaSecondEt.setText(UserConfigParameter
								.getSecond(littleLaDouble));
						// The host receives the text exactly as typed, not a reformatted value.
						collectionValueChangeLisener.changePointLa(littleLa);
					} else {
						ToastUtils.showInfoToast(getActivity(), "纬度小数位数超出");
						s.delete(s.length() - 1, s.length());
					}
				}

			}
		});
		// Same rules as the latitude watcher, but using isLonRang, the longitude toasts, the
		// longitude fields and changePointLon.
		pointLonLittleEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				if (s.toString().equals("") || pointLonLittleEt.getVisibility() != View.VISIBLE) {
					return;
				}
				if (s.toString().equals("-") || s.toString().equals(".")) {
					if (s.toString().equals(".")) {
						s.clear();
						return;
					}
				} 
				else if (s.toString().indexOf(".") == s.toString().length() - 1) {

					if (s.toString()
							.substring(s.toString().length() - 2,
									s.toString().length() - 1).equals("-")
							|| s.length() <= 1) {
						ToastUtils.showInfoToast(getActivity(), "经度超出范围");
						s.delete(s.length() - 1, s.length());
					} else {
						if (!RegularUtils.isLonRang(s.toString())) {
							ToastUtils.showInfoToast(getActivity(), "经度超出范围");
							s.delete(s.length() - 1, s.length());
						}
					}
					return;
				} else if (!RegularUtils.isNumber(s.toString())) {
					ToastUtils.showInfoToast(getActivity(), "请输入数字");
					s.delete(s.length() - 1, s.length());
				} else if (!RegularUtils.isLonRang(s.toString())) {
					ToastUtils.showInfoToast(getActivity(), "经度超出范围");
					s.delete(s.length() - 1, s.length());
				} else {
					if (RegularUtils.litillePointLessSix(s.toString())) {
						String littleLon = s.toString();
						Double littleLonDouble = Double.parseDouble(littleLon);
						pointLonDegreeEt.setText(UserConfigParameter
								.getDegree(littleLonDouble));
						pointLonMinuteEt.setText(UserConfigParameter
								.getMinute(littleLonDouble));
						pointLonSecondEt.setText(UserConfigParameter
								.getSecond(littleLonDouble));
						collectionValueChangeLisener.changePointLon(littleLon);
					} else {
						ToastUtils.showInfoToast(getActivity(), "经度小数位数超出");
						s.delete(s.length() - 1, s.length());
					}
				}

			}
		});
	}

	private void initData() {
		collectionDataModel = new CollectionDataModel();
	}

	/**
	 * Runs from onCreateView, after onAttach, so getActivity() is available to build both dialogs.
	 */
	private void initView(View view) {
		pointNameEt = (EditText) view.findViewById(R.id.point_draw_name_et);
		pointLonDegreeEt = (TextView) view
				.findViewById(R.id.point_draw_lon_degree_et);
		pointLonMinuteEt = (TextView) view
				.findViewById(R.id.point_draw_lon_minute_et);
		pointLonSecondEt = (TextView) view
				.findViewById(R.id.point_draw_lon_second_et);
		pointLaDegreeEt = (TextView) view
				.findViewById(R.id.point_draw_la_degree_et);
		pointLaMinuteEt = (TextView) view
				.findViewById(R.id.point_draw_la_minute_et);
		pointLaSecondEt = (TextView) view
				.findViewById(R.id.point_draw_la_second_et);

		pointCancelTextView = (TextView) view.findViewById(R.id.point_cancel_tv);
		pointOkTextView = (TextView) view.findViewById(R.id.point_ok_tv);

		pointLonLittleEt = (EditText) view
				.findViewById(R.id.point_draw_lon_little_et);
		pointLaLittleEt = (EditText) view
				.findViewById(R.id.point_draw_la_little_et);
		pointLonDegreeLayout = (LinearLayout) view
				.findViewById(R.id.lon_degree_layout);
		pointLaDegreeLayout = (LinearLayout) view
				.findViewById(R.id.la_degree_layout);
		changeBtn=(Button) view.findViewById(R.id.change_btn);
		
		collectionTypeDialog=new CollectionTypeDialog(getActivity());
		collectionTypeDialog.setDialogOkLisener(this);
		
		degreeAndMinuteSelectDialog=new DegreeAndMinuteSelectDialog(getActivity());
		degreeAndMinuteSelectDialog.setDegreeSelectLisener(this);
	}

	// 清空显示的内容
	public void clearShowContent() {
		// Clearing the decimal fields fires their watchers, which return at once on empty text, so
		// the host is not notified.
		pointNameEt.setText("");
		pointLonDegreeEt.setText("");
		pointLonMinuteEt.setText("");
		pointLonSecondEt.setText("");
		pointLaDegreeEt.setText("");
		pointLaMinuteEt.setText("");
		pointLaSecondEt.setText("");
		pointLonLittleEt.setText("");
		pointLaLittleEt.setText("");
	}
	/**
	 * Codes for currentType. NON holds until a picker is first opened.
	 */
	private final static int LON=0;
	private final static int LA=1;
	private final static int NON=-1;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_btn:
			// The visibility of the latitude degree layout decides the current mode, and both
			// coordinates switch together. The watchers test visibility, so only visible decimal
			// fields drive the conversion.
			if(pointLaDegreeLayout.getVisibility()==View.VISIBLE)
			{
				pointLaDegreeLayout.setVisibility(View.GONE);
				pointLonDegreeLayout.setVisibility(View.GONE);
				pointLaLittleEt.setVisibility(View.VISIBLE);
				pointLonLittleEt.setVisibility(View.VISIBLE);
			}
			else {
				pointLaLittleEt.setVisibility(View.GONE);
				pointLonLittleEt.setVisibility(View.GONE);
				pointLaDegreeLayout.setVisibility(View.VISIBLE);
				pointLonDegreeLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.lon_degree_layout:
			setCurrentValueAndShowDialog(LON);
			break;
		case R.id.la_degree_layout:
			setCurrentValueAndShowDialog(LA);
			break;
		case R.id.point_cancel_tv:
			// Notifies the host first, then hides the soft keyboard.
			cancelOrOkLisenenr.clickCancel();
			InputMethodUtils.hideInputMethod(this);
			break;
		case R.id.point_ok_tv:
			// OK does not save anything. The type dialog is cleared and shown, and saving waits
			// for onClickOk.
			if (checkValue()) {
				collectionTypeDialog.clear();				
				collectionTypeDialog.show();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Set before the picker opens and read in onchange, where any value other than LON is treated
	 * as latitude.
	 */
	private int currentType=NON;
	private void setCurrentValueAndShowDialog(int type)
	{
		// Empty fields are sent to the picker as "0". An untouched longitude therefore opens at 0,
		// 0, 0.
		String degreeValue="0";
		String minuteValue="0";
		String secondValue="0";
		switch (type) {
		case LON:
			currentType=LON;
			 degreeValue=pointLonDegreeEt.getText().toString();
			if(degreeValue.equals(""))
			{
				degreeValue="0";
			}
			 minuteValue=pointLonMinuteEt.getText().toString();
			if(minuteValue.equals(""))
			{
				minuteValue="0";
			}
			 secondValue=pointLonSecondEt.getText().toString();
			if(secondValue.equals(""))
			{
				secondValue="0";
			}
			degreeAndMinuteSelectDialog.changeToLon();
			break;
		case LA:
			currentType=LA;
			degreeValue=pointLaDegreeEt.getText().toString();
			if(degreeValue.equals(""))
			{
				degreeValue="0";
			}
			 minuteValue=pointLaMinuteEt.getText().toString();
			if(minuteValue.equals(""))
			{
				minuteValue="0";
			}
			 secondValue=pointLaSecondEt.getText().toString();
			if(secondValue.equals(""))
			{
				secondValue="0";
			}
			degreeAndMinuteSelectDialog.changeToLa();
			break;
		default:
			break;
		}
		degreeAndMinuteSelectDialog.setCurrenValue(degreeValue, minuteValue, secondValue);
		degreeAndMinuteSelectDialog.show();
	}
	/**
	 * 点按照用户收藏点的类型保存在数据库
	 */
	private void savePointValueToDb(String showtype) {
		// Records the name in MemoryCache, which checkValue uses to reject the same name later.
		MemoryCache.addCollectionName(pointNameEt.getText().toString());
		CollectionData collectionData = new CollectionData();
		collectionData.setCollectionDrawType("点");
		collectionData.setCollectionName(pointNameEt.getText().toString()
				.trim());
		collectionData.setCollectionRadius("-1");
		collectionData.setCollectionShowType(showtype);
		collectionData.setCollectionTimeStamp(System.currentTimeMillis());
		collectionData.setCollectionUserName(Constant.USERNAME);
		// The coordinate row takes its link id from collectionData after that record is saved, so
		// these two saves must stay in this order.
		DbUtil.getCollectionDataService().save(collectionData);
		CollectionLaLon collectionLaLon = new CollectionLaLon();
		collectionLaLon.setCollectionDataId(collectionData
				.getCollectionDataId());
		// The stored value is rebuilt from the degree/minute/second text, not the decimal fields.
		// For example, "116", "23", "30" become "116°23′30″" before convertToAngle, and the result
		// is stored as a string.
		collectionLaLon
				.setCollectionLongitude(""
						+ UserConfigParameter
								.convertToAngle(pointLonDegreeEt.getText()
										.toString()
										+ "°"
										+ pointLonMinuteEt.getText().toString()
										+ "′"
										+ pointLonSecondEt.getText().toString()
										+ "″"));
		// Latitude is built the same way from the latitude fields.
		collectionLaLon
				.setCollectionLatitude(""
						+ UserConfigParameter
								.convertToAngle(pointLaDegreeEt.getText()
										.toString()
										+ "°"
										+ pointLaMinuteEt.getText().toString()
										+ "′"
										+ pointLaSecondEt.getText().toString()
										+ "″"));
		DbUtil.getCollectionLalonService().save(collectionLaLon);
	}

	/**
	 * 校验 保存
	 */
	public boolean checkValue() {
		// The checks run in order: empty name, name already in MemoryCache, then all eight
		// coordinate fields filled. Only the first failure shows a toast. A result of true only
		// allows the type dialog to open.
		boolean state = false;
		if (pointNameEt.getText().toString().equals("")) {
			ToastUtils.showInfoToast(getActivity(), "缺少名称！");
		} else if(MemoryCache.hasCollectionName(pointNameEt.getText().toString())){
			ToastUtils.showInfoToast(getActivity(), "名称重复！");
		}else if (!(!pointLonDegreeEt.getText().toString().equals("")
				&& !pointLonMinuteEt.getText().toString().equals("")
				&& !pointLonSecondEt.getText().toString().equals("")
				&& !pointLaDegreeEt.getText().toString().equals("")
				&& !pointLaMinuteEt.getText().toString().equals("")
				&& !pointLaSecondEt.getText().toString().equals("")
				&& !pointLonLittleEt.getText().toString().equals("") && !pointLaLittleEt
				.getText().toString().equals(""))) {
			ToastUtils.showInfoToast(getActivity(), "坐标数据缺失");
		} else {
			state = true;
		}
		return state;
	}

	// 地图上选择点后需要更新显示
	public void update(LatLng lalng) {

		// A map point fills both forms. The decimal text is formatted to 6 places, and the degree
		// fields come from the unformatted double.
		pointLonDegreeEt.setText(UserConfigParameter
				.getDegree(lalng.longitude));
		pointLonMinuteEt.setText(UserConfigParameter
				.getMinute(lalng.longitude));
		pointLonSecondEt.setText(UserConfigParameter
				.getSecond(lalng.longitude));

		pointLaDegreeEt
				.setText(UserConfigParameter.getDegree(lalng.latitude));
		pointLaMinuteEt
				.setText(UserConfigParameter.getMinute(lalng.latitude));
		pointLaSecondEt
				.setText(UserConfigParameter.getSecond(lalng.latitude));

		// If the decimal fields are visible, these setText calls run the watchers on the 6-place
		// text. That refills the degree fields and notifies the host.
		pointLonLittleEt.setText(MathUtil.getFormatedDouble(lalng.longitude, 6));
		pointLaLittleEt.setText(MathUtil.getFormatedDouble(lalng.latitude, 6));

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Both interfaces are required. If either is missing, throwErr only prints a stack trace
		// and attachment carries on with both listener fields unset.
		if (activity instanceof ICancelOrOkLisenenr
				&& activity instanceof ICollectionValueChangeLisener) {
			cancelOrOkLisenenr = (ICancelOrOkLisenenr) activity;
			collectionValueChangeLisener = (ICollectionValueChangeLisener) activity;
		} else {
			throwErr();
		}
	}

	/**
	 * The exception is thrown and caught at once, only to print the message with a stack trace.
	 * Callers never see it.
	 */
	public void throwErr() {
		try {
			throw new Exception(
					"当前fragement 没有实现ICancelOrOkLisenenr接口或者icollectionDataChangeLisenenr");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClickOk(String showtype) {
		savePointValueToDb(showtype);
		cancelOrOkLisenenr.clickOk();
		ToastUtils.showInfoToast(getActivity(), "收藏成功！");
		InputMethodUtils.hideInputMethod(this);
	}

	@Override
	public void onchange(String degree, String minute, String second) {
		// The picker opens only from a visible degree layout, so the decimal field written here is
		// hidden and its watcher returns early. That is why the host is notified directly.
		if(currentType==LON)
		{
			pointLonDegreeEt.setText(degree);
			pointLonMinuteEt.setText(minute);
			pointLonSecondEt.setText(second);
			// The angle is converted from the new values and formatted to 6 decimal places. The
			// same formatted text is sent to changePointLon.
			pointLonLittleEt.setText(MathUtil.getFormatedDouble(UserConfigParameter.convertToAngle(degree+"°"+minute+"′"+second+"″"), 6));
			collectionValueChangeLisener.changePointLon(MathUtil.getFormatedDouble(UserConfigParameter.convertToAngle(degree+"°"+minute+"′"+second+"″"), 6));
		}
		else {
			pointLaDegreeEt.setText(degree);
			pointLaMinuteEt.setText(minute);
			pointLaSecondEt.setText(second);
			// Latitude shows the 6-place text in the field, but changePointLa receives the
			// unformatted convertToAngle result as a string.
			pointLaLittleEt.setText(MathUtil.getFormatedDouble(UserConfigParameter.convertToAngle(degree+"°"+minute+"′"+second+"″"), 6));
			collectionValueChangeLisener.changePointLa(""+UserConfigParameter.convertToAngle(degree+"°"+minute+"′"+second+"″"));
		}
	}
}
