package com.solvinia.oa.crm.bean;

import com.solvinia.oa.approve.bean.FieldIngnorableJsonBean;

/**
 * Base of the CRM replies; each subclass carries its own data.
 */
public class CRMServerResponse implements FieldIngnorableJsonBean {
}
