/*
 * Builds the rows of a search result list through one static factory per row kind; the private
 * constructor leaves no other way in, so type always agrees with the field that was filled. Each
 * factory sets only the one payload its type needs and leaves the rest null, so readers switch on
 * getType before calling the matching getter.
 */
package com.zennomex.baselibrary.bean;

/**
 * One row of the message search results. type 0 is a divider (with a section title, or none),
 * 1 a "more" row whose title names the result page to switch to, 2 a colleague, 3 a chat group,
 * 4 the chat records of a conversation, 5 a channel.
 */
public class SearchModel {

    public static final int TYPE_DIVIDER = 0;
    public static final int TYPE_MORE = 1;
    public static final int TYPE_EMPLOYEE = 2;
    public static final int TYPE_GROUP = 3;
    public static final int TYPE_MSGS = 4;
    public static final int TYPE_CHANNEL = 5;

    private int type;
    private String title;
    private ContactSearch.Employee employee;
    private GroupSearch groupSearch;
    private MsgSearch msgSearch;
    private MsgGroupInfo msgGroupInfo;

    /**
     * Only reachable from the factories below, which keeps type fixed from creation on.
     */
    private SearchModel(int type) {
        this.type = type;
    }

    /**
     * A divider with no title; getTitle returns null for it.
     */
    public static SearchModel createDivider() {
        return new SearchModel(TYPE_DIVIDER);
    }

    public static SearchModel createDivider(String title) {
        SearchModel model = new SearchModel(TYPE_DIVIDER);
        model.title = title;
        return model;
    }

    public static SearchModel createMore(String pageType) {
        SearchModel model = new SearchModel(TYPE_MORE);
        // The page type is kept in title, the same field a divider's heading uses, so getTitle
        // means different things for the two kinds.
        model.title = pageType;
        return model;
    }

    public static SearchModel createEmployee(ContactSearch.Employee employee) {
        SearchModel model = new SearchModel(TYPE_EMPLOYEE);
        model.employee = employee;
        return model;
    }

    public static SearchModel createGroup(GroupSearch groupSearch) {
        SearchModel model = new SearchModel(TYPE_GROUP);
        model.groupSearch = groupSearch;
        return model;
    }

    public static SearchModel createMsgs(MsgSearch msgSearch) {
        SearchModel model = new SearchModel(TYPE_MSGS);
        model.msgSearch = msgSearch;
        return model;
    }

    public static SearchModel createChannel(MsgGroupInfo msgGroupInfo) {
        SearchModel model = new SearchModel(TYPE_CHANNEL);
        model.msgGroupInfo = msgGroupInfo;
        return model;
    }

    /**
     * Matches one of the TYPE_ constants, which only the factories set.
     */
    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public ContactSearch.Employee getEmployee() {
        return employee;
    }

    public GroupSearch getGroupSearch() {
        return groupSearch;
    }

    public MsgSearch getMsgSearch() {
        return msgSearch;
    }

    public MsgGroupInfo getMsgGroupInfo() {
        return msgGroupInfo;
    }
}
