package com.lorreno.message.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennomex.baselibrary.bean.MsgGroupInfo;
import com.zennomex.baselibrary.bean.TenantMsgGroup;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.greendao.bean.TMessageGroup;
import com.zennomex.baselibrary.greendao.gen.TMessageGroupDao;
import com.zennomex.baselibrary.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's message groups as stored on the phone (TMessageGroup rows keyed by owner
 * and group): unread counts and last read message as the server last told them, pin state kept
 * only here.
 */
public class MsgGroupStore {

    private static final Gson GSON = new Gson();

    public static String getUserId() {
        return SPConfig.getString("sp_userid", "");
    }

    /**
     * The signed-in user's records at each tenant, as the home screen loaded them last.
     */
    private static List<TenantUserInfo> getTenantUserInfos() {
        List<TenantUserInfo> infos = Hippius.getConfig("tenant_user_info");
        if (infos == null) {
            String json = SPConfig.getString("sp_user_tenant_info" + getUserId(), "");
            if (!StringUtils.isEmpty(json)) {
                try {
                    infos = GSON.fromJson(json, new TypeToken<ArrayList<TenantUserInfo>>() {
                    }.getType());
                } catch (Exception e) {
                    infos = null;
                }
            }
        }
        return infos != null ? infos : new ArrayList<>();
    }

    /**
     * The user's master tenant, whose groups the message tab lists directly; null while unknown.
     */
    public static String getMasterTenantId() {
        for (TenantUserInfo info : getTenantUserInfos()) {
            if (info.getMasterOrganization() == 1) {
                return info.getTenantId();
            }
        }
        return null;
    }

    public static String getTenantName(String tenantId) {
        for (TenantUserInfo info : getTenantUserInfos()) {
            if (info.getTenantId() != null && info.getTenantId().equals(tenantId)) {
                return info.getTenantName();
            }
        }
        return tenantId;
    }

    public static TMessageGroupDao getGroupDao() {
        return GreenDaoManager.getInstance().getDaoSession().getTMessageGroupDao();
    }

    /**
     * The stored row of a group for the signed-in user, or null.
     */
    public static TMessageGroup getLocalGroup(String groupId) {
        List<TMessageGroup> list = getGroupDao().queryBuilder()
                .where(TMessageGroupDao.Properties.OwnerId.eq(getUserId()),
                        TMessageGroupDao.Properties.GroupId.eq(groupId)).list();
        return list.size() > 0 ? list.get(0) : null;
    }

    /**
     * Every stored group of the signed-in user; tenantId null for all tenants.
     */
    public static ArrayList<MsgGroupInfo> getLocalGroups(String tenantId) {
        ArrayList<MsgGroupInfo> infos = new ArrayList<>();
        for (TMessageGroup group : getGroupDao().queryBuilder()
                .where(TMessageGroupDao.Properties.OwnerId.eq(getUserId())).list()) {
            if (tenantId == null || tenantId.equals(group.getTenantId())) {
                infos.add(Utils.tMessageGroup2MsgGroupInfo(group));
            }
        }
        return infos;
    }

    /**
     * Stores the pin state of a group (status 1 pinned, 0 not), adding its row when it has none.
     */
    public static void setToTop(MsgGroupInfo info, int status) {
        TMessageGroup row = getLocalGroup(info.getGroupId());
        if (row == null) {
            row = Utils.msgGroupInfo2TMessageGroup(info, getUserId(), null);
        }
        row.setStatus(status);
        row.setTopTime(status == 1 ? System.currentTimeMillis() : 0);
        info.setStatus(status);
        info.setTopTime(row.getTopTime());
        getGroupDao().insertOrReplace(row);
    }

    /**
     * Marks a stored group read: no unread messages, messageId the last read one.
     */
    public static void setGroupRead(String groupId, String messageId) {
        TMessageGroup row = getLocalGroup(groupId);
        if (row != null) {
            row.setUnreadMessageCount(0);
            if (messageId != null) {
                row.setLastReadMessageId(messageId);
            }
            getGroupDao().update(row);
        }
    }

    public static void removeLocalGroup(String groupId) {
        TMessageGroup row = getLocalGroup(groupId);
        if (row != null) {
            getGroupDao().delete(row);
        }
    }

    /**
     * The other tenants' stored groups, one TenantMsgGroup per tenant.
     */
    public static ArrayList<TenantMsgGroup> getOtherTenantGroups() {
        String master = getMasterTenantId();
        ArrayList<TenantMsgGroup> tenants = new ArrayList<>();
        for (MsgGroupInfo info : getLocalGroups(null)) {
            if (master == null || master.equals(info.getTenantId())) {
                continue;
            }
            TenantMsgGroup tenant = null;
            for (TenantMsgGroup t : tenants) {
                if (t.getTenantId().equals(info.getTenantId())) {
                    tenant = t;
                }
            }
            if (tenant == null) {
                tenant = new TenantMsgGroup(info.getTenantId(),
                        getTenantName(info.getTenantId()), new ArrayList<>());
                tenants.add(tenant);
            }
            tenant.getGroups().add(info);
        }
        return tenants;
    }

    /**
     * The stored form of a group when it has one (unread count, last read and latest message);
     * otherwise info itself with an empty latest message.
     */
    public static MsgGroupInfo decorateMsgGroup(MsgGroupInfo info) {
        TMessageGroup row = getLocalGroup(info.getGroupId());
        if (row != null) {
            return Utils.tMessageGroup2MsgGroupInfo(row);
        }
        info.setLatestMessage(new MsgGroupInfo.LatestMessage());
        return info;
    }
}
