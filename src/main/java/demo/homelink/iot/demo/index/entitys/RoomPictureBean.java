package demo.homelink.iot.demo.index.entitys;

import java.util.List;

/**
 * One kind of default room background and the picture URLs of that kind.
 */
public class RoomPictureBean {

    private String type;
    private List<String> urlList;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getUrlList() {
        return urlList;
    }

    public void setUrlList(List<String> urlList) {
        this.urlList = urlList;
    }
}
