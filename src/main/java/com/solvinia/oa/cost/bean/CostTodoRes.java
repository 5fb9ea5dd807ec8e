/*
 * Response holding a status code, a text message and a list of to-do entries.
 */
package com.solvinia.oa.cost.bean;

import java.util.ArrayList;

public class CostTodoRes {

    public int code = 0;
    public String text;
    public ArrayList<CostToDoBean> ext;

}
