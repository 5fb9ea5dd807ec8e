package com.module.common.withdrawcash.bean;

/**
 * Reply of savePostalInfo: the common envelope; extendObject holds the saved application's uuid.
 */
public class WithDrawResponse extends WithdrawEnvelope<Object> {
}
