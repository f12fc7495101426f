/*
 * Keeps the app-wide list of gateways as a lazily created singleton and notifies observers with
 * the whole list after each change. Gateways can be looked up by web id, by ZigBee MAC or by the
 * selected flag, and setSelected leaves exactly one gateway selected. Notifications it receives as
 * an observer are passed on unchanged.
 */
package com.dalvolix.intelligent.local.model;

import com.dalvolix.intelligent.local.observer.SzObservable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class GatewayListModel extends SzObservable implements Observer {
    private List<Gateway> gatewayList;

    private GatewayListModel() {
        gatewayList = new ArrayList<Gateway>();
    }

    public List<Gateway> getGatewayList() {
        return gatewayList;
    }

    public static GatewayListModel getInstance() {
        return Holder.instance;
    }


    public int getCount() {
        return gatewayList.size();
    }

    public void setGatewayList(List<Gateway> list) {
        gatewayList.clear();
        if (list != null) {
            gatewayList.addAll(list);
        }
        notifyObs(gatewayList);
    }

    @Deprecated
    public void removeAll() {
        gatewayList.clear();
        notifyObs(gatewayList);
    }

    public Gateway get(int at) {
        // Only the upper bound is checked, so at must be non-negative.
        if (at < getCount()) {
            return gatewayList.get(at);
        }
        return null;
    }

    public void remove(Gateway gateway) {
        // gateway must be non-null. Matching is by ZigBee MAC, not by equals.
        remove(gateway.getZigbeeMac());
    }

    public void remove(String zigbeeId) {
        if (zigbeeId != null) {
            Iterator<Gateway> iterator = gatewayList.iterator();
            // Every gateway with this MAC is removed, and observers are notified once per removal.
            while (iterator.hasNext()) {
                if (zigbeeId.equals(iterator.next().getZigbeeMac())) {
                    iterator.remove();
                    notifyObs(gatewayList);
                }
            }
        }
    }

    public void remove(int at) {
        if (at >= 0 && at < getCount()) {
            gatewayList.remove(at);
            notifyObs(gatewayList);
        }
    }

    public Gateway getByWebId(String webId) {
        if (webId != null) {
            for (Gateway gateway : gatewayList) {
                if (webId.equals(gateway.getId())) {
                    return gateway;
                }
            }
        }
        return null;
    }

    public Gateway getByZigBeeMac(String zigBeeMac) {
        if (zigBeeMac != null) {
            for (Gateway gateway : gatewayList) {
                if (zigBeeMac.equals(gateway.getZigbeeMac())) {
                    return gateway;
                }
            }
        }
        return null;
    }

    public Gateway getSelected() {
        for (Gateway gateway : gatewayList) {
            if (gateway.isSelected()) {
                return gateway;
            }
        }
        return null;
    }

    public void setSelected(int index) {
        // index must be non-negative. All gateways are cleared first, so exactly one ends up
        // selected.
        if (index < gatewayList.size()) {
            for (int i = 0; i < gatewayList.size(); ++i) {
                if (gatewayList.get(i).isSelected()) {
                    gatewayList.get(i).setSelected(false);
                }
            }
            gatewayList.get(index).setSelected(true);
            notifyObs(gatewayList);
        }
    }

    public void clear() {
        gatewayList.clear();
        notifyObs(gatewayList);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Relays whatever data an observed object sends on to this model's own observers.
        notifyObs(data);
    }

    /**
     * 对象初始化要先加载holder
     * Holder类只有在getInstance中才会被加载
     * 线程是安全的，不会造成资源浪费
     */
    private static final class Holder {
        /**
         * Built when Holder is first loaded, which happens only on the first getInstance call. JVM
         * class initialization makes that creation happen once across threads.
         */
        private static final GatewayListModel instance = new GatewayListModel();
    }
}
