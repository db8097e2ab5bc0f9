/*
 * Holds an organization's identity and display fields. Every field has a setter, but only
 * organizationId, corpName and isMasterOrganization can be read back. corpLogoUrl, accountNumber
 * and multiPage are write-only from outside this class.
 */
package com.zennomex.baselibrary.bean;

public class Organization {

    private String organizationId;

    public String getOrganizationId() {
        return organizationId;
    }

    private String corpName;
    private String corpLogoUrl;
    private String accountNumber;
    /**
     * Kept as a String flag rather than a boolean, so callers compare it as text.
     */
    private String isMasterOrganization;
    /**
     * No getter exists, so nothing outside this class can read the value after it is set.
     */
    private boolean multiPage;

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getCorpName() {
        return corpName;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    public void setCorpLogoUrl(String corpLogoUrl) {
        this.corpLogoUrl = corpLogoUrl;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    /**
     * "Y" for the user's master organization.
     */
    public String getIsMasterOrganization() {
        return isMasterOrganization;
    }

    public void setIsMasterOrganization(String isMasterOrganization) {
        this.isMasterOrganization = isMasterOrganization;
    }

    public void setMultiPage(boolean multiPage) {
        this.multiPage = multiPage;
    }
}
