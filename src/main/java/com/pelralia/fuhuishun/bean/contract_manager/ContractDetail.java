/*
 * Holds a contract's number, contact, phone and remark, each readable through a getter only.
 */
package com.pelralia.fuhuishun.bean.contract_manager;

/** Detail of one contract. */
public class ContractDetail {
    private String number;
    private String connect;
    private String phone;
    private String remark;

    public String getNumber() {
        return number;
    }

    public String getConnect() {
        return connect;
    }

    public String getPhone() {
        return phone;
    }

    public String getRemark() {
        return remark;
    }
}
