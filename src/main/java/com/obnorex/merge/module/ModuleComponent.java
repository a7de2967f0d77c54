/*
 * Plain data for one component of a recommend module, with module, display, APK, package and
 * priority fields; no behaviour.
 */
package com.obnorex.merge.module;

/**
 * 推荐模块的组件
 */
public class ModuleComponent {
    public int moduleId;
    public String moduleName;
    public int id;
    public String name;
    public String icon;
    public int type;
    public String apkPath;
    public String apkMd5;
    public String path;
    public String packageName;
    public int priority;
    public String param;
}
