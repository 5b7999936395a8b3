package com.pelralia.fuhuishun.bean.companyinfo;

/**
 * One person of a company: an assistant, or the manager put first in the list. Also used by the
 * deprecated company screens.
 */
public class Assistant {
    /**
     * Every field has a setter, so an entry can also be built by hand, as the manager entry is.
     */
    private String id;
    private String name;
    private String phone;
    private String position;
    private String county;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }
}
