/*
 * Holds one scene parsed from JSON in either of two shapes and sends recall or delete commands for
 * it by id through Messenger. Each command call takes the gateway as an argument; the constructor
 * never sets the stored gatewayId field, and these commands do not read it.
 */
package com.dalvolix.intelligent.local.model;

import com.dalvolix.intelligent.local.connection.Messenger;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Scene implements Serializable {
    private static final long serialVersionUID = 4409896683425161216L;
    private String webId;
    private String groupWebId;
    private String name;
    private int id;
    private int iconIv;
    private int groupId;
    private String gatewayId;

    public Scene(JSONObject object, boolean isWeb) {
        try {
            // isWeb picks the key set: web objects carry uid, guid, gid, sid and name, local ones
            // id, gid and name; icon is optional in both and otherwise stays 0.
            if (isWeb) {
                setWebId(object.getString("uid"));
                setGroupWebId(object.getString("guid"));
                setGroupId(object.getInt("gid"));
                setId(object.getInt("sid"));
                setName(object.getString("name"));
                if (object.has("icon")) {
                    setIconIv(object.getInt("icon"));
                }
            } else {
                setId(object.getInt("id"));
                setGroupId(object.getInt("gid"));
                if (object.has("icon"))setIconIv(object.getInt("icon"));
                setName(object.getString("name"));
            }
        } catch (Exception e) {
            // Parsing stops at the first missing or mistyped key and keeps what was already set: a
            // local object without gid keeps its id but leaves groupId 0 and name null.
            e.printStackTrace();
        }
    }

    public void active(String gatewayId) throws JSONException {
        // Uses the numeric id, which is sid for web objects and id for local ones; JSONException
        // is declared and passed to the caller rather than caught.
        Messenger.sendRemoteMessage(CommandProducer.recallScene(id), gatewayId);
    }

    public void delete(String gatewayId) throws JSONException {
        Messenger.sendRemoteMessage(CommandProducer.deleteScene(id), gatewayId);
    }


    public static void list(String gatewayId) {

    }

    public String getGroupWebId() {
        return groupWebId;
    }

    public void setGroupWebId(String groupWebId) {
        this.groupWebId = groupWebId;
    }

    public String getWebId() {
        return webId;
    }

    public void setWebId(String webId) {
        this.webId = webId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getIconIv() {
        return iconIv;
    }

    public void setIconIv(int iconIv) {
        this.iconIv = iconIv;
    }

    public void setId(int id) {
        this.id = id;
    }


    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGatewayId() {
        return gatewayId;
    }

    public void setGatewayId(String gatewayId) {
        this.gatewayId = gatewayId;
    }
}
