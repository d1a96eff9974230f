/*
 * Runs a form for a distance ring with a name, a ring count from 1 to 40 and one centre point,
 * used both to create a ring and to edit an existing DrawData. The centre can be typed as decimal
 * degrees, picked as degree/minute/second in DegreeAndMinuteSelectDialog, set from a map LatLng or
 * imported through the host activity, and each of these paths fills both coordinate displays. Text
 * watchers check each edit by deleting the last character of a bad entry and pass accepted values
 * to the host's ICollectionValueChangeLisener. On OK, checkValue gates savecircleValueToDb, which
 * updates the held DrawData and its first DrawLalon or saves new ones, then reports through
 * clickOk with the stored position. The host activity must implement the three listener
 * interfaces, and changeStateToDefault clears the held record, position, colour and name between
 * uses.
 */
package com.hf.FollowTheInternetFly.fragement;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.hf.FollowTheInternetFly.Icommon.ICollectionValueChangeLisener;
import com.hf.FollowTheInternetFly.Icommon.IDegreeSelectLisener;
import com.hf.FollowTheInternetFly.Icommon.IDrawCancelOrOkLisener;
import com.hf.FollowTheInternetFly.Icommon.IImportPointLisener;
import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.bean.DrawData;
import com.hf.FollowTheInternetFly.bean.DrawLalon;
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
import com.hf.FollowTheInternetFly.view.DegreeAndMinuteSelectDialog;

/**
 * 这个fragement 包括 1 绘制距离环的功能 2 采集距离环的功能
 */
public class DrawAndCollectionDistanceRingFragement extends Fragment
		implements View.OnClickListener, IDegreeSelectLisener {
	private EditText circleNameEt;
	/**
	 * The centre is held twice: in these degree/minute/second TextViews, filled only from code or
	 * the dialog, and in the decimal EditTexts below. The change button shows one set at a time.
	 */
	private TextView circleLonDegreeEt, circleLonMinuteEt, circleLonSecondEt;
	private TextView circleLaDegreeEt, circleLaMinuteEt, circleLaSecondEt;
	private EditText circleLonLittleEt, circleLaLittleEt;
	private TextView circleCancelTextView, circleOkTextView;
	private EditText circleNumberEditText;
	private LinearLayout circleLonDegreeLayout, circleLaDegreeLayout;

	private DegreeAndMinuteSelectDialog degreeAndMinuteSelectDialog;

	/**
	 * Assigned in onAttach from the host activity, so all three listeners are the same object.
	 */
	IDrawCancelOrOkLisener drawCancelOrOkLisener;
	ICollectionValueChangeLisener collectionValueChangeLisener;
	IImportPointLisener importPointLisener;

	Button changeBtn, importBtn;
	private ICollectionDataModel collectionDataModel;

	/**
	 * Values for currentType, which tells onchange which axis the dialog was opened for. NON is
	 * the value before any dialog opens and after a reset.
	 */
	private static final int LON = 0;
	private static final int LA = 1;
	private static final int NON = -1;
	/**
	 * 当前选择的状态
	 */
	private int currentType = NON;
	/**
	 * Passed unchanged to clickOk. It is -1 until setPosition is called and again after a reset.
	 */
	private int position = -1;
	/**
	 * Null means OK creates a new ring. Non-null means OK updates this record and its first point
	 * in place.
	 */
	private DrawData drawData = null;
	/**
	 * Name of the record being edited, so checkValue does not report the ring's own name as a
	 * duplicate. It is empty when creating a ring.
	 */
	private String oldName = "";
	/**
	 * Set together by setColorAndTrans and written to the record on save only when both are
	 * non-null.
	 */
	private String color = null;
	private String trans = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Order matters: the views must exist before initData fills them. The watchers are
		// attached after that fill, so loading an existing record neither runs validation nor
		// notifies the host.
		View view = inflater.inflate(
				R.layout.activity_draw_switch_distance_ring_layout, container,
				false);
		initView(view);
		initData();
		initLisener();
		return view;

	}

	/**
	 * Wires clicks to onClick and attaches four watchers that check text after each edit. A bad
	 * edit is undone by deleting the last character, and that delete fires the watcher again on
	 * the shorter text.
	 */
	private void initLisener() {
		circleCancelTextView.setOnClickListener(this);
		circleOkTextView.setOnClickListener(this);
		changeBtn.setOnClickListener(this);
		importBtn.setOnClickListener(this);
		circleLonDegreeLayout.setOnClickListener(this);
		circleLaDegreeLayout.setOnClickListener(this);
		circleNameEt.addTextChangedListener(new TextWatcher() {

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
						// This removes the last special character, wherever it stands. The delete
						// fires afterTextChanged again, so the shortened name is checked once more
						// before it is kept.
						RegularUtils.deleteLastSpecialCharacter(s);
					} else {// 没有特殊字符
						// A 15-character name loses its last character, leaving 14.
						if (s.length() > 14) {
							ToastUtils.showInfoToast(getActivity(),
									"不要输入超过14个字符！");
							s.delete(s.length() - 1, s.length());
						}
					}
				}

			}

		});
		circleLonLittleEt.addTextChangedListener(new TextWatcher() {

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
				// Validation runs only while decimal entry is shown. Text set from code while the
				// degree layout is visible passes with no check and no host call.
				if (!s.toString().equals("")
						&& circleLonLittleEt.getVisibility() == View.VISIBLE) {
					// A lone '-' is left as typed and a lone '.' is cleared. Any other text ending
					// in '.' counts as still being typed, and '-.' loses its dot and goes back to
					// '-'.
					if (!s.toString().equals("-") && !s.toString().equals(".")) {// 不是只包含
																					// -
																					// .
																					// 的
						if (s.toString().indexOf(".") == (s.toString().length() - 1)) {// 输入
																						// .的情况
							if (s.toString()
									.substring(s.toString().length() - 2,
											s.toString().length() - 1)
									.equals("-") || s.length() <= 1) {// 输入 - .
																		// 的情况
								ToastUtils.showInfoToast(getActivity(),
										"经度超出范围");
								s.delete(s.length() - 1, s.length());
							} else {// 不是输入 - . 的情况
								// Otherwise a trailing dot, as in '12.', is kept only if isLonRang
								// accepts the text. This branch sends nothing to the host and
								// leaves the DMS fields alone until a digit follows.
								if (!RegularUtils.isLonRang(s.toString())) {// 经度不在范围内
									ToastUtils.showInfoToast(getActivity(),
											"经度超出范围");
									s.delete(s.length() - 1, s.length());
								}
							}

						} else {// 非 . - .
								// -情况,不包含.,不包含-,至少有一位数字或者二位数或者一位数和符号

							if (RegularUtils.isNumber(s.toString())) {// 经度是数字

								// A complete value must pass isNumber, then isLonRang, then
								// litillePointLessSix, and each failure shows its own toast and
								// drops the last character. Only a value passing all three updates
								// the DMS fields and the host.
								if (RegularUtils.isLonRang(s.toString())) {// 在经度范围内
									// 1 判断小数点后面时候是否超过6
									if (RegularUtils.litillePointLessSix(s
											.toString())) {
										// The host gets the text as typed, so '116.40' is sent as
										// '116.40', while the DMS fields come from its parsed
										// double.
										String littleLon = s.toString();
										Double littleLonDouble = Double
												.parseDouble(littleLon);
										circleLonDegreeEt
												.setText(UserConfigParameter
														.getDegree(littleLonDouble));
										circleLonMinuteEt
												.setText(UserConfigParameter
														.getMinute(littleLonDouble));
										circleLonSecondEt
												.setText(UserConfigParameter
														.getSecond(littleLonDouble));
										collectionValueChangeLisener
												.changeDistanceRingLon(littleLon);
									} else {// 超过指定位数
										ToastUtils.showInfoToast(getActivity(),
												"经度小数位数超出");
										s.delete(s.length() - 1, s.length());
									}

								} else {// 不在经度范围内
									ToastUtils.showInfoToast(getActivity(),
											"经度超出范围");
									s.delete(s.length() - 1, s.length());
								}

							} else {// 经度不是数字
								ToastUtils.showInfoToast(getActivity(),
										"请输入数字");
								s.delete(s.length() - 1, s.length());
							}
						}

					} else {// 包含了 - 或者 .
						if (s.toString().equals(".")) {// 若包含了. 则清空
							s.clear();
						}
					}
				}

			}
		});
		// Same rules as the longitude watcher, with isLaRang as the range check and
		// changeDistanceRingLa as the notification.
		circleLaLittleEt.addTextChangedListener(new TextWatcher() {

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
				if (!s.toString().equals("")
						&& circleLaLittleEt.getVisibility() == View.VISIBLE) {
					if (!s.toString().equals("-") && !s.toString().equals(".")) {// 不是只包含
																					// -
																					// .
																					// 的
						if (s.toString().indexOf(".") == (s.toString().length() - 1)) {// 输入
																						// .的情况
							if (s.toString()
									.substring(s.toString().length() - 2,
											s.toString().length() - 1)
									.equals("-") || s.length() <= 1) {// 输入 - .
																		// 的情况
								ToastUtils.showInfoToast(getActivity(),
										"纬度超出范围");
								s.delete(s.length() - 1, s.length());
							} else {// 不是输入 - . 的情况
								if (!RegularUtils.isLaRang(s.toString())) {// 纬度不在范围内
									ToastUtils.showInfoToast(getActivity(),
											"纬度超出范围");
									s.delete(s.length() - 1, s.length());
								}
							}

						} else {// 非 . - .
								// -情况,不包含.,不包含-,至少有一位数字或者二位数或者一位数和符号

							if (RegularUtils.isNumber(s.toString())) {// 纬度是数字

								if (RegularUtils.isLaRang(s.toString())) {// 在纬度范围内
									// 1 判断小数点后面时候是否超过6
									if (RegularUtils.litillePointLessSix(s
											.toString())) {
										String littleLa = s.toString();
										Double littleLaDouble = Double
												.parseDouble(littleLa);
										circleLaDegreeEt
												.setText(UserConfigParameter
														.getDegree(littleLaDouble));
										circleLaMinuteEt
												.setText(UserConfigParameter
														.getMinute(littleLaDouble));
										circleLaSecondEt
												.setText(UserConfigParameter
														.getSecond(littleLaDouble));
										collectionValueChangeLisener
												.changeDistanceRingLa(littleLa);
									} else {
										ToastUtils.showInfoToast(getActivity(),
												"纬度小数位数超出");
										s.delete(s.length() - 1, s.length());
									}

								} else {// 不在纬度范围内
									ToastUtils.showInfoToast(getActivity(),
											"纬度超出范围");
									s.delete(s.length() - 1, s.length());
								}

							} else {// 纬度不是数字
								ToastUtils.showInfoToast(getActivity(),
										"请输入数字");
								s.delete(s.length() - 1, s.length());
							}
						}

					} else {// 包含了 - 或者 .
						if (s.toString().equals(".")) {// 若包含了. 则清空
							s.clear();
						}
					}
				}

			}
		});
		circleNumberEditText.addTextChangedListener(new TextWatcher() {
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
				// Text containing '.' is rejected as well as non-numbers. For example, typing '41'
				// drops the '1' and leaves '4', which is sent again. Typing '0' is dropped, and
				// the field, now empty, sends 0.
				if (!s.toString().equals("")) {
					if (RegularUtils.isNumber(s.toString()) && !s.toString().contains(".")) {
						Double number = Double.parseDouble(s.toString());
						// Accepted ring counts are whole numbers from 1 to 40. Anything else drops
						// the last character and re-checks.
						if (number > 0 && number <= 40) {
							collectionValueChangeLisener
									.changeDistanceRingNumber(Integer.parseInt(s
											.toString()));
						} else {
							ToastUtils.showInfoToast(getActivity(),
									"环数超出范围(输入范围1-40)");
							s.delete(s.length() - 1, s.length());
						}
					} else {
						ToastUtils.showInfoToast(getActivity(), "请输入数字");
						s.delete(s.length() - 1, s.length());
					}
				} else {
					// An empty field reports 0 to the host, and this also follows the deletion of
					// a rejected single character.
					collectionValueChangeLisener.changeDistanceRingNumber(0);
				}

			}

		});
	}

	/**
	 * If setDrawData ran before the view existed, this is where the held record reaches the
	 * fields.
	 */
	private void initData() {
		collectionDataModel = new CollectionDataModel();
		setCurrentValue(drawData);
	}

	/**
	 * 更新颜色
	 * 
	 * @param drawData
	 */
	public void updateDrawDataColor(DrawData drawData) {
		// Without both values the record keeps whatever colour and transparency it already has.
		if (color != null && trans != null) {
			drawData.setDrawColor(color);
			drawData.setDrawTrans(trans);
		}
	}

	/**
	 * 设置当前值
	 * 
	 * @param drawData
	 */
	private void setCurrentValue(DrawData drawData) {
		// Reads only the first DrawLalon, the same point that save writes. The stored strings must
		// parse as doubles. The name is kept in oldName for the duplicate check.
		if (drawData != null) {
			Log.v("draw", "setCurrentValue");
			circleNameEt.setText(drawData.getDrawName());
			oldName = drawData.getDrawName();
			DrawLalon drawLalon = drawData.getDrawLalons().get(0);
			Double lon = Double.parseDouble(drawLalon.getDrawLongitude());
			Double la = Double.parseDouble(drawLalon.getDrawLatitude());
			circleLonDegreeEt.setText(UserConfigParameter.getDegree(lon));
			circleLonMinuteEt.setText(UserConfigParameter.getMinute(lon));
			circleLonSecondEt.setText(UserConfigParameter.getSecond(lon));
			circleLaDegreeEt.setText(UserConfigParameter.getDegree(la));
			circleLaMinuteEt.setText(UserConfigParameter.getMinute(la));
			circleLaSecondEt.setText(UserConfigParameter.getSecond(la));
			// Decimal text is shown with six places. Once watchers are attached and decimal entry
			// is visible, this setText runs the watcher, which recomputes the DMS fields and
			// notifies the host.
			circleLonLittleEt.setText(MathUtil.getFormatedDouble(lon, 6));
			circleLaLittleEt.setText(MathUtil.getFormatedDouble(la, 6));
			// The ring count is stored as text and shown as it is. Once the watcher is attached,
			// it checks this value like a typed one.
			circleNumberEditText.setText(drawData.getDrawCircleNumber());
		}
	}

	private void initView(View view) {
		circleNameEt = (EditText) view.findViewById(R.id.circle_draw_name_et);
		circleLonDegreeEt = (TextView) view
				.findViewById(R.id.circle_draw_lon_degree_et);
		circleLonMinuteEt = (TextView) view
				.findViewById(R.id.circle_draw_lon_minute_et);
		circleLonSecondEt = (TextView) view
				.findViewById(R.id.circle_draw_lon_second_et);

		circleLaDegreeEt = (TextView) view
				.findViewById(R.id.circle_draw_la_degree_et);
		circleLaMinuteEt = (TextView) view
				.findViewById(R.id.circle_draw_la_minute_et);
		circleLaSecondEt = (TextView) view
				.findViewById(R.id.circle_draw_la_second_et);

		circleCancelTextView = (TextView) view.findViewById(R.id.circle_cancel_tv);
		circleOkTextView = (TextView) view.findViewById(R.id.circle_ok_tv);

		circleLonLittleEt = (EditText) view
				.findViewById(R.id.circle_draw_lon_little_et);
		circleLaLittleEt = (EditText) view
				.findViewById(R.id.circle_draw_la_little_et);
		circleLonDegreeLayout = (LinearLayout) view
				.findViewById(R.id.lon_degree_layout);
		circleLaDegreeLayout = (LinearLayout) view
				.findViewById(R.id.la_degree_layout);

		changeBtn = (Button) view.findViewById(R.id.change_btn);
		importBtn = (Button) view.findViewById(R.id.import_btn);

		circleNumberEditText = (EditText) view
				.findViewById(R.id.circle_draw_radius_et);
		// One dialog serves both axes, and it reports the picked values back through onchange.
		degreeAndMinuteSelectDialog = new DegreeAndMinuteSelectDialog(
				getActivity());
		degreeAndMinuteSelectDialog.setDegreeSelectLisener(this);
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setDrawData(DrawData drawData) {
		this.drawData = drawData;
		// Before the fragment is added the record is only held, and initData applies it when the
		// view is created.
		if (isAdded()) {
			setCurrentValue(drawData);
		}
	}

	/**
	 * 设置经纬度的导入的点 ; 这里由于转换了，需要设置一下采集的点
	 * 
	 * @param la
	 * @param lon
	 */
	public void setImportPoint(String la, String lon) {
		// Both strings must parse as doubles, or parseDouble throws NumberFormatException. The
		// host is then told directly, latitude first, in addition to anything the decimal watchers
		// send.
		Double littleLa = Double.parseDouble(la);
		Double littleLon = Double.parseDouble(lon);
		circleLonDegreeEt.setText(UserConfigParameter.getDegree(littleLon));
		circleLonMinuteEt.setText(UserConfigParameter.getMinute(littleLon));
		circleLonSecondEt.setText(UserConfigParameter.getSecond(littleLon));

		circleLaDegreeEt.setText(UserConfigParameter.getDegree(littleLa));
		circleLaMinuteEt.setText(UserConfigParameter.getMinute(littleLa));
		circleLaSecondEt.setText(UserConfigParameter.getSecond(littleLa));

		circleLonLittleEt.setText(MathUtil.getFormatedDouble(littleLon, 6));
		circleLaLittleEt.setText(MathUtil.getFormatedDouble(littleLa, 6));

		collectionValueChangeLisener.changeDistanceRingLa(la);
		collectionValueChangeLisener.changeDistanceRingLon(lon);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Import passes the type 距离环 and -1 to the host.
		case R.id.import_btn:
			// 导入
			importPointLisener.importPoint("距离环", -1);
			break;
		case R.id.circle_cancel_tv:
			// 取消
			drawCancelOrOkLisener.clickCancel();
			InputMethodUtils.hideInputMethod(this);
			break;
		// When checkValue fails it has already shown the reason, and nothing is saved while the
		// keyboard stays up.
		case R.id.circle_ok_tv:
			// 保存
			if (checkValue()) {
				savecircleValueToDb();
				InputMethodUtils.hideInputMethod(this);
			}

			break;
		case R.id.change_btn:
			// Only the latitude layout's visibility decides the switch. Both axes are always
			// toggled together, so it stands for both.
			if (circleLaDegreeLayout.getVisibility() == View.VISIBLE) {
				circleLaDegreeLayout.setVisibility(View.GONE);
				circleLonDegreeLayout.setVisibility(View.GONE);
				circleLaLittleEt.setVisibility(View.VISIBLE);
				circleLonLittleEt.setVisibility(View.VISIBLE);
			} else {
				circleLaLittleEt.setVisibility(View.GONE);
				circleLonLittleEt.setVisibility(View.GONE);
				circleLaDegreeLayout.setVisibility(View.VISIBLE);
				circleLonDegreeLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.lon_degree_layout:
			setCurrentValueAndShowDialog(LON);
			break;
		case R.id.la_degree_layout:
			setCurrentValueAndShowDialog(LA);
			break;
		default:
			break;
		}

	}

	/**
	 * 查询当前
	 * 
	 * @param type
	 */
	private void setCurrentValueAndShowDialog(int type) {
		// Empty fields go to the dialog as '0', so a blank form opens at zero.
		String degree = "0";
		String minute = "0";
		String second = "0";
		switch (type) {
		case LON:
			// currentType is set before show, so the later onchange writes to the same axis.
			currentType = LON;
			degree = circleLonDegreeEt.getText().toString();
			if (degree.equals("")) {
				degree = "0";
			}
			minute = circleLonMinuteEt.getText().toString();
			if (minute.equals("")) {
				minute = "0";
			}
			second = circleLonSecondEt.getText().toString();
			if (second.equals("")) {
				second = "0";
			}
			degreeAndMinuteSelectDialog.changeToLon();
			break;
		case LA:
			currentType = LA;
			degree = circleLaDegreeEt.getText().toString();
			if (degree.equals("")) {
				degree = "0";
			}
			minute = circleLaMinuteEt.getText().toString();
			if (minute.equals("")) {
				minute = "0";
			}
			second = circleLaSecondEt.getText().toString();
			if (second.equals("")) {
				second = "0";
			}
			degreeAndMinuteSelectDialog.changeToLa();
			break;
		}
		degreeAndMinuteSelectDialog.setCurrenValue(degree, minute, second);
		degreeAndMinuteSelectDialog.show();
	}

	/**
	 * Held until the next save, where updateDrawDataColor applies them.
	 */
	public void setColorAndTrans(String color, String trans) {
		this.color = color;
		this.trans = trans;
	}

	/**
	 * 确定按钮 === 保存到数据库
	 */
	private void savecircleValueToDb() {
		// Editing path: the record is updated first, then its first point is overwritten. The
		// coordinates always come from the decimal text, whichever entry mode is on screen.
		if (drawData != null) {
			updateDrawDataColor(drawData);
			drawData.setDrawName(circleNameEt.getText().toString().trim());
			drawData.setDrawTimeStamp(System.currentTimeMillis());
			drawData.setDrawCircleNumber(circleNumberEditText.getText()
					.toString());
			DbUtil.getDrawDataService().update(drawData);

			DrawLalon drawLalon = drawData.getDrawLalons().get(0);
			drawLalon.setDrawLongitude(circleLonLittleEt.getText().toString()
					.trim());
			drawLalon.setDrawLatitude(circleLaLittleEt.getText().toString()
					.trim());
			DbUtil.getDrawLaLonService().update(drawLalon);
			drawCancelOrOkLisener.clickOk(drawData, position);

		} else {
			DrawData drawData = new DrawData();
			updateDrawDataColor(drawData);
			drawData.setDrawType("距离环");
			drawData.setDrawName(circleNameEt.getText().toString().trim());
			// For this type the radius is stored as '-1' and the ring count is saved as entered.
			drawData.setDrawRadius("-1");

			drawData.setDrawCircleNumber(circleNumberEditText.getText()
					.toString());
			drawData.setDrawTimeStamp(System.currentTimeMillis());
			drawData.setDrawDataUserName(Constant.USERNAME);
			// The DrawData is saved before its point is built, and the point takes its drawDataId
			// from this object after that save.
			DbUtil.getDrawDataService().save(drawData);

			DrawLalon drawLalon = new DrawLalon();
			drawLalon.setDrawDataId(drawData.getDrawDataId());
			drawLalon.setDrawLongitude(circleLonLittleEt.getText().toString()
					.trim());
			drawLalon.setDrawLatitude(circleLaLittleEt.getText().toString()
					.trim());
			DbUtil.getDrawLaLonService().save(drawLalon);
			// position here is -1 unless setPosition was called.
			drawCancelOrOkLisener.clickOk(drawData, position);
		}
	}

	/**
	 * 变成默认的状态
	 */
	public void changeStateToDefault() {
		// Clears everything that marks an edit rather than a new ring, so the next OK creates a
		// record.
		currentType = NON;
		color = null;
		trans = null;
		position = -1;
		drawData = null;
		oldName = "";
		circleNameEt.setText("");
		circleLonDegreeEt.setText("");
		circleLonMinuteEt.setText("");
		circleLonSecondEt.setText("");

		circleLaDegreeEt.setText("");
		circleLaMinuteEt.setText("");
		circleLaSecondEt.setText("");

		circleLonLittleEt.setText("");
		circleLaLittleEt.setText("");
		// This setText runs the ring-count watcher, which reports 5 to the host.
		circleNumberEditText.setText("5");
	}

	/**
	 * Checks run in order and stop at the first failure, each with its own toast. The order is:
	 * empty name, a name already in MemoryCache unless it equals oldName after trimming, empty
	 * ring count, a numeric ring count outside 1 to 40, then any empty coordinate field.
	 */
	public boolean checkValue() {
		if (circleNameEt.getText().toString().equals("")) {
			ToastUtils.showInfoToast(getActivity(), "缺少名称");
			return false;
		} else if (MemoryCache.hasDrawDataName(circleNameEt.getText()
				.toString().trim()) && !oldName.equals(circleNameEt.getText().toString().trim())) {
			// 名称重复
			ToastUtils.showInfoToast(getActivity(), "绘制名称重复！");
			return false;
		} else if (circleNumberEditText.getText().toString().equals("")) {
			ToastUtils.showInfoToast(getActivity(), "缺少环数！");
			return false;
		}
		if (RegularUtils.isNumber(circleNumberEditText.getText()
				.toString())) {
			Double number = Double.parseDouble(circleNumberEditText.getText()
					.toString());
			if (number > 0 && number <= 40) {
			} else {
				ToastUtils.showInfoToast(getActivity(), "环数超出范围(输入范围1-40)");
				return false;
			}
		}
		// All eight coordinate fields must be non-empty, whichever mode is visible. A valid typed
		// decimal value passes because its watcher has already filled the DMS fields.
		if (circleLonDegreeEt.getText().toString().equals("")
				|| circleLonMinuteEt.getText().toString().equals("")
				|| circleLonSecondEt.getText().toString().equals("")
				|| circleLaDegreeEt.getText().toString().equals("")
				|| circleLaMinuteEt.getText().toString().equals("")
				|| circleLaSecondEt.getText().toString().equals("")
				|| circleLonLittleEt.getText().toString().equals("")
				|| circleLaLittleEt.getText().toString().equals("")) {
			ToastUtils.showInfoToast(getActivity(), "坐标数据缺失");
			return false;
		}
		return true;
	}

	/**
	 * 更新经纬度
	 * 
	 * @param lalng
	 */
	public void update(LatLng lalng) {
		// Fills both displays from a map point. No host method is called here, only whatever the
		// decimal watchers send while decimal entry is visible.
		circleLonDegreeEt.setText(UserConfigParameter
				.getDegree(lalng.longitude));
		circleLonMinuteEt.setText(UserConfigParameter
				.getMinute(lalng.longitude));
		circleLonSecondEt.setText(UserConfigParameter
				.getSecond(lalng.longitude));

		circleLaDegreeEt.setText(UserConfigParameter.getDegree(lalng.latitude));
		circleLaMinuteEt.setText(UserConfigParameter.getMinute(lalng.latitude));
		circleLaSecondEt.setText(UserConfigParameter.getSecond(lalng.latitude));

		circleLonLittleEt.setText(MathUtil
				.getFormatedDouble(lalng.longitude, 6));
		circleLaLittleEt.setText(MathUtil.getFormatedDouble(lalng.latitude, 6));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Only IDrawCancelOrOkLisener is tested. The other two casts throw ClassCastException
		// unless the activity implements those interfaces too.
		if ((activity instanceof IDrawCancelOrOkLisener)) {
			drawCancelOrOkLisener = (IDrawCancelOrOkLisener) activity;
			collectionValueChangeLisener = (ICollectionValueChangeLisener) activity;
			importPointLisener = (IImportPointLisener) activity;
		} else {
			// On this branch no listener field is assigned.
			throwErr();
		}
	}

	/**
	 * The exception is created and caught at once, so its stack trace is printed and nothing is
	 * thrown to the caller.
	 */
	public void throwErr() {
		try {
			throw new Exception(
					"当前fragement 没有实现IDrawCancelOrOkLisener接口或者ICollectionValueChangeLisener");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onchange(String degree, String minute, String second) {
		// The dialog's parts are joined as degree°minute′second″ and passed to convertToAngle. The
		// result fills the decimal field at six places and goes to the host unformatted. Any
		// currentType other than LON, NON included, is handled as latitude.
		if (currentType == LON) {
			circleLonDegreeEt.setText(degree);
			circleLonMinuteEt.setText(minute);
			circleLonSecondEt.setText(second);
			// If decimal entry is visible, this setText also runs the watcher, which rebuilds the
			// DMS fields from the six-place text and notifies the host a second time.
			circleLonLittleEt.setText(MathUtil.getFormatedDouble(
					UserConfigParameter.convertToAngle(degree + "°" + minute
							+ "′" + second + "″"), 6));
			collectionValueChangeLisener
					.changeDistanceRingLon(UserConfigParameter
							.convertToAngle(degree + "°" + minute + "′" + second
									+ "″")
							+ "");
		} else {
			circleLaDegreeEt.setText(degree);
			circleLaMinuteEt.setText(minute);
			circleLaSecondEt.setText(second);
			circleLaLittleEt.setText(MathUtil.getFormatedDouble(
					UserConfigParameter.convertToAngle(degree + "°" + minute
							+ "′" + second + "″"), 6));
			collectionValueChangeLisener
					.changeDistanceRingLa(UserConfigParameter
							.convertToAngle(degree + "°" + minute + "′" + second
									+ "″")
							+ "");
		}
	}

}
