/*
 * Holds one SMS template in public fields with matching accessors. Two members have no setter:
 * createtime, which has no accessor at all, and version, which is read only through getVersionC
 * under a different name. The single private field is url, reachable only through getUrl and
 * setUrl.
 */
package com.peltemex.driver.models;

/**
 * An SMS template the driver can send to a passenger, as the server gives it and as the local
 * template table stores it. The DAO fills the public fields directly.
 */
public class SendSmsModel {
    /**
     * Public fields can be read and written directly, bypassing the setters. Any rule added to a
     * setter would not cover those writes.
     */
    public String cityId;
    /**
     * Has no getter or setter, so it is reached only through the field itself.
     */
    public String createtime;
    public int deleteFlag;
    public int driverId;
    public int fromType;
    /**
     * The id is a String here, while driverId is an int.
     */
    public String id;
    public String portCode;
    public String portType;
    public String smsType;
    public int status;
    public String temp;
    public int updateFlat;
    public String version;
    /**
     * The only private field. Code that fills the object by writing public fields directly does
     * not reach it; it must go through setUrl.
     */
    private String url;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public int getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(int deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public int getDriverId() {
        return driverId;
    }

    public void setDriverId(int driverId) {
        this.driverId = driverId;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPortCode() {
        return portCode;
    }

    public void setPortCode(String portCode) {
        this.portCode = portCode;
    }

    public String getPortType() {
        return portType;
    }

    public void setPortType(String portType) {
        this.portType = portType;
    }

    public String getSmsType() {
        return smsType;
    }

    public void setSmsType(String smsType) {
        this.smsType = smsType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public int getUpdateFlat() {
        return updateFlat;
    }

    public void setUpdateFlat(int updateFlat) {
        this.updateFlat = updateFlat;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The template version (JSON "version"), stored in the "versionC" column.
     */
    public String getVersionC() {
        // Returns the public version field unchanged, which is null until something assigns it
        // directly, since version has no setter.
        return version;
    }
}
