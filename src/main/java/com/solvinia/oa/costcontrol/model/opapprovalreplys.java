/*
 * One approver's reply to an application; chk_id, result and worker_id are ints, and the rest are
 * Strings.
 */
package com.solvinia.oa.costcontrol.model;

/**
 * 每个审批人对每个请求的终审需要提供的字段
 *
 */
public class opapprovalreplys {
public int chk_id;
public String comment;
public String dept_name;
public String headpic;
public String post_time;
public int result;
public String username;
public int worker_id;
}
