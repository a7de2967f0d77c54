/*
 * Rebuilds the reporter's module component list from the moduleList array of a successful reply.
 * Each module adds one ModuleComponent per entry in its component array, tagged with the module's
 * id and name. The component type decides which path field is filled. Unlike the other parsers
 * here, msg is not read, and JSON errors are swallowed without logging.
 */
package com.obnorex.merge.http.action;

import android.text.TextUtils;

import com.obnorex.merge.manager.AdEventReporter;
import com.obnorex.merge.module.ModuleComponent;
import com.obnorex.merge.util.LogInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ModuleListResponse extends BaseResponse {

    @Override
    public final void parse(String params) {
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject rootJson = new JSONObject(params);

                //公共字段解析
                this.actionId = rootJson.optInt("actionId");
                this.code = rootJson.optInt("code");

                if (this.code == 200) {
                    //业务字段解析
                    JSONObject bizJson = rootJson.optJSONObject("biz");
                    if (null != bizJson) {
                        JSONArray moduleArray = bizJson.optJSONArray("moduleList");
                        // The list is cleared only when moduleList exists. A reply without it
                        // keeps the earlier components, while an empty array leaves none.
                        if (moduleArray != null) {
                            AdEventReporter.getInstance().moduleComponents.clear();

                            for (int i = 0; i < moduleArray.length(); i++) {
                                // A non-object entry throws and ends the parse; components added
                                // before it are kept.
                                JSONObject moduleJson = moduleArray.getJSONObject(i);

                                int moduleId = moduleJson.optInt("id");
                                String moduleName = moduleJson.optString("moduleName");

                                JSONArray componentArray = moduleJson.optJSONArray("component");
                                if (componentArray != null) {
                                    // For example, a module with id 5 and three components adds
                                    // three entries, each with moduleId 5, and a module with no
                                    // component array adds none.
                                    for (int j = 0; j < componentArray.length(); j++) {
                                        ModuleComponent moduleComponent = new ModuleComponent();
                                        moduleComponent.moduleName = moduleName;
                                        moduleComponent.moduleId = moduleId;

                                        JSONObject componentJson = componentArray.getJSONObject(j);

                                        moduleComponent.id = componentJson.optInt("id");
                                        moduleComponent.name = componentJson.optString("name");
                                        moduleComponent.icon = componentJson.optString("icon");
                                        moduleComponent.type = componentJson.optInt("type");
                                        // Type 200 fills apkPath and apkMd5, and types 300 and 400
                                        // fill path. Any other type leaves both path fields unset
                                        // even when the JSON has a path.
                                        if (moduleComponent.type == 200) {
                                            moduleComponent.apkPath = componentJson.optString("path");
                                            moduleComponent.apkMd5 = componentJson.optString("apkMd5");
                                        } else if (moduleComponent.type == 300 || moduleComponent.type == 400){
                                            moduleComponent.path = componentJson.optString("path");
                                        }
                                        moduleComponent.packageName = componentJson.optString("pkg");
                                        moduleComponent.priority = componentJson.optInt("priority");
                                        moduleComponent.param = componentJson.optString("param");

                                        LogInfo.info("add source:" + moduleComponent);
                                        // Components are appended in response order; nothing here
                                        // sorts them by priority.
                                        AdEventReporter.getInstance().moduleComponents.add(moduleComponent);
                                    }
                                }
                            }
                        }
                    }
                }

            } catch (JSONException e) {
            }
        }
    }
}
