package com.zennomex.baselibrary.bean;

/**
 * One row of the search results: an employee, a unit, a section title or a load-more row; a row
 * with none of them is a divider.
 */
public class EmployeeUnit {

    private ContactSearch.Employee employee;
    private ContactSearch.Unit unit;
    private Title title;
    private LoadMore loadMore;

    /**
     * 0 employee, 1 unit, 2 title, 3 load more, 4 divider.
     */
    public int getType() {
        if (employee != null) {
            return 0;
        } else if (unit != null) {
            return 1;
        } else if (title != null) {
            return 2;
        } else if (loadMore != null) {
            return 3;
        }
        return 4;
    }

    public ContactSearch.Employee getEmployee() {
        return employee;
    }

    public void setEmployee(ContactSearch.Employee employee) {
        this.employee = employee;
    }

    public ContactSearch.Unit getUnit() {
        return unit;
    }

    public void setUnit(ContactSearch.Unit unit) {
        this.unit = unit;
    }

    public Title getTitle() {
        return title;
    }

    public void setTitle(Title title) {
        this.title = title;
    }

    public LoadMore getLoadMore() {
        return loadMore;
    }

    public static class Title {

        private final String title;
        private final int num;

        public Title(String title, int num) {
            this.title = title;
            this.num = num;
        }

        public String getTitle() {
            return title;
        }

        public int getNum() {
            return num;
        }
    }

    /**
     * 0 more contacts, 1 more departments.
     */
    public static class LoadMore {

        private final int type;

        public LoadMore(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
