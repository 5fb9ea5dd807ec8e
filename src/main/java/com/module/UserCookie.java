/*
 * Holds the logged-in user's session in one lazily created, process-wide instance. The id, access
 * token, grant URL and authed flag are written through to SharePreferenceManager and read back
 * from it on each get, so the fields beside them only hold the last values seen. The mall and
 * service store lists are cached in memory and in per-user cache files and loaded on first use.
 * Each list has a current store that defaults to its first entry. Business parks, user info and
 * the push channel id are kept only in memory.
 */
package com.module;

import com.galnetro.utils.ListUtils;
import com.google.protobuf.InvalidProtocolBufferException;
import com.module.common.utils.CacheFileManger;
import com.module.common.utils.SharePreferenceManager;
import pb.userinfo.Userinfo;
import com.pb.oshop.StoreBody;

import solvinia.protobuf.ibs.zs.PhpZs;

import java.util.ArrayList;
import java.util.List;

public class UserCookie {
    private static UserCookie instance;

    private long userId;
    private Userinfo.PBUserinfo userInfo;
    private String authAccessToken;
    private String grantUrl;

    private List<StoreBody.MemStoreRole> serviceStoreInfoList;
    private StoreBody.MemStoreRole serviceCurrentStore;

    private List<StoreBody.MemStoreRole> mallStoreInfoList;
    private StoreBody.MemStoreRole mallCurrentStore;

    private List<PhpZs.Park> businessParkList;
    private PhpZs.Park businessCurrentPark;

    private String baiduChannelId;

    /**
     * synchronized so that two threads calling it first at the same time cannot create two
     * instances.
     */
    public static synchronized UserCookie getInstance() {
        if (instance == null) {
            instance = new UserCookie();
        }
        return instance;
    }

    public long getUserId() {
        // The id setUserId saved (the IBS login and this program's OAuth login both set it); it
        // names the per-user cache files below.
        return SharePreferenceManager.getUserId();
    }

    /**
     * The store setters and getters build their cache file names from this stored id, so it must
     * be set before any store list is saved for a new user.
     */
    public void setUserId(long userId) {
        SharePreferenceManager.saveUserId(userId);
        this.userId = userId;
    }

    public String getAccessToken() {
        authAccessToken = SharePreferenceManager.getAuthAccessToken();
        return authAccessToken;
    }

    public void setAccessToken(String accessToken) {
        SharePreferenceManager.saveAuthAccessToken(accessToken);
        authAccessToken = accessToken;
    }

    public String getGrantUrl() {
        grantUrl = SharePreferenceManager.getGrantUrl();
        return grantUrl;
    }

    public void setGrantUrl(String grantUrl) {
        SharePreferenceManager.saveGrantUrl(grantUrl);
        this.grantUrl = grantUrl;
    }

    /**
     * The in-memory list wins; otherwise the cache file is parsed. A missing file or a parse
     * failure returns a fresh empty list without caching it, so the next call reads the file
     * again.
     */
    public List<StoreBody.MemStoreRole> getServiceInfoList() {
        if (serviceStoreInfoList == null) {
            StoreBody.CMDFetchUIdMemResponse resp = null;
            try {
                byte[] bytes = CacheFileManger.getFileBytes("/service_store_info_" + getUserId());
                if (bytes != null) {
                    resp = StoreBody.CMDFetchUIdMemResponse.parseFrom(bytes);
                }
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
            if (resp == null) {
                return new ArrayList<>();
            }
            serviceStoreInfoList = resp.getMemStoreListList();
        }
        return serviceStoreInfoList;
    }

    public void setServiceStoreInfoList(StoreBody.CMDFetchUIdMemResponse resp) {
        if (resp == null) {
            // Clearing writes a zero-length file and drops the memory copy, so the next get
            // rereads that file.
            CacheFileManger.saveFile("/service_store_info_" + getUserId(), new byte[0]);
            serviceStoreInfoList = null;
        } else {
            CacheFileManger.saveFile("/service_store_info_" + getUserId(), resp.toByteArray());
            // The current service store is left as is; callers set it separately, as LoginActivity
            // and logout do.
            serviceStoreInfoList = resp.getMemStoreListList();
        }
    }

    public StoreBody.MemStoreRole getServiceCurrentStore() {
        // Defaults to the first service store the first time it is asked for; with no stores it
        // returns null and tries again on the next call.
        if (serviceCurrentStore == null) {
            if (serviceStoreInfoList == null) {
                getServiceInfoList();
            }
            if (ListUtils.isEmpty(serviceStoreInfoList)) {
                return null;
            }
            serviceCurrentStore = serviceStoreInfoList.get(0);
        }
        return serviceCurrentStore;
    }

    public void setServiceCurrentStore(StoreBody.MemStoreRole serviceCurrentStore) {
        this.serviceCurrentStore = serviceCurrentStore;
    }

    /**
     * Follows the same load rules as getServiceInfoList, using the mall cache file.
     */
    public List<StoreBody.MemStoreRole> getStoreInfoList() {
        if (mallStoreInfoList == null) {
            StoreBody.CMDFetchUIdMemResponse resp = null;
            try {
                byte[] bytes = CacheFileManger.getFileBytes("/mall_store_info_" + getUserId());
                if (bytes != null) {
                    resp = StoreBody.CMDFetchUIdMemResponse.parseFrom(bytes);
                }
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
            if (resp == null) {
                return new ArrayList<>();
            }
            mallStoreInfoList = resp.getMemStoreListList();
        }
        return mallStoreInfoList;
    }

    public void setStoreInfoList(StoreBody.CMDFetchUIdMemResponse resp) {
        if (resp == null) {
            CacheFileManger.saveFile("/mall_store_info_" + getUserId(), new byte[0]);
            mallStoreInfoList = null;
        } else {
            CacheFileManger.saveFile("/mall_store_info_" + getUserId(), resp.toByteArray());
            mallStoreInfoList = resp.getMemStoreListList();
        }
    }

    public StoreBody.MemStoreRole getMallCurrentStore() {
        if (mallCurrentStore == null) {
            if (mallStoreInfoList == null) {
                getStoreInfoList();
            }
            if (ListUtils.isEmpty(mallStoreInfoList)) {
                return null;
            }
            mallCurrentStore = mallStoreInfoList.get(0);
        }
        return mallCurrentStore;
    }

    public void setMallCurrentStore(StoreBody.MemStoreRole mallCurrentStore) {
        this.mallCurrentStore = mallCurrentStore;
    }

    public boolean isAuthed() {
        new SharePreferenceManager();
        return SharePreferenceManager.isAuthed() ;
    }

    public void setAuthed(boolean authed) {
        SharePreferenceManager.setIsAuthed(authed) ;
    }

    /**
     * The two store lists are cleared while the old user id is still stored, so the old user's
     * cache files are the ones emptied; the id is reset to 0 last.
     */
    public void logout() {
        setAuthed(false);
        setAccessToken("");
        setStoreInfoList(null);
        setMallCurrentStore(null);
        setServiceStoreInfoList(null);
        setServiceCurrentStore(null);
        setGrantUrl("");
        setUserId(0);
    }

    public List<PhpZs.Park> getBusinessParkList() {
        return businessParkList;
    }

    public void setBusinessParkList(List<PhpZs.Park> businessParkList) {
        this.businessParkList = businessParkList;
    }

    /**
     * Falls back to the first park once a park list is set; the choice lives only in memory.
     */
    public PhpZs.Park getBusinessCurrentPark() {
        if (businessCurrentPark == null && !ListUtils.isEmpty(businessParkList)) {
            businessCurrentPark = businessParkList.get(0);
        }
        return businessCurrentPark;
    }

    public void setBusinessCurrentPark(PhpZs.Park businessCurrentPark) {
        this.businessCurrentPark = businessCurrentPark;
    }

    public String getBaiduChannelId() {
        return baiduChannelId;
    }

    public void setBaiduChannelId(String baiduChannelId) {
        this.baiduChannelId = baiduChannelId;
    }

    public Userinfo.PBUserinfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(Userinfo.PBUserinfo userInfo) {
        this.userInfo = userInfo;
    }
}
