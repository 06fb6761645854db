/*
 * Request body whose factory methods each fill one kind of content and set type to its code: 13
 * for an image, 12 for images with a title, 16 for a url, 14 for a phone area, and 18 for items.
 * withId takes any type the caller supplies.
 */
package app.model;

import com.pelvefen.masti.model.phonecodesearch.PhoneAreaData;
import com.prilelor.apisdk.beans.upload.Image;

import java.util.List;

public class RequestPayload {

    //通用参数
    public int version = 2;
    public String description = "";

    public long type;
    public Image image;
    public PhoneAreaData phoneArea;

    /**
     * Raw List; the caller decides what the elements are.
     */
    public List images;
    public String title;

    public List items;
    public String url;

    /**
     * Sets only type; all other fields keep their defaults, so version stays 2 and description
     * stays empty.
     */
    public static RequestPayload withId(long id) {
        RequestPayload param = new RequestPayload();
        param.type = id;
        return param;
    }

    public static RequestPayload withImage(Image image) {
        RequestPayload param = new RequestPayload();
        param.image = image;
        param.type = 13L;
        return param;
    }

    public static RequestPayload withImagesAndTitle(List images, String title) {
        RequestPayload param = new RequestPayload();
        param.images = images;
        param.title = title;
        param.type = 12L;
        return param;
    }

    public static RequestPayload withUrl(String url) {
        RequestPayload param = new RequestPayload();
        param.url = url;
        param.type = 16L;
        return param;
    }

    //查询地区号
    public static RequestPayload withPhoneArea(PhoneAreaData phoneArea) {
        RequestPayload param = new RequestPayload();
        param.phoneArea = phoneArea;
        param.type = 14L;
        return param;
    }

    public static RequestPayload withItems(List items) {
        RequestPayload param = new RequestPayload();
        param.items = items;
        param.type = 18L;
        return param;
    }
}
