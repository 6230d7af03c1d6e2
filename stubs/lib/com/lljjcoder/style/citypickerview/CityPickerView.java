// Stand-in for CityPicker (com.lljjcoder.style.citypickerview.CityPickerView): showCityPicker() opens an AlertDialog
// with three NumberPickers (province, city, district) over a small built-in list of places; 确定 hands the picked
// three to the listener's onSelected, 取消 or back calls onCancel.
package com.lljjcoder.style.citypickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CityPickerView {
    /** province/city/districts */
    private static final String[] PLACES = {
            "北京市/北京市/东城区,西城区,朝阳区,海淀区",
            "上海市/上海市/黄浦区,徐汇区,浦东新区",
            "浙江省/杭州市/上城区,西湖区,余杭区",
            "浙江省/湖州市/吴兴区,南浔区,安吉县",
            "福建省/福州市/鼓楼区,台江区,仓山区",
            "福建省/南平市/延平区,建瓯市,顺昌县",
            "江西省/南昌市/东湖区,西湖区,青山湖区",
            "广东省/广州市/越秀区,海珠区,天河区",
            "广东省/深圳市/罗湖区,福田区,南山区",
    };

    private final Map<String, Map<String, String[]>> places = new LinkedHashMap<>();
    private Context context;
    private CityConfig config = new CityConfig.Builder().build();
    private OnCityItemClickListener listener;

    /**
     * Nine rows become six provinces; a province's later row adds a city to it, so 浙江省 holds 杭州市
     * then 湖州市. The library's init(Context) loads nationwide data from a bundled file.
     */
    public CityPickerView() {
        for (String place : PLACES) {
            String[] parts = place.split("/");
            Map<String, String[]> cities = places.get(parts[0]);
            if (cities == null) {
                cities = new LinkedHashMap<>();
                places.put(parts[0], cities);
            }
            cities.put(parts[1], parts[2].split(","));
        }
    }

    public void init(Context context) {
        this.context = context;
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    private static void setValues(NumberPicker picker, List<String> values, boolean cyclic) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.size() - 1);
        picker.setDisplayedValues(values.toArray(new String[0]));
        picker.setValue(0);
        picker.setWrapSelectorWheel(cyclic);
    }

    private NumberPicker newPicker(LinearLayout row) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        row.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    public void showCityPicker() {
        List<String> provinces = new ArrayList<>(places.keySet());
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        NumberPicker provincePicker = newPicker(row);
        NumberPicker cityPicker = newPicker(row);
        NumberPicker districtPicker = newPicker(row);

        Runnable showDistricts = () -> {
            String province = provinces.get(provincePicker.getValue());
            String city = cityPicker.getDisplayedValues()[cityPicker.getValue()];
            setValues(districtPicker, Arrays.asList(places.get(province).get(city)), config.isDistrictCyclic());
        };
        Runnable showCities = () -> {
            String province = provinces.get(provincePicker.getValue());
            setValues(cityPicker, new ArrayList<>(places.get(province).keySet()), config.isCityCyclic());
            showDistricts.run();
        };
        setValues(provincePicker, provinces, config.isProvinceCyclic());
        showCities.run();
        provincePicker.setOnValueChangedListener((p, oldValue, newValue) -> showCities.run());
        cityPicker.setOnValueChangedListener((p, oldValue, newValue) -> showDistricts.run());

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(row)
                .setNegativeButton("取消", (d, which) -> d.cancel())
                .setPositiveButton("确定", (d, which) -> {
                    if (listener != null) {
                        listener.onSelected(
                                new ProvinceBean(provinces.get(provincePicker.getValue())),
                                new CityBean(cityPicker.getDisplayedValues()[cityPicker.getValue()]),
                                new DistrictBean(districtPicker.getDisplayedValues()[districtPicker.getValue()]));
                    }
                })
                .setOnCancelListener(d -> {
                    if (listener != null) {
                        listener.onCancel();
                    }
                });
        if (!TextUtils.isEmpty(config.getTitle())) {
            builder.setTitle(config.getTitle());
        }
        AlertDialog dialog = builder.show();
        if (!config.isShowBackground() && dialog.getWindow() != null) {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        if (config.getConfirmTextColor() != null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor(config.getConfirmTextColor()));
        }
        if (config.getCancelTextColor() != null) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor(config.getCancelTextColor()));
        }
    }
}
