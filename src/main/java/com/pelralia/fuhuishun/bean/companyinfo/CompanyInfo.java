/*
 * Holds one company's name, address and region parts, its manager, and its list of assistants.
 * Only region and assistants have setters. region is filled by the screen rather than read from
 * the reply, and the assistant list can be replaced, for instance with the manager put first.
 */
package com.pelralia.fuhuishun.bean.companyinfo;

import java.util.List;

/** One company (service station) with its manager and assistants. */
public class CompanyInfo {
    private String companyName;
    private String address;
    private String province;
    private String city;
    private String county;
    private String managerId;
    private String managerName;
    private String managerPhone;
    /** Region text set by the screen, not by the reply. */
    private String region;
    /**
     * May be null when unfilled. getAssistants returns this list itself, not a copy.
     */
    private List<Assistant> assistants;

    public String getCompanyName() {
        return companyName;
    }

    public String getAddress() {
        return address;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }

    public String getManagerId() {
        return managerId;
    }

    public String getManagerName() {
        return managerName;
    }

    public String getManagerPhone() {
        return managerPhone;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public List<Assistant> getAssistants() {
        return assistants;
    }

    public void setAssistants(List<Assistant> assistants) {
        this.assistants = assistants;
    }
}
