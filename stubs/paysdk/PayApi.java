// Stand-in for the bank pay SDK's PayApi (not served by any registry).
package paysdk;

public interface PayApi {

    boolean isAppInstalled();

    void sendRequest(PayRequest request);
}
