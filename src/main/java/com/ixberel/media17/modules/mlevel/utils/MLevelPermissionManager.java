/*
 * Process-wide lookup from a permission name to the member level it requires. The single instance
 * reads the permission map from the device setting when it is built. If that map is null, each
 * lookup fetches it again until one arrives. getPermissionLevel returns the level of the first
 * permission whose name matches, or 0 when the name is empty, the map is empty or nothing matches.
 */
package com.ixberel.media17.modules.mlevel.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ixberel.media17.modules.mlevel.model.MLevelPermission;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.utils.ArrayUtils;

import java.util.List;
import java.util.Map;

public class MLevelPermissionManager {

	private volatile static MLevelPermissionManager instance;
	private Map<String, List<MLevelPermission>> permissionMap;

	private MLevelPermissionManager() {
		permissionMap = Setting.getDeviceSetting().getMLevelPermissionMap();
	}

	public static MLevelPermissionManager getInstance() {
		// Double-checked locking: volatile on instance keeps other threads from seeing a
		// half-built manager.
		if (instance == null) {
			synchronized (MLevelPermissionManager.class) {
				if (instance == null) {
					instance = new MLevelPermissionManager();
				}
			}
		}
		return instance;
	}

	public int getPermissionLevel(@MLevelFeatureType @NonNull String permissionName) {
		if (TextUtils.isEmpty(permissionName)) {
			return 0;
		}
		if (permissionMap == null) {
			permissionMap = Setting.getDeviceSetting().getMLevelPermissionMap();
		}
		if (permissionMap == null || permissionMap.size() <= 0) {
			return 0;
		}
		// If one name appears under several keys, the map's iteration order decides which level is
		// returned.
		for (Map.Entry<String, List<MLevelPermission>> levelPermissionEntry : permissionMap.entrySet()) {
			List<MLevelPermission> permissionList = levelPermissionEntry.getValue();
			if (ArrayUtils.isCollectionEmpty(permissionList)) {
				continue;
			}
			for (MLevelPermission permission : permissionList) {
				if (permissionName.equals(permission.getName())) {
					return permission.getLevel();
				}
			}
		}
		return 0;
	}

	@interface MLevelFeatureType {

	}
}
