/*
 * Groups the units that share one device id into a single device, keeps them ordered by endpoint
 * id, and reads most of the device's identity and display data from the first unit. When the list
 * is empty, each getter falls back to a fixed default, such as an empty id, -1 or a generic
 * resource. delete sends a removal request for the whole device through Messenger to the first
 * unit's gateway.
 */
package com.dalvolix.intelligent.local.model;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.local.connection.Messenger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Device implements Serializable {
    private static final long serialVersionUID = 5700715040520011731L;
    private List<AbsDevice> units;

    public Device() {
        init();
    }


    /**
     * Does nothing for a device with no units. Otherwise the JSON carries the device id and is
     * addressed to the gateway id of the lowest-endpoint unit.
     */
    public void delete() throws JSONException {
        if (unitSize() > 0) {
            JSONObject object = new JSONObject();
            object.put("code", 1003);
            object.put("id", getId());
            object.put("serial", 1);
            String gateway = getUnit(0).getGatewayId();
            Messenger.sendRemoteMessage(object.toString(), gateway);
        }
    }

    private void init() {
        units = new ArrayList<AbsDevice>();
    }


    public int getDrawableResId() {
        if (unitSize() > 0) {
            return units.get(0).getDrawableResId();
        }
        return R.drawable.ic_nader_launcher;
    }

    public boolean isOnline() {
        return unitSize() > 0 && getUnit(0).isOnline();
    }

    public int getProfileId() {
        if (unitSize() > 0) {
            return getUnit(0).getProfileId();
        }
        return -1;
    }

    public void setName(String name) {
        if (unitSize() > 0) {
            getUnit(0).setName(name);
        }
    }

    public String getName() {
        return unitSize() > 0 ? getUnit(0).getName() : "No Endpoint";
    }

    public List<AbsDevice> getUnits() {
        return units;
    }


    public int unitSize() {
        return units.size();
    }

    public void addUnit(AbsDevice unit) {
        units.add(unit);
        // Re-sorting after each add keeps unit 0 as the unit with the smallest endpoint id, and
        // every first-unit getter relies on that.
        sort();
    }

    public void replaceUnit(int at, AbsDevice unit) {
        // Only indexes 1 to size-1 are replaced. Index 0 and out-of-range indexes leave the list
        // unchanged, and no re-sort is done.
        if (at > 0 && at < units.size()) {
            units.set(at, unit);
        }
    }

    public AbsDevice getUnit(int at) {
        return at < 0 || at >= units.size() ? null : units.get(at);
    }

    public String getId() {
        return unitSize() > 0 ? getUnit(0).getId() : "";
    }


    public String getSwid() {
        return unitSize() > 0 ? getUnit(0).getSwid() : "";
    }


    public int getEndpointId() {
        return unitSize() > 0 ? getUnit(0).getEndpointId() : -1;
    }


    public String getUpdateTime() {
        return unitSize() > 0 ? getUnit(0).getStringUpdateTime() : "";
    }

    public int getDevTypeResId() {
        return unitSize() > 0 ? getUnit(0).getDevTypeResId() : R.string.unknown_device;
    }

    // Selection sort of the units by endpoint id
    private void sort() {
        // Example: endpoint ids 3,1,2 become 1,3,2 after i=0 and 1,2,3 after i=1. Units with equal
        // endpoint ids may change their relative order.
        if (units.size() > 1) {
            int size = units.size();
            for (int i = 0; i < size; ++i) {
                int min = i;
                for (int j = i + 1; j < size; ++j) {
                    if (units.get(min).getEndpointId() > units.get(j).getEndpointId()) {
                        min = j;
                    }
                }
                AbsDevice temp = units.get(min);
                units.set(min, units.get(i));
                units.set(i, temp);
            }
        }
    }

    @Override
    public String toString() {
        return "Device{" +
                "units=" + units +
                '}';
    }
}
