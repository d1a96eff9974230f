/*
 * Lists the coordinates of a shape, one row per CollectionLaLon, and lets the user edit them in
 * one of two modes chosen by isDegree. In degree mode each row shows latitude and longitude as
 * degree, minute and second text views, and tapping either group calls the IPolygonDegreeLisener
 * with the row position. In decimal mode two EditTexts take the value directly, and each edit is
 * checked as it is typed before the listener receives it. getView builds every row in a fixed
 * order: initview finds the views and sets the mode's visibility, initdata fills the text and
 * initLisener attaches handlers, with the view fields always holding the row built last.
 */
package com.hf.FollowTheInternetFly.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.hf.FollowTheInternetFly.Icommon.IPolygonDegreeLisener;
import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.bean.CollectionLaLon;
import com.hf.FollowTheInternetFly.utils.MathUtil;
import com.hf.FollowTheInternetFly.utils.RegularUtils;
import com.hf.FollowTheInternetFly.utils.ToastUtils;
import com.hf.FollowTheInternetFly.utils.UserConfigParameter;

import java.util.List;

public class CollectionLaLngAdapter extends BaseAdapter {

    private Context context;
    private List<CollectionLaLon> collectionLaLons;
    private TextView polygonLonDegreeEt;
    private TextView polygonLonMinuteEt;
    private TextView polygonLonSecondEt;
    private TextView polygonLaDegreeEt;
    private TextView polygonLaMinuteEt;
    private TextView polygonLaSecondEt;
    private EditText polygonLonLittleEt;
    private EditText polygonLaLittleEt;
    private LinearLayout polygonLonDegreeLayout;
    private LinearLayout polygonLaDegreeLayout;
    private TextView lonTv;
    private TextView laTv;
    /**
     * Must be set through setPolygonDegreeLisener before the user taps a degree group or enters a
     * valid decimal value, because those handlers call it without a null check.
     */
    IPolygonDegreeLisener polygonDegreeLisener;
    /**
     * True shows the degree/minute/second groups and false shows the decimal EditTexts. A change
     * affects only rows built by later getView calls.
     */
    private boolean isDegree = true;

    public CollectionLaLngAdapter(Context context, List<CollectionLaLon> collectionLaLons) {
        this.context = context;
        this.collectionLaLons = collectionLaLons;

    }

    public void setPolygonDegreeLisener(IPolygonDegreeLisener polygonDegreeLisener) {
        this.polygonDegreeLisener = polygonDegreeLisener;
    }

    @Override
    public int getCount() {
        return collectionLaLons.size();
    }

    @Override
    public Object getItem(int position) {
        return collectionLaLons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setDegree(boolean degree) {
        isDegree = degree;
    }

    public boolean isDegree() {
        return isDegree;
    }

    /**
     * A null LatLng adds a row with empty strings, which initdata shows as blank fields. The list
     * is changed in place, and unlike setCollectionLaLons this method triggers no refresh.
     */
    public void addLalng(LatLng latLng) {

        CollectionLaLon collectionLaLon = new CollectionLaLon();
        if (latLng == null) {
            collectionLaLon.setCollectionLatitude("");
            collectionLaLon.setCollectionLongitude("");
        } else {

            collectionLaLon.setCollectionLatitude(latLng.latitude + "");
            collectionLaLon.setCollectionLongitude(latLng.longitude + "");
        }
        collectionLaLons.add(collectionLaLon);
    }

    public void setCollectionLaLons(List<CollectionLaLon> collectionLaLons) {
        this.collectionLaLons = collectionLaLons;
        notifyDataSetChanged();
    }

    public List<CollectionLaLon> getCollectionLaLons() {
        return collectionLaLons;
    }

    public void clear() {
        // This empties the same list object that getCollectionLaLons hands out, so any caller
        // holding that reference sees it empty too.
        collectionLaLons.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is not used: each call inflates a new row, so no TextWatcher from an earlier
        // position is carried over onto this one.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_collection_lalng, parent, false);

        initview(view);

        // initdata runs before initLisener so that its setText calls finish before any TextWatcher
        // is attached, and filling the fields fires no validation or listener callback.
        initdata(position);

        initLisener(position);
        return view;
    }

    private void initLisener(int position) {
        // These local copies pin this row's EditTexts. The fields are overwritten by the next
        // getView call, and each watcher must test the visibility of its own row's field.
        final EditText lonLittleEt = this.polygonLonLittleEt;
        final EditText laLittleEt = this.polygonLaLittleEt;

        polygonLaDegreeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                polygonDegreeLisener.changeLa(position);
            }
        });

        polygonLonDegreeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                polygonDegreeLisener.changeLon(position);
            }
        });

        this.polygonLonLittleEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence str, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence str, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable str) {

                // Validation runs only when the field has text and is shown, which means decimal
                // mode; an empty field or a degree-mode row is left alone.
                if (!str.toString().equals("") && lonLittleEt.getVisibility() == View.VISIBLE) {
                    // A lone "-" is kept as the start of a negative number, while a lone "." is
                    // cleared. Handling these first guarantees the text has at least two
                    // characters when it reaches the substring call below.
                    if (str.toString().equals("-") || str.toString().equals(".")) {
                        if(str.toString().equals(".")){
                            str.clear();
                        }
                    } else {
                        // indexOf finds the first dot, so this branch runs only when that dot is
                        // the last character: "12." takes it, but "1.2." goes to the else branch.
                        // A half-typed value like this is checked but not sent to the listener.
                        if (str.toString().indexOf(".") == str.toString().length() - 1) {
                            // For input such as "-." the character before the dot is "-", and the
                            // dot is deleted.
                            if (str.toString().substring(str.toString().length() - 2, str.toString().length() - 1).equals("-")) {

                                ToastUtils.showInfoToast(context, "经度超出范围");
                                // Deleting inside afterTextChanged makes the watcher run again on
                                // the shorter text: "-." becomes "-", which the lone-minus branch
                                // then accepts.
                                str.delete(str.length() - 1, str.length());
                            } else {

                                if (str.length() > 1) {

                                    // For text like "12." the range check runs on the text with
                                    // its trailing dot, and if it fails the dot is removed.
                                    if (!RegularUtils.isLonRang(str.toString())) {
                                        ToastUtils.showInfoToast(context, "经度超出范围");
                                        str.delete(str.length() - 1, str.length());
                                    }
                                }
                            }
                        } else {

                            // A complete value must pass three checks in order (number format,
                            // longitude range, then the decimal-place check) before
                            // changeLonLittle receives the text and the row position. Any failure
                            // shows a toast and deletes the last character.
                            if (RegularUtils.isNumber(str.toString())) {

                                if (RegularUtils.isLonRang(str.toString())) {

                                    if (RegularUtils.litillePointLessSix(str.toString())) {
                                        polygonDegreeLisener.changeLonLittle(str.toString(), position);
                                    } else {
                                        ToastUtils.showInfoToast(context, "经度小数位数超出");
                                        // This removes the character at the end of the text, which
                                        // is the one just typed when the user types at the end;
                                        // the watcher then runs again on the shortened value.
                                        str.delete(str.length() - 1, str.length());

                                    }

                                } else {

                                    ToastUtils.showInfoToast(context, "经度超出范围");
                                    str.delete(str.length() - 1, str.length());
                                }
                            } else {

                                ToastUtils.showInfoToast(context, "请输入数字");
                                str.delete(str.length() - 1, str.length());
                            }
                        }
                    }
                }
            }
        });

        this.polygonLaLittleEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence str, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence str, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable str) {

                // Follows the same rules as the longitude watcher above, but with the latitude
                // range check, and reports valid values through changeLaLittle.
                if (!str.toString().equals("") && laLittleEt.getVisibility() == View.VISIBLE) {
                    if (str.toString().equals("-") || str.toString().equals(".")) {
                        if(str.toString().equals(".")){
                            str.clear();
                        }
                    } else {
                        if (str.toString().indexOf(".") == str.toString().length() - 1) {
                            if (str.toString().substring(str.toString().length() - 2, str.toString().length() - 1).equals("-")) {

                                ToastUtils.showInfoToast(context, "纬度超出范围");
                                str.delete(str.length() - 1, str.length());
                            } else {

                                if (str.length() > 1) {

                                    if (!RegularUtils.isLaRang(str.toString())) {
                                        ToastUtils.showInfoToast(context, "纬度超出范围");
                                        str.delete(str.length() - 1, str.length());
                                    }
                                }
                            }
                        } else {

                            if (RegularUtils.isNumber(str.toString())) {

                                if (RegularUtils.isLaRang(str.toString())) {

                                    if (RegularUtils.litillePointLessSix(str.toString())) {
                                        polygonDegreeLisener.changeLaLittle(str.toString(), position);
                                    } else {
                                        ToastUtils.showInfoToast(context, "纬度小数位数超出");
                                        str.delete(str.length() - 1, str.length());
                                    }

                                } else {

                                    ToastUtils.showInfoToast(context, "纬度超出范围");
                                    str.delete(str.length() - 1, str.length());
                                }
                            } else {

                                ToastUtils.showInfoToast(context, "请输入数字");
                                str.delete(str.length() - 1, str.length());
                            }
                        }
                    }

                }
            }
        });
    }

    private void initview(View view) {
        polygonLonDegreeEt = view.findViewById(R.id.polygon_draw_lon_degree_et);
        polygonLonMinuteEt = view.findViewById(R.id.polygon_draw_lon_minute_et);
        polygonLonSecondEt = view.findViewById(R.id.polygon_draw_lon_second_et);
        polygonLaDegreeEt = view.findViewById(R.id.polygon_draw_la_degree_et);
        polygonLaMinuteEt = view.findViewById(R.id.polygon_draw_la_minute_et);
        polygonLaSecondEt = view.findViewById(R.id.polygon_draw_la_second_et);
        polygonLonDegreeLayout = view.findViewById(R.id.lon_degree_layout);
        polygonLaDegreeLayout = view.findViewById(R.id.la_degree_layout);
        polygonLonLittleEt = view.findViewById(R.id.polygon_draw_lon_little_et);
        polygonLaLittleEt = view.findViewById(R.id.polygon_draw_la_little_et);
        lonTv = view.findViewById(R.id.lon_tv);
        laTv = view.findViewById(R.id.la_tv);

        // Exactly one input style is visible per row, and the watchers' visibility test relies on
        // the decimal EditTexts being GONE in degree mode.
        if (isDegree) {
            polygonLaDegreeLayout.setVisibility(View.VISIBLE);
            polygonLonDegreeLayout.setVisibility(View.VISIBLE);
            polygonLonLittleEt.setVisibility(View.GONE);
            polygonLaLittleEt.setVisibility(View.GONE);
        } else {
            polygonLaDegreeLayout.setVisibility(View.GONE);
            polygonLonDegreeLayout.setVisibility(View.GONE);
            polygonLonLittleEt.setVisibility(View.VISIBLE);
            polygonLaLittleEt.setVisibility(View.VISIBLE);
        }
    }


    private void initdata(int position) {

        CollectionLaLon collectionLaLon = collectionLaLons.get(position);

        String lon = collectionLaLon.getCollectionLongitude();
        String la = collectionLaLon.getCollectionLatitude();

        // Empty strings, such as those from addLalng(null), leave every field blank; any other
        // text must parse as a double, or parseDouble throws.
        if (!TextUtils.isEmpty(la)) {
            double lad = Double.parseDouble(la);
            polygonLaDegreeEt.setText(UserConfigParameter.getDegree(lad));
            polygonLaMinuteEt.setText(UserConfigParameter.getMinute(lad));
            polygonLaSecondEt.setText(UserConfigParameter.getSecond(lad));
            // The same double fills both the degree/minute/second views and the decimal EditText,
            // so a row shows the same point in either mode. The decimal text comes from MathUtil
            // with 6 as the second argument.
            polygonLaLittleEt.setText(MathUtil.getFormatedDouble(lad,6));
        } else {
            polygonLaDegreeEt.setText("");
            polygonLaMinuteEt.setText("");
            polygonLaSecondEt.setText("");
            polygonLaLittleEt.setText("");
        }

        if (!TextUtils.isEmpty(lon)) {

            double lond = Double.parseDouble(lon);
            polygonLonDegreeEt.setText(UserConfigParameter.getDegree(lond));
            polygonLonMinuteEt.setText(UserConfigParameter.getMinute(lond));
            polygonLonSecondEt.setText(UserConfigParameter.getSecond(lond));
            polygonLonLittleEt.setText(MathUtil.getFormatedDouble(lond,6));
        } else {
            polygonLonDegreeEt.setText("");
            polygonLonMinuteEt.setText("");
            polygonLonSecondEt.setText("");
            polygonLonLittleEt.setText("");
        }
        // Labels are 1-based, so the row at position 0 reads "经度1:" and "纬度1:".
        lonTv.setText("经度" + (position + 1) + ":");
        laTv.setText("纬度" + (position + 1) + ":");
    }
}
