/*
 * Holds a colleague's name, mobile, email and employee id, plus a list of positions, each naming a
 * position and the unit it belongs to; only getters are defined.
 */
package com.lorreno.contact.bean;

import java.util.List;

/**
 * The colleague a phone number belongs to, with the units and positions they hold.
 */
public class ContactInfo {

    private String name;
    private String mobile;
    private String email;
    private String employeeId;
    /**
     * One entry per position held; each gives the position name and its unit's name.
     */
    private List<Position> list;

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public List<Position> getList() {
        return list;
    }

    public static class Position {

        private String positionName;
        private String unitName;

        public String getPositionName() {
            return positionName;
        }

        public String getUnitName() {
            return unitName;
        }
    }
}
