package com.zennomex.baselibrary.bean;

/**
 * One row of a unit list: a child unit or an employee; neither makes a divider row.
 */
public class UnitEmployee {

    private ContactMain.Unit unit;
    private UnitInfo.Employee employee;

    public ContactMain.Unit getUnit() {
        return unit;
    }

    public void setUnit(ContactMain.Unit unit) {
        this.unit = unit;
    }

    public UnitInfo.Employee getEmployee() {
        return employee;
    }

    public void setEmployee(UnitInfo.Employee employee) {
        this.employee = employee;
    }
}
