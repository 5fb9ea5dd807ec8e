/*
 * Keeps list data and view state for the OA screens in memory across screen changes. It holds the
 * announcement, joint-office, approval and diary lists, the company worker tree, and per-list
 * flags telling whether data was already loaded and whether a load-more footer is showing.
 * getInstance hands out one shared instance created on the first call. The constructor fills every
 * list field with an empty ArrayList, so callers can add to them without null checks.
 */
package com.solvinia.oa.costcontrol;

import com.solvinia.oa.common.bean.Worker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OaMemoryCache {
    private static OaMemoryCache cache = null;
    //公告通知
    public ArrayList<HashMap<String, String>> announcementCo;
    public ArrayList<HashMap<String, String>> announcementSolvinia;
    //联合办公
    public ArrayList<HashMap<String, Object>> jointToDo,jointDone,jointMine;
    //审批
    public ArrayList<HashMap<String, Object>> approvalToDo,approvalDone,approvalCC,approvalMine;
    //日志
    public ArrayList<HashMap<String, Object>> diaryDept,diarymine;
    //通讯录
    public List<Worker> companyTree;
    @Deprecated
    public List<Map<String, String>> deptGroupData;
    @Deprecated
    public List<List<Map<String, String>>> workerChildData;
    
    /**
     * Each Cached flag and each footer flag below starts false. The footer flags record, per paged
     * list, whether its load-more footer is showing. This class never changes any of these flags,
     * so only code holding the instance does.
     */
    public boolean companyTreeCached = false;
    public boolean annCoCached=false;
    public boolean annhuhooCached=false;
    public boolean jointToDoCached=false;
    public boolean jointDoneCached=false;
    public boolean jointMineCached=false;
    public boolean appToDoCached=false;
    public boolean appDoneCached=false;
    public boolean appCCCached=false;
    public boolean appMineCached=false;
    public boolean diaryDeptCached=false;
    public boolean diaryMineCached=false;
    @Deprecated
    public boolean coTreeCached=false;
    public boolean app_Fresh=false;
    //加载更多 footer
    public boolean isAnnCoFooter=false;
    public boolean isAnnSolviniaFotter=false;
    public boolean isjointToDoFooter=false;
    public boolean isjointDoneFotter=false;
    public boolean isjointMineFooter=false;
    public boolean isapprovalToDoFotter=false;
    public boolean isapprovalDoneFotter=false;
    public boolean isapprovalCCFotter=false;
    public boolean isapprovalMineFotter=false;
    public boolean isDiaryDeptFotter=false;
    public boolean isDiaryMineFotter=false;

    //更新按钮列表状态
    public int announcementButtonStatus = 0;
    /**
     * Button statuses and selection positions start at 0 and change only through code holding the
     * instance.
     */
    public int jointButtonStatus = 0;
    public int approvalButtonStatus = 0;
    public int taskButtonStatus = 0;
    public int diaryButtonStatus = 0;
    //联合办公，审批保持selecton位置
    public int jointSelPos = 0;
    public int ApprovalSelPos = 0;

    public OaMemoryCache() {
        init();
    }
    /**
     * The constructor is public, so instances created directly are separate from the one returned
     * here and start with their own empty lists.
     */
    public static OaMemoryCache getInstance() {
        if (cache == null) {
            cache = new OaMemoryCache();
        }
        return cache;
    }

    private void init() {
        companyTree=new ArrayList<Worker>();
        announcementCo=new ArrayList<HashMap<String, String>>();
        announcementSolvinia=new ArrayList<HashMap<String, String>>();
        jointToDo=new ArrayList<HashMap<String, Object>>();
        jointDone=new ArrayList<HashMap<String, Object>>();
        jointMine=new ArrayList<HashMap<String, Object>>();
        approvalToDo=new ArrayList<HashMap<String, Object>>();
        approvalDone=new ArrayList<HashMap<String, Object>>();
        approvalCC=new ArrayList<HashMap<String, Object>>();
        approvalMine= new ArrayList<HashMap<String, Object>>();
        diaryDept= new ArrayList<HashMap<String, Object>>();
        diarymine=new ArrayList<HashMap<String, Object>>();
        deptGroupData=new ArrayList<Map<String,String>>();
        workerChildData=new ArrayList<List<Map<String,String>>>();

    }
}
