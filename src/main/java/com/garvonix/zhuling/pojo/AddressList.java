package com.garvonix.zhuling.pojo;

/**
 * 收货地址. Java on purpose: callers read both the public fields (data.recevier, isDefault == 1)
 * and the getters (getRecevier(), isDefault()). isDefault is 1 for the default address.
 */
public class AddressList {
    public int id;
    public String recevier;
    public String phone;
    public String address;
    public String province;
    public String city;
    public String area;
    public int isDefault;

    public int getId() {
        return id;
    }

    public String getRecevier() {
        return recevier;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public int isDefault() {
        return isDefault;
    }
}
