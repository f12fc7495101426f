/*
 * Process-wide cache of cloud enrollee device models, built on DiscoverChainList and reached
 * through getInstance. updateCache appends models, clearCache empties the list, and
 * findEnrolleeModel looks a model up by its enrollee product key and device name.
 */
package com.aliyun.alink.business.devicecenter;

import android.text.TextUtils;

import com.aliyun.alink.business.devicecenter.discover.CloudEnrolleeDeviceModel;
import com.aliyun.alink.linksdk.tools.ALog;

import java.util.List;

public class EnrolleeDeviceCache extends DiscoverChainList<CloudEnrolleeDeviceModel> {
    /**
     * The holder class is initialised on the first call, so the JVM creates the instance lazily
     * and only once.
     */
    public static EnrolleeDeviceCache getInstance() {
        return EnrolleeDeviceCache.SingletonHolder.instance;
    }

    public void updateCache(List<CloudEnrolleeDeviceModel> enrolleeDeviceList) {
        ALog.d("EnrolleeDeviceCache", "updateCache");
        // A null or empty list leaves the cache unchanged; otherwise entries go through add in
        // list order.
        if (enrolleeDeviceList != null && enrolleeDeviceList.size() >= 1) {
            for (int i = 0; i < enrolleeDeviceList.size(); ++i) {
                this.add(enrolleeDeviceList.get(i));
            }
        }
    }

    public void clearCache() {
        ALog.d("EnrolleeDeviceCache", "clearCache");
        this.clear();
    }

    public CloudEnrolleeDeviceModel findEnrolleeModel(String enrolleeProductKey, String enrolleeDeviceName) {
        if (this.items != null && this.items.size() >= 1) {
            // Both keys must be non-empty, so the both-empty branch of isEqualOrBothEmpty below
            // never applies and matching is plain equality.
            if (TextUtils.isEmpty(enrolleeProductKey) || TextUtils.isEmpty(enrolleeDeviceName)) {
                return null;
            }

            for (int i = 0; i < this.size(); ++i) {
                CloudEnrolleeDeviceModel enrolleeDeviceModel = this.get(i);
                // Models without a registration product key or device name are skipped; the first
                // remaining model whose enrollee keys match is returned.
                if (enrolleeDeviceModel != null && !TextUtils.isEmpty(enrolleeDeviceModel.regProductKey) && !TextUtils.isEmpty(enrolleeDeviceModel.regDeviceName)
                        && StringUtils.isEqualOrBothEmpty(enrolleeProductKey, enrolleeDeviceModel.enrolleeProductKey)
                        && StringUtils.isEqualOrBothEmpty(enrolleeDeviceName, enrolleeDeviceModel.enrolleeDeviceName)) {
                    return enrolleeDeviceModel;
                }
            }
            return null;
        }
        return null;
    }

    static class SingletonHolder {
        private static final EnrolleeDeviceCache instance = new EnrolleeDeviceCache();
    }
}
