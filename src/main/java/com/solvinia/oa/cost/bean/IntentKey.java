/*
 * Shared extra keys and request codes, so that activities and fragments agree on what they pass in
 * intents and match in results. The request codes are plain static ints, not final, so any code
 * can reassign them at runtime.
 */
package com.solvinia.oa.cost.bean;

/**
 * 
 * <p/>
 * Description:意图Key
 * <p/>
 * 
 */
public class IntentKey {

    public static final String INTENT_KEY_CHOICE_WID = "_choice_id";
    public static final String INTENT_KEY_ATTACH_LIST = "_attact_list";
    public static final String INTENT_KEY_CAN_CHOICE_MULITY = "_can_choice_mulity";
    public static final String INTENT_KEY_FORM_ID = "_form_id";
    public static final String INTENT_KEY_TASK_ID = "_task_id";
    public static final String INTENT_KEY_TASK_TYPE = "_task_type";
    public static final String INTENT_KEY_PROCESS_ID = "_process_id";
    public static final String INTENT_KEY_PROPOSER_NAME = "_proposer_name";

    /** 回退 */
    public static final String INTENT_KEY_ACTORS = "_actors";
    public static final String INTENT_KEY_NEED_SHOW_ALL_WORKER = "_need_show_all";

    public static final String INTENT_KEY_WORKER_IDS = "_worker_ids";
    public static final String INTENT_KEY_WORKER_LIST = "_worker_list";
    public static final String INTENT_KEY_RECOMEND_WIDS = "_recomend_wids";

    public static int REQUEST_CODE_WORKER_CC = 1001;
    public static int REQUEST_CODE_WORKER_BACK = 1002;
    public static int REQUEST_CODE_WORKER_AGREE_SUBMIT = 1003;
    // 切换关联
    public static int REQUEST_CODE_CHANGE_CORP = 1004;

    public static int REQUEST_CODE_DEAL_FORM = 1005;
    /**
     * 10051 and 10052 put a fifth digit on 1005, which keeps these codes distinct from 1006 and
     * 1007.
     */
    public static int REQUEST_CODE_DEAL_FORM_BY_FORMNAME = 10051;
    public static int REQUEST_CODE_DEAL_FORM_BY_APPLYERNAME = 10052;

    // 单据搜索
    public static int REQUEST_CODE_FORM_SEARCH = 1006;
    // 单据处理必须
    public static int REQUEST_CODE_FORM_DEAL_BACK = 1007;

}
