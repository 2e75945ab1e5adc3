/*
 * A promotion notice: id, title, HTML body, publisher name, a period from beginTime to endTime,
 * and a Y/N read marker. The values are stored as given; nothing checks that beginTime precedes
 * endTime or decides whether a notice is current.
 */
package com.valtario.product.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 促销政策
 */
public class PromotionPolicy implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String title; //标题
    /**
     * content is HTML text, so showing it formatted needs an HTML-capable view or parser.
     */
    private String content; //内容(HTML)
    private String checkEmpName; //发布人
    private Date beginTime; //开始时间
    private Date endTime; //结束时间
    /**
     * The read state is the string Y or N rather than a boolean, so comparisons are on the text
     * and a null is possible.
     */
    private String readed; //是否已读 Y/N

    public PromotionPolicy() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCheckEmpName() {
        return checkEmpName;
    }

    public void setCheckEmpName(String checkEmpName) {
        this.checkEmpName = checkEmpName;
    }

    public Date getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(Date beginTime) {
        this.beginTime = beginTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public String getReaded() {
        return readed;
    }

    public void setReaded(String readed) {
        this.readed = readed;
    }
}
