/*
 * Registration details: phone, email, international tel code and password.
 */
package com.zennomex.baselibrary.dto;

public class RegisterInfo {

    /**
     * phone and email have setters only, while internationalTelCode and password can also be read
     * back.
     */
    private String phone;
    private String email;
    private String internationalTelCode;
    private String password;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getInternationalTelCode() {
        return internationalTelCode;
    }

    public void setInternationalTelCode(String internationalTelCode) {
        this.internationalTelCode = internationalTelCode;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
