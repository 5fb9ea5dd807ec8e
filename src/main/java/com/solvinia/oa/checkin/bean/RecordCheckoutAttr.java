/*
 * Holds the outplace category and images strings used for check-in and check-out attributes in
 * CheckHistoryItem and for record_check_attr in CheckHistoryListItem.
 */
package com.solvinia.oa.checkin.bean;

public class RecordCheckoutAttr {
    private String attr_outplace_category;
    /**
     * Images are one String, not a list; this class does not split or parse it.
     */
    private String attr_outplace_images;
    
    public String getAttr_outplace_category() {
        return attr_outplace_category;
    }
    public void setAttr_outplace_category(String attr_outplace_category) {
        this.attr_outplace_category = attr_outplace_category;
    }
    public String getAttr_outplace_images() {
        return attr_outplace_images;
    }
    public void setAttr_outplace_images(String attr_outplace_images) {
        this.attr_outplace_images = attr_outplace_images;
    }
}
