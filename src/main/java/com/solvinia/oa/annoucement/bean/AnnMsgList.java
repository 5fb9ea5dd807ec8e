package com.solvinia.oa.annoucement.bean;

import com.solvinia.oa.approve.bean.FieldIngnorableJsonBean;

/**
 * An entry of AnnExtendObj.msgList; nothing reads its fields.
 */
public class AnnMsgList implements FieldIngnorableJsonBean {
}
