/*
 * Describes one tag as a node in a tree: an id, a name, a post count, a category, an icon and type
 * fields, plus a children list of further TagData. It is Serializable, and its fields are public,
 * with getters and setters for most of them.
 */
package com.pelvefen.masti.model.retrofit.searchtag;

import java.io.Serializable;
import java.util.List;

public class TagData implements Serializable {

    //标签id
    public long id;
    //标签名
    public String name;
    //贴文数
    public int postCount;
    //分类id
    public long categoryId;
    //分类名
    public String categoryName;
    //图标链接
    public String icon;
    //类别
    public int ctype;
    //子类
    public List<TagData> children;
    //上传
    public String upload;
    //原图
    public String original;
    /**
     * slideshow and type, like upload and original above, are reached only as public fields, since
     * they have no getter or setter.
     */
    public String slideshow;
    public int type;

    public int iconType;

    public long getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public List<TagData> getChildren() {
        return children;
    }

    public int getCtype() {
        return ctype;
    }

    public String getIcon() {
        return icon;
    }

    public int getIconType() {
        return iconType;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPostCount() {
        return postCount;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setChildren(List<TagData> children) {
        this.children = children;
    }

    public void setCtype(int ctype) {
        this.ctype = ctype;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }

    @Override
    public String toString() {
        // Leaves out upload, original, slideshow, type and iconType. Children print through their
        // own toString, so the whole subtree is printed recursively and a deep tree gives a long
        // string.
        return "TagData{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", postCount=" + postCount +
                ", categoryId=" + categoryId +
                ", categoryName='" + categoryName + '\'' +
                ", icon='" + icon + '\'' +
                ", ctype=" + ctype +
                ", children=" + children +
                '}';
    }
}
