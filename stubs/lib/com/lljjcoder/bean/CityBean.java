// Stand-in for CityPicker (com.lljjcoder.bean.CityBean): a picked city, by name.
package com.lljjcoder.bean;

public class CityBean {
    private final String name;

    public CityBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
