/*
 * Parsed reply for the my-applications list; ext holds opapprovalmine entries.
 */
package com.solvinia.oa.costcontrol.model;

import java.util.ArrayList;

public class opRapprovalmine {
public int code;
public String text;
public ArrayList<opapprovalmine> ext;
}
