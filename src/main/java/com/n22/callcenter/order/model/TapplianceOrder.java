/*
 * Holds one appliance repair order as a mutable bean. Each field is read and written through a
 * get/set pair that stores or returns the value with no validation, conversion or derived value.
 * The OrmClass annotation ties the class to table T_APPLIANCES_ORDER keyed by ORDER_ID. The
 * OrmMapping noNeed list names the four display-name fields (bigCategoryName, smallCategoryName,
 * brandName, statusName) that sit beside their code fields. No accessor calls another, so fields
 * can be set in any order, and as a Serializable class with no transient fields every field goes
 * into the serialized form.
 */
package com.n22.callcenter.order.model;

import com.n22.plat.util.model.OrmClass;
import com.n22.plat.util.model.OrmMapping;

import java.io.Serializable;
import java.util.Date;

/**
 * The pk value names the column, while the matching field is orderId. The noNeed entries are field
 * names joined by semicolons, so renaming any of those four fields leaves this string naming a
 * field that no longer exists unless it is edited too.
 */
@OrmClass(pk = "ORDER_ID", table = "T_APPLIANCES_ORDER")
@OrmMapping(noNeed = "bigCategoryName;smallCategoryName;brandName;statusName")
public class TapplianceOrder implements Serializable {

    /**
     * orderId is the field behind the ORDER_ID key column. It starts null, and nothing in this
     * class assigns it.
     */
    private String orderId;
    private String orderCode;
    /**
     * bindOrderId is a plain string with no check on its value; it may be null or empty.
     */
    private String bindOrderId;
    private String bigCategoryCode;
    private String smallCategoryCode;
    /**
     * The name fields are listed under noNeed and are not derived from the code fields above.
     * Setting bigCategoryCode or smallCategoryCode leaves the matching name as it was until a
     * caller sets the name too.
     */
    private String bigCategoryName;
    private String smallCategoryName;
    private String brandCode;
    private String brandName;
    private String specificationsCode;
    private String category;
    private String branchId;
    private String branchName;
    private String symptom;
    private String confirmSymptom;
    private String exclusionMethod;
    /**
     * type, typeClass, status and orderSize are primitive ints, so an unset value reads as 0
     * rather than null. A caller cannot tell "never set" from an explicit 0.
     */
    private int type;
    private int typeClass;
    private int status;
    /**
     * statusName is another noNeed field, and setStatus does not refresh it, so the two can
     * disagree.
     */
    private String statusName;
    private int orderSize;
    /**
     * The fee fields are boxed Doubles that start null, so adding them with auto-unboxing throws
     * NullPointerException unless each is checked first. price and finishFee are stored values,
     * not totals computed from the fees.
     */
    private Double doorFee;
    private Double checkFee;
    private Double repairFee;
    private Double partsFee;
    private Double otherFee;
    private Double price;
    private Double finishFee;
    private String finishStatus;
    /**
     * Date fields hold references to mutable java.util.Date objects. Setters store the caller's
     * reference and getters return that same reference, so changing a returned Date changes this
     * order's value.
     */
    private Date serviceTime;
    private Date serviceFinishTime;
    /**
     * guaranteePeriod and treatedTime are kept as free-form strings, not dates, so no format or
     * range is enforced on them.
     */
    private String guaranteePeriod;
    private String treatedTime;
    /**
     * The four visitDetail fields are independent strings with no rule tying one to another.
     */
    private String visitDetailOne;
    private String visitDetailTwo;
    private String visitDetailThree;
    private String visitDetailFour;
    /**
     * sendOrderStatus and dealReason are boxed Integers, so unlike status they can be null.
     * Unboxing an unset one into an int throws NullPointerException.
     */
    private Integer sendOrderStatus;
    private Date sendTime;
    private String mark;
    private String memo;
    private Date doorTime;
    private Date visitTime;
    private String visitId;
    private String timePeriod; //时间段
    private String noOkReason;
    private String fromSys;
    private String sendUid;
    private String isOnceId;
    private  String repairUid;
    private Integer dealReason;
    /**
     * The audit fields createTime, updateTime, createUid and updateUid are not filled in by this
     * class and stay null until a caller sets them.
     */
    private Date createTime;
    private Date updateTime;
    private String createUid;
    private String updateUid;

    public String getBindOrderId() {
        return bindOrderId;
    }
    public void setBindOrderId(String bindOrderId) {
        this.bindOrderId = bindOrderId;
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
    public Date getSendTime() {
        return sendTime;
    }
    public void setSendTime(Date sendTime) {
        this.sendTime = sendTime;
    }
    public int getTypeClass() {
        return typeClass;
    }
    public void setTypeClass(int typeClass) {
        this.typeClass = typeClass;
    }
    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getBigCategoryCode() {
        return bigCategoryCode;
    }

    public void setBigCategoryCode(String bigCategoryCode) {
        this.bigCategoryCode = bigCategoryCode;
    }

    public String getSmallCategoryCode() {
        return smallCategoryCode;
    }

    public void setSmallCategoryCode(String smallCategoryCode) {
        this.smallCategoryCode = smallCategoryCode;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getBrandCode() {
        return brandCode;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public String getSpecificationsCode() {
        return specificationsCode;
    }

    public void setSpecificationsCode(String specificationsCode) {
        this.specificationsCode = specificationsCode;
    }

    public String getSymptom() {
        return symptom;
    }

    public void setSymptom(String symptom) {
        this.symptom = symptom;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getExclusionMethod() {
        return exclusionMethod;
    }

    public void setExclusionMethod(String exclusionMethod) {
        this.exclusionMethod = exclusionMethod;
    }

    /**
     * Returns 0 for an order whose type was never set.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the raw int code; the readable form lives separately in statusName and is not looked
     * up here.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * May return null, so assigning the result to an int throws NullPointerException when the
     * field is unset.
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

    public String getTreatedTime() {
        return treatedTime;
    }

    public void setTreatedTime(String treatedTime) {
        this.treatedTime = treatedTime;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getRepairUid() {
        return repairUid;
    }

    public void setRepairUid(String repairUid) {
        this.repairUid = repairUid;
    }

    public String getGuaranteePeriod() {
        return guaranteePeriod;
    }

    public void setGuaranteePeriod(String guaranteePeriod) {
        this.guaranteePeriod = guaranteePeriod;
    }

    public Double getDoorFee() {
        return doorFee;
    }

    public void setDoorFee(Double doorFee) {
        this.doorFee = doorFee;
    }

    public Double getCheckFee() {
        return checkFee;
    }

    public void setCheckFee(Double checkFee) {
        this.checkFee = checkFee;
    }

    public Double getRepairFee() {
        return repairFee;
    }

    public void setRepairFee(Double repairFee) {
        this.repairFee = repairFee;
    }

    public Double getPartsFee() {
        return partsFee;
    }

    public void setPartsFee(Double partsFee) {
        this.partsFee = partsFee;
    }

    public Double getOtherFee() {
        return otherFee;
    }

    public void setOtherFee(Double otherFee) {
        this.otherFee = otherFee;
    }

    /**
     * Returns the stored price as set, which can differ from the sum of the fee fields because
     * nothing keeps them in step.
     */
    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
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

    /**
     * Reads as 0 when never set.
     */
    public int getOrderSize() {
        return orderSize;
    }

    public void setOrderSize(int orderSize) {
        this.orderSize = orderSize;
    }

    public String getBigCategoryName() {
        return bigCategoryName;
    }

    public void setBigCategoryName(String bigCategoryName) {
        this.bigCategoryName = bigCategoryName;
    }

    public String getSmallCategoryName() {
        return smallCategoryName;
    }

    public void setSmallCategoryName(String smallCategoryName) {
        this.smallCategoryName = smallCategoryName;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    /**
     * Returns whatever was last set, or null, whatever the current status value is.
     */
    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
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

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Date getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(Date serviceTime) {
        this.serviceTime = serviceTime;
    }

    /**
     * No rule here keeps serviceFinishTime after serviceTime; either may be null, and they may
     * come in any order.
     */
    public Date getServiceFinishTime() {
        return serviceFinishTime;
    }

    public void setServiceFinishTime(Date serviceFinishTime) {
        this.serviceFinishTime = serviceFinishTime;
    }

    public String getFinishStatus() {
        return finishStatus;
    }

    public void setFinishStatus(String finishStatus) {
        this.finishStatus = finishStatus;
    }

    /**
     * finishFee is set apart from finishStatus, and neither accessor checks the other.
     */
    public Double getFinishFee() {
        return finishFee;
    }

    public void setFinishFee(Double finishFee) {
        this.finishFee = finishFee;
    }

    public String getConfirmSymptom() {
        return confirmSymptom;
    }

    public void setConfirmSymptom(String confirmSymptom) {
        this.confirmSymptom = confirmSymptom;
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
     * isOnceId is kept as a String and returned unchanged, or null when unset.
     */
    public String getIsOnceId() {
        return isOnceId;
    }

    public void setIsOnceId(String isOnceId) {
        this.isOnceId = isOnceId;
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
     * Accepts null and keeps the caller's Date reference as is.
     */
    public void setVisitTime(Date visitTime) {
        this.visitTime = visitTime;
    }
}
