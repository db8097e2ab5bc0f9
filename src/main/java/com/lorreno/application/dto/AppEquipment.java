/*
 * Holds one string, set only by the second constructor; otherwise null.
 */
package com.lorreno.application.dto;

public class AppEquipment {

    private String appEquipment;


    public AppEquipment(){

    }

    public AppEquipment (String appEquipment){
        this.appEquipment = appEquipment;
    }

}
