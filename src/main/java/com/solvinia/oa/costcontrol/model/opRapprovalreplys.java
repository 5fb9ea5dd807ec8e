/*
 * Parsed reply for the replies query; ext holds opapprovalreplys entries.
 */
package com.solvinia.oa.costcontrol.model;

import java.util.ArrayList;

public class opRapprovalreplys {
public int code;
public String text;
public ArrayList<opapprovalreplys> ext;
}
