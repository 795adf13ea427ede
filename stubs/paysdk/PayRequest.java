// Stand-in for the bank pay SDK's PayRequest (not served by any registry).
package paysdk;

public class PayRequest {

    public String method;
    public String appRequestData;
    public String webData;
    public String requestData;
}
