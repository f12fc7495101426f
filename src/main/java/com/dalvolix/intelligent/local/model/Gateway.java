/*
 * Represents one gateway: its network addresses and port, a user-set name, a web id, a selected
 * flag, and three list models for devices, scenes and strategies. Most list operations delegate to
 * those models. The setters that add or replace content also post refresh messages through
 * Messenger to screens named by class. The constructor registers the gateway as an observer of all
 * three models. Equality depends only on the network identity fields.
 */
package com.dalvolix.intelligent.local.model;

import com.dalvolix.intelligent.local.HomeActivity;
import com.dalvolix.intelligent.local.OneSwitchActivity;
import com.dalvolix.intelligent.local.ThreeSwitchesActivity;
import com.dalvolix.intelligent.local.TwoSwitchActivity;
import com.dalvolix.intelligent.local.connection.Messenger;
import com.dalvolix.intelligent.local.fragment.HomePageFragment;
import com.dalvolix.intelligent.local.fragment.PickupFragment;
import com.dalvolix.intelligent.local.fragment.RoomFragment;
import com.dalvolix.intelligent.local.fragment.SecurityFragment;
import com.dalvolix.intelligent.local.observer.SzObservable;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;
import java.util.Observable;
import java.util.Observer;

/**
 * 网关（中控）
 *
 */
public class Gateway extends SzObservable implements Serializable, Observer {
    private String webId;
    private String name;
    private String ethernetMac;
    private String ethernetIp;
    private String wifiIp;
    private String wifiMac;
    private String zigbeeMac;
    private boolean selected;
    private int port;
    /**
     * The three models are created in the constructor and never reassigned in this class, so the
     * observer registrations made there stay attached.
     */
    private DeviceListModel deviceListModel;
    private SceneListModel sceneListModel;
    private StrategyListModel strategyListModel;

    public Gateway(String zigbeeMac) {
        this.zigbeeMac = zigbeeMac;
        // name is always null at this point, so every new gateway starts with the fixed default
        // label until setName is called.
        name = name == null ? "星河智能中控" : name;
        deviceListModel = new DeviceListModel();
        sceneListModel = new SceneListModel();
        strategyListModel = new StrategyListModel();
        deviceListModel.addObserver(this);
        sceneListModel.addObserver(this);
        strategyListModel.addObserver(this);
    }

    public List<Scene> getSceneList() {
        return sceneListModel.getSceneList();
    }

    public void setSceneList(List<Scene> list) {
        sceneListModel.setSceneList(list);
    }

    public int strategySize() {
        return strategyListModel.size();
    }

    public void addStretegy(Strategy strategy) {
        strategyListModel.add(strategy);
    }

    public boolean updateStrategy(Strategy strategy) {
        return strategyListModel.update(strategy);
    }

    public Strategy getStrategy(int at) {
        return strategyListModel.get(at);
    }

    public List<Strategy> getStrategyList() {
        return strategyListModel.getStrategyList();
    }

    public void setStrategyList(List<Strategy> list) {
        // The list is replaced before the message is sent, so a handler that reads the strategies
        // sees the new ones.
        strategyListModel.setStrategyList(list);
        // 通知界面刷新
        Messenger.sendEmptyMessage(SecurityFragment.class.getName(), SecurityFragment.REFRESH_STRATEGY);
    }

    public boolean removeStrategy(Strategy strategy) {
        return strategyListModel.remove(strategy);
    }

    public boolean removeStrategy(int at) {
        return strategyListModel.remove(at);
    }

    public void clearStrategyList() {
        strategyListModel.clear();
    }

    public int deviceSize() {
        return deviceListModel.size();
    }

    public int onlineDeviceSize() {
        return deviceListModel.onlineSize();
    }

    public int offlineDeviceSize() {
        return deviceListModel.offlineSize();
    }

    public void addDevice(Device device) {
        // The device is stored or merged first. Then the home screen gets an empty message with
        // code 10, and each switch screen gets a refresh carrying the device, whether it was new
        // or merged.
        deviceListModel.add(device);
        Messenger.sendEmptyMessage(HomeActivity.class.getName(), 10);
        Messenger.sendMessage(ThreeSwitchesActivity.class.getName(), ThreeSwitchesActivity.REFRESH_DEVICE, device);
        Messenger.sendMessage(TwoSwitchActivity.class.getName(), TwoSwitchActivity.REFRESH_DEVICE, device);
        Messenger.sendMessage(OneSwitchActivity.class.getName(), OneSwitchActivity.REFRESH_DEVICE, device);
    }

    public boolean updateDevice(Device device) {
        return deviceListModel.update(device);
    }

    public Device getDevice(int at) {
        return deviceListModel.get(at);
    }

    public Device getDeviceById(String id) {
        return deviceListModel.getDeviceById(id);
    }

    public boolean removeDevice(Device device) {
        return deviceListModel.remove(device);
    }

    public boolean removeDevice(String id) {
        return deviceListModel.remove(id);
    }

    public List<Device> getDeviceList() {
        return deviceListModel.getDeviceList();
    }

    public List<AbsDevice> getDeviceUnitList() {
        return deviceListModel.getDeviceUnitList();
    }

    public void clearDeviceList() {
        deviceListModel.clear();
    }

    public void setDeviceList(List<Device> list) {
        // After the device list is replaced, the home page, room and pickup fragments are each
        // told to reload.
        deviceListModel.setDeviceList(list);
        // 通知主页刷新
        Messenger.sendEmptyMessage(HomePageFragment.class.getName(), HomePageFragment.REFRESH_DEVICE);
        Messenger.sendEmptyMessage(RoomFragment.class.getName(), RoomFragment.GET_DEVICE);
        Messenger.sendEmptyMessage(PickupFragment.class.getName(), PickupFragment.REFRESH_DEVICE);
    }

    public String getName() {
        return name;
    }

    /**
     * 给网关设置一个名字.
     *
     * @param name 用户设定的名字
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * The id is webId, not the ZigBee MAC that GatewayListModel uses for removal.
     */
    public String getId() {
        return webId;
    }

    public void setId(String id) {
        this.webId = id;
    }

    public String getEthernetMac() {
        return ethernetMac;
    }

    public void setEthernetMac(String ethernetMac) {
        this.ethernetMac = ethernetMac;
    }

    public String getEthernetIp() {
        return ethernetIp;
    }

    public void setEthernetIp(String ethernetIp) {
        this.ethernetIp = ethernetIp;
    }

    public String getWifiIp() {
        return wifiIp;
    }

    public String getHostIp() {
        // Ethernet is preferred: if both addresses are set, the ethernet one is returned; with
        // only wifi set, wifi is returned; with neither, an empty string is returned rather than
        // null.
        if (ethernetIp == null && wifiIp == null) {
            return "";
        }
        return ethernetIp != null ? ethernetIp : wifiIp;
    }

    public boolean hasTwoIp() {
        // True only when both the ethernet and the wifi address are set.
        return ethernetIp != null && wifiIp != null;
    }

    public void setWifiIp(String wifiIp) {
        this.wifiIp = wifiIp;
    }

    public String getWifiMac() {
        return wifiMac;
    }

    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getZigbeeMac() {
        return zigbeeMac;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public void update(Observable observable, Object data) {

    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Gateway) {
            Gateway other = (Gateway) o;
            // Two gateways are equal when both IPs, the ethernet, wifi and ZigBee MACs, and the
            // port all match. Web id, name and the selected flag are ignored, and a null field
            // matches only null.
            return Objects.equals(other.getEthernetIp(), ethernetIp)
                    && Objects.equals(other.getEthernetMac(), ethernetMac)
                    && Objects.equals(other.getWifiIp(), wifiIp)
                    && Objects.equals(other.getWifiMac(), wifiMac)
                    && Objects.equals(other.getZigbeeMac(), zigbeeMac)
                    && other.getPort() == port;
        }
        return false;
    }

}
