/*
 * Parsed reply for the previous-approver query; ext holds one opapprovalperson.
 */
package com.solvinia.oa.costcontrol.model;

public class opRapprovalperson {
public int code;
public String text;
public opapprovalperson ext;
}
