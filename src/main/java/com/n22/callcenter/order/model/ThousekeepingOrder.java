/*
 * Holds one housekeeping service order as a mutable bean read and written through plain get/set
 * pairs that store and return values with no validation or conversion. OrmClass ties it to table
 * T_HOUSEKEEPING_ORDER keyed by ORDER_ID, and the OrmMapping noNeed list names the three
 * display-name fields bigServiceName, smallServiceName and statusName. No accessor calls another,
 * so fields can be set in any order, and as a Serializable class with no transient fields every
 * field goes into the serialized form.
 */
package com.n22.callcenter.order.model;

import com.n22.plat.util.model.OrmClass;
import com.n22.plat.util.model.OrmMapping;

import java.io.Serializable;
import java.util.Date;

/**
 * The noNeed string lists field names joined by semicolons. Renaming any of the three leaves it
 * naming a field that no longer exists unless it is edited too.
 */
@OrmClass(pk = "ORDER_ID", table = "T_HOUSEKEEPING_ORDER")
@OrmMapping(noNeed = "bigServiceName;smallServiceName;statusName")
public class ThousekeepingOrder implements Serializable {

    /**
     * orderId is the field behind the ORDER_ID key column; it starts null and nothing here assigns
     * it.
     */
    private String orderId;
    private String orderCode;
    private String bindOrderId;
    /**
     * The service type codes are stored apart from their names in bigServiceName and
     * smallServiceName. Nothing here derives one from the other, so changing a code leaves the
     * name as it was.
     */
    private String bigServiceTypeCode;
    private String smallServiceTypeCode;
    private String bigServiceName;
    private String smallServiceName;
    private String serviceContent;
    private String branchId;
    private String branchName;
    /**
     * type, typeClass, status and orderSize are primitive ints that read as 0 when unset, so 0
     * cannot be told apart from "never set".
     */
    private int type;
    private int typeClass;
    private int status;
    private String statusName;
    private int orderSize;
    /**
     * servicePersonId is a plain string with no check on its value.
     */
    private String servicePersonId;
    /**
     * price and serviceFee are boxed Doubles that start null, and neither is computed from the
     * other. Unboxing a null one in arithmetic throws NullPointerException.
     */
    private Double price;
    private Double serviceFee;
    private String timePeriod; //时间段
    private String noOkReason;
    /**
     * Date fields keep the caller's mutable Date reference, and getters hand that same reference
     * back, so changing it changes this order.
     */
    private Date sendTime;
    private Date doorTime;
    private String mark;
    private String memo;
    /**
     * sendOrderStatus and dealReason are boxed Integers that may be null, unlike status. Unboxing
     * an unset one throws NullPointerException.
     */
    private Integer sendOrderStatus;
    private Integer dealReason;
    private String visitId;
    private String visitDetailOne;
    private String visitDetailTwo;
    private String visitDetailThree;
    private String visitDetailFour;
    private String fromSys;
    private String sendUid;
    /**
     * The audit fields are not filled in by this class and stay null until a caller sets them.
     */
    private Date createTime;
    private Date updateTime;
    private Date visitTime;
    private String createUid;
    private String updateUid;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getBigServiceTypeCode() {
        return bigServiceTypeCode;
    }

    public void setBigServiceTypeCode(String bigServiceTypeCode) {
        this.bigServiceTypeCode = bigServiceTypeCode;
    }

    public String getSmallServiceTypeCode() {
        return smallServiceTypeCode;
    }

    public void setSmallServiceTypeCode(String smallServiceTypeCode) {
        this.smallServiceTypeCode = smallServiceTypeCode;
    }

    public String getServiceContent() {
        return serviceContent;
    }

    public void setServiceContent(String serviceContent) {
        this.serviceContent = serviceContent;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTypeClass() {
        return typeClass;
    }

    public void setTypeClass(int typeClass) {
        this.typeClass = typeClass;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Does not update statusName; a caller sets that separately if the two should match.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns null when never set.
     */
    public Integer getSendOrderStatus() {
        return sendOrderStatus;
    }

    public void setSendOrderStatus(Integer sendOrderStatus) {
        this.sendOrderStatus = sendOrderStatus;
    }

    public Integer getDealReason() {
        return dealReason;
    }

    public void setDealReason(Integer dealReason) {
        this.dealReason = dealReason;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getBindOrderId() {
        return bindOrderId;
    }

    public void setBindOrderId(String bindOrderId) {
        this.bindOrderId = bindOrderId;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    /**
     * @return the visitDetailOne
     */
    public String getVisitDetailOne() {
        return visitDetailOne;
    }

    /**
     * @param visitDetailOne the visitDetailOne to set
     */
    public void setVisitDetailOne(String visitDetailOne) {
        this.visitDetailOne = visitDetailOne;
    }

    /**
     * @return the visitDetailTwo
     */
    public String getVisitDetailTwo() {
        return visitDetailTwo;
    }

    /**
     * @param visitDetailTwo the visitDetailTwo to set
     */
    public void setVisitDetailTwo(String visitDetailTwo) {
        this.visitDetailTwo = visitDetailTwo;
    }

    /**
     * @return the visitDetailThree
     */
    public String getVisitDetailThree() {
        return visitDetailThree;
    }

    /**
     * @param visitDetailThree the visitDetailThree to set
     */
    public void setVisitDetailThree(String visitDetailThree) {
        this.visitDetailThree = visitDetailThree;
    }

    /**
     * @return the visitDetailFour
     */
    public String getVisitDetailFour() {
        return visitDetailFour;
    }

    /**
     * @param visitDetailFour the visitDetailFour to set
     */
    public void setVisitDetailFour(String visitDetailFour) {
        this.visitDetailFour = visitDetailFour;
    }

    public String getNoOkReason() {
        return noOkReason;
    }

    public void setNoOkReason(String noOkReason) {
        this.noOkReason = noOkReason;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public String getCreateUid() {
        return createUid;
    }

    public void setCreateUid(String createUid) {
        this.createUid = createUid;
    }

    public String getUpdateUid() {
        return updateUid;
    }

    public void setUpdateUid(String updateUid) {
        this.updateUid = updateUid;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public Double getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(Double serviceFee) {
        this.serviceFee = serviceFee;
    }

    /**
     * Returns the stored price, which may differ from serviceFee since nothing ties them together.
     */
    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getBigServiceName() {
        return bigServiceName;
    }

    public void setBigServiceName(String bigServiceName) {
        this.bigServiceName = bigServiceName;
    }

    public String getSmallServiceName() {
        return smallServiceName;
    }

    public void setSmallServiceName(String smallServiceName) {
        this.smallServiceName = smallServiceName;
    }

    /**
     * Returns null until set, whatever the status value is.
     */
    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public Date getSendTime() {
        return sendTime;
    }

    public void setSendTime(Date sendTime) {
        this.sendTime = sendTime;
    }

    /**
     * Returns 0 when never set.
     */
    public int getOrderSize() {
        return orderSize;
    }

    public void setOrderSize(int orderSize) {
        this.orderSize = orderSize;
    }

    public Date getDoorTime() {
        return doorTime;
    }

    public void setDoorTime(Date doorTime) {
        this.doorTime = doorTime;
    }

    public String getTimePeriod() {
        return timePeriod;
    }

    public void setTimePeriod(String timePeriod) {
        this.timePeriod = timePeriod;
    }

    public String getFromSys() {
        return fromSys;
    }

    public void setFromSys(String fromSys) {
        this.fromSys = fromSys;
    }

    public String getSendUid() {
        return sendUid;
    }

    public void setSendUid(String sendUid) {
        this.sendUid = sendUid;
    }

    /**
     * Returns null when unset.
     */
    public String getServicePersonId() {
        return servicePersonId;
    }

    public void setServicePersonId(String servicePersonId) {
        this.servicePersonId = servicePersonId;
    }

    public String getVisitId() {
        return visitId;
    }

    public void setVisitId(String visitId) {
        this.visitId = visitId;
    }

    public Date getVisitTime() {
        return visitTime;
    }

    /**
     * Accepts null and stores the caller's Date reference as is.
     */
    public void setVisitTime(Date visitTime) {
        this.visitTime = visitTime;
    }
}
