/*
 * Holds a place's name and its full address, and is Serializable so it can be put into an Intent
 * or Bundle.
 */
package com.galnonix.ui.bean;

import java.io.Serializable;

/**
 * 地址：名称和详细地址
 */
public class AddressBean implements Serializable {
    public String name;
    public String address;
}
