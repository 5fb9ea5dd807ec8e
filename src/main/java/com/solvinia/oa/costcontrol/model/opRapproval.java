/*
 * Parsed reply for the to-do and done lists; ext holds the entries.
 */
package com.solvinia.oa.costcontrol.model;

import java.util.ArrayList;

public class opRapproval {
	public int code = 0;
	public String text;
	public ArrayList<opapproval> ext;
}
