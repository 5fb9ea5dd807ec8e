/*
 * One detail row of a type-7 record, with the same five String fields as the type-4 row:
 * charge_name, applying_amount, sp_amount, extid and id.
 */
package com.solvinia.oa.costcontrol.table;

import java.io.Serializable;

/**
 * @Description:填表记录明细第7类 
 */

public class QingkuangItemSeven implements Serializable
{
    private static final long serialVersionUID = 4201580237027114910L;

    public String applying_amount;
    public String charge_name;
    public String sp_amount;
    public String extid;
    public String id;
}
