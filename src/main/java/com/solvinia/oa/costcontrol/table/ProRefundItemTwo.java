/*
 * One detail row of a type-2 record. Every value, including amounts and the phone and card
 * numbers, is stored as a String, so any arithmetic needs the caller to parse it first.
 */
package com.solvinia.oa.costcontrol.table;

import java.io.Serializable;

/**
 * @Description: 填表记录明细  第2类
 */

public class ProRefundItemTwo implements Serializable
{
    private static final long serialVersionUID = 9014494120560171922L;

    public String poss_no;
    public String receipt_no;
    public String client_name;
    public String client_telephone;
    public String received_groupbuy_amount;
    public String return_amount;
    public String bank_card_no;
    public String cwhd_amount;
    public String id;
    public String bank_name;
    public String extid;
}
