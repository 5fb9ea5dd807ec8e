/*
 * Parsed reply for the copied-to-me list; ext holds opapprovalcc entries.
 */
package com.solvinia.oa.costcontrol.model;

import java.util.ArrayList;

public class opRapprovalcc {
	public int code;
	public String text;
	public ArrayList<opapprovalcc> ext;
}
