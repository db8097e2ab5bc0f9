package com.zennomex.baselibrary.bean;

/**
 * A business-card background offered by the server; textColor "white" for dark pictures.
 */
public class BusinessCards {

    private String id;
    private String cardName;
    private String cardImage;
    private String textColor;

    public String getId() {
        return id;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCardImage() {
        return cardImage;
    }

    public String getTextColor() {
        return textColor;
    }
}
