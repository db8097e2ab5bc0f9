/*
 * Generic page of contact search results, where T is the hit type; the nested Employee and Unit
 * classes supply it for person and department hits. content holds only this page, while
 * totalElements counts every hit, so a content size below totalElements means more pages exist.
 */
package com.zennomex.baselibrary.bean;

import com.zennomex.baselibrary.dto.Response;

import java.util.List;

/**
 * One page of a contact search: the hits of the page and the number of hits in all.
 */
public class ContactSearch<T> extends Response {

    /**
     * Example: a query with 45 hits fetched 20 at a time gives 20 items here on each full page,
     * with 45 in totalElements.
     */
    private List<T> content;
    private int totalElements;

    public List<T> getContent() {
        return content;
    }

    public int getTotalElements() {
        return totalElements;
    }

    /**
     * A person hit: account and tenant ids, employee id and names, department path and avatar.
     * Only setEmployeeId can change it after creation.
     */
    public static class Employee {

        private String userId;
        private String tenantId;
        private String employeeId;
        private String employeeName;
        private String employeeNum;
        private String realName;
        private String nickName;
        private String unitPath;
        private String avatar;

        public String getUserId() {
            return userId;
        }

        public String getTenantId() {
            return tenantId;
        }

        public String getEmployeeId() {
            return employeeId;
        }

        /**
         * "load" marks the load-more row of a result list.
         */
        public void setEmployeeId(String employeeId) {
            this.employeeId = employeeId;
        }

        public String getEmployeeName() {
            return employeeName;
        }

        public String getEmployeeNum() {
            return employeeNum;
        }

        public String getRealName() {
            return realName;
        }

        public String getNickName() {
            return nickName;
        }

        public String getUnitPath() {
            return unitPath;
        }

        public String getAvatar() {
            return avatar;
        }
    }

    /**
     * A department hit with its tenant, id, name and path; it has getters only.
     */
    public static class Unit {

        private String tenantId;
        private String unitId;
        private String unitName;
        private String unitPath;

        public String getTenantId() {
            return tenantId;
        }

        public String getUnitId() {
            return unitId;
        }

        public String getUnitName() {
            return unitName;
        }

        public String getUnitPath() {
            return unitPath;
        }
    }
}
