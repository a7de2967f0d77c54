/*
 * Configuration of one ad position: its name, lists of unit types, suppliers and suppliersPercent
 * values, and integer settings. It only holds data.
 */
package com.obnorex.merge.bean;

import java.util.ArrayList;

/**
 * 广告位
 */
public class PositionItem {
    public String name;
    public ArrayList<String> unitTypes = new ArrayList<String>();
    public ArrayList<String> suppliers = new ArrayList<String>();
    public ArrayList<String> suppliersPercent = new ArrayList<String>();
    public int showModel;
    public int delayTime;
    public int dayLimit;
    public int invlLimit;
    public int rate;
    public int style;
    public String params;
}
