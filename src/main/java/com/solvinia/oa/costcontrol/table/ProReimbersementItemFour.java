/*
 * One detail row of a type-4 record: charge_name, applying_amount and sp_amount, all kept as
 * Strings, plus id and extid.
 */
package com.solvinia.oa.costcontrol.table;

import java.io.Serializable;

/**
 * @Description: 项目申请费用报账 「第4类」 填表记录明细
 */

public class ProReimbersementItemFour implements Serializable
{
    private static final long serialVersionUID = -4472851415566345868L;
    
    public String applying_amount;
    public String charge_name;
    public String sp_amount;
    public String id;
    public String extid;
}
