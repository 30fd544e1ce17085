/*
 * Holds five support strings (assistance text, FAQ address, mail address, phone and support text),
 * with a getter and a setter for each and no checks or derived values.
 */
package it.zensalio.model;

public class SupportInfo {

    private String assistance;
    private String faqAddress;
    private String supportMailAddress;
    private String supportPhone;
    private String supportText;

    /**
     * Stores each argument as given, in parameter order; null is accepted and returned unchanged
     * by the getters.
     */
    public SupportInfo(String assistance, String faqAddress, String supportMailAddress, String supportPhone, String supportText) {
        this.assistance = assistance;
        this.faqAddress = faqAddress;
        this.supportMailAddress = supportMailAddress;
        this.supportPhone = supportPhone;
        this.supportText = supportText;
    }

    public String getAssistance() {
        return assistance;
    }

    public String getFaqAddress() {
        return faqAddress;
    }

    public String getSupportMailAddress() {
        return supportMailAddress;
    }

    public String getSupportPhone() {
        return supportPhone;
    }

    public String getSupportText() {
        return supportText;
    }

    public void setAssistance(String assistance) {
        this.assistance = assistance;
    }

    public void setFaqAddress(String faqAddress) {
        this.faqAddress = faqAddress;
    }

    public void setSupportMailAddress(String supportMailAddress) {
        this.supportMailAddress = supportMailAddress;
    }

    public void setSupportPhone(String supportPhone) {
        this.supportPhone = supportPhone;
    }

    public void setSupportText(String supportText) {
        this.supportText = supportText;
    }

}
