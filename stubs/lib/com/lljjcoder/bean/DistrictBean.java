// Stand-in for CityPicker (com.lljjcoder.bean.DistrictBean): a picked district (county), by name.
package com.lljjcoder.bean;

public class DistrictBean {
    private final String name;

    public DistrictBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
