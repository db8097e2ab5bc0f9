/*
 * Holds the bundled app configuration: the login template type and the list of home tabs.
 * getPageIndex maps a page code to its tab position.
 */
package com.zennomex.baselibrary.bean;

import java.util.ArrayList;

/**
 * The bundled app configuration: login template and home tabs.
 */
public class HippiusConfig {

    private String templateType;
    private ArrayList<Function> functions;
    private int functionHomePageIndex;

    public String getTemplateType() {
        return templateType;
    }

    public ArrayList<Function> getFunctions() {
        return functions;
    }

    public int getFunctionHomePageIndex() {
        return functionHomePageIndex;
    }

    /**
     * Linear search that returns the first position whose pageCode matches, or -1 if functions is
     * null or nothing matches; pageCode itself must be non-null. Example: codes [x, y, y] give 1
     * for "y".
     */
    public int getPageIndex(String pageCode) {
        if (functions != null) {
            for (int i = 0; i < functions.size(); i++) {
                if (pageCode.equals(functions.get(i).getPageCode())) {
                    return i;
                }
            }
        }
        return -1;
    }

    public static class Function {

        private int isPopPage;
        private String pageCode;
        private Extra extra;

        public int getIsPopPage() {
            return isPopPage;
        }

        public String getPageCode() {
            return pageCode;
        }

        public Extra getExtra() {
            return extra;
        }

        public static class Extra {

            private String routePath;

            public String getRoutePath() {
                return routePath;
            }
        }
    }
}
