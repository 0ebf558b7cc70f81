// Stand-in for the consent library's request for a consent form, with the data that the form needs.
package consentrequest;

public class ConsentRequestInfo {
    private final String requestData;

    public ConsentRequestInfo(String requestData) {
        this.requestData = requestData;
    }

    public String getRequestData() {
        return requestData;
    }
}
