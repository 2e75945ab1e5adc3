/*
 * Describes an attachment record linked to another record through relNo and relType. It only
 * stores values; the comma-joined name and path strings are split by whoever reads them.
 */
package com.valtario.product.bean;

import java.io.Serializable;

/**
 * 通用附件
 */
public class CommonAttachment implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String relNo; //关联单号
    /**
     * Unlike the other fields this holds a BusinessCode object, so Java serialization of a bean
     * with a non-null value here also needs BusinessCode to be Serializable.
     */
    private BusinessCode relType; //关联业务类型
    private String type;
    /**
     * A String, so ordering by it compares text: "10" sorts before "9" unless callers parse it as
     * a number.
     */
    private String sort; //排序
    private String fileName; //文件名(多个逗号分隔)
    private String url; //路径(多个逗号分隔)
    private String remark;

    public CommonAttachment() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRelNo() {
        return relNo;
    }

    public void setRelNo(String relNo) {
        this.relNo = relNo;
    }

    public BusinessCode getRelType() {
        return relType;
    }

    public void setRelType(BusinessCode relType) {
        this.relType = relType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
